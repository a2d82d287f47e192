package obtator.jutils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keys are stored lower-cased, so lookups are case-insensitive, while each FileEntry keeps the
 * original-case key.
 */
public class IniSection extends Hashtable<String, FileEntry> {

    public static final String LINE_SEPARATOR = "\r\n";

    private String sectionName;

    public IniSection(String sectionName) {
        this.sectionName = sectionName;
    }

    public void writeTo(FileOutputStream stream)
            throws IOException {
        // getBytes uses the platform default charset; each section ends with a blank line.
        stream.write(("[" + this.sectionName + "]" + LINE_SEPARATOR)
                .getBytes());
        // Hashtable enumeration order is unspecified, so entries are not written in insertion
        // order.
        Enumeration<FileEntry> entries = elements();
        for (; entries.hasMoreElements(); ) {
            FileEntry entry = entries.nextElement();
            String line = entry.path + "="
                    + entry.attachment + LINE_SEPARATOR;
            stream.write(line.getBytes());
        }
        stream.write(LINE_SEPARATOR.getBytes());
    }

    public FileEntry getEntry(String key) {
        return super.get(key.toLowerCase());
    }

    public String getValue(String key) {
        FileEntry entry = getEntry(key);
        if (entry == null) {
            return null;
        }
        return entry.attachment;
    }

    public Object removeEntry(String key) {
        return super.remove(key.toLowerCase());
    }

    public boolean containsEntry(String key) {
        return super.containsKey(key.toLowerCase());
    }

    public void setValue(String key, String value) {
        // A null value deletes the key rather than storing null.
        if (value == null) {
            removeEntry(key);
            return;
        }
        if (key == null) {
            // A null key gets a random unique name so the value is still stored.
            key = String.valueOf(Math.random());
        }
        FileEntry entry = new FileEntry(key, value);
        super.put(key.toLowerCase(), entry);
    }

    public void renameKey(String oldKey, String newKey) {
        String value = getValue(oldKey);
        if (value == null) {
            return;
        }
        // Removing before setting lets a rename that differs only in case keep the value under the
        // new spelling.
        removeEntry(oldKey);
        setValue(newKey, value);
    }

    public Vector<String> getValues() {
        Vector<String> values = new Vector<>();
        Enumeration<FileEntry> entries = elements();
        for (; entries.hasMoreElements(); ) {
            FileEntry entry = entries.nextElement();
            values.add(entry.attachment);
        }
        return values;
    }

    public Vector<String> getKeys() {
        Vector<String> keys = new Vector<>();
        Enumeration<FileEntry> entries = elements();
        for (; entries.hasMoreElements(); ) {
            FileEntry entry = entries.nextElement();
            keys.add(entry.path);
        }
        return keys;
    }

    public Vector<FileEntry> getEntries() {
        Vector<FileEntry> result = new Vector<>();
        Enumeration<FileEntry> entries = elements();
        for (; entries.hasMoreElements(); ) {
            FileEntry entry = entries.nextElement();
            result.add(entry);
        }
        return result;
    }
}
