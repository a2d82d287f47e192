/*
 * Holds one named INI section as a case-insensitive map and writes it out as text. Every lookup,
 * removal and insert lower-cases the key before touching the table, so "Port" and "PORT" address
 * the same entry. getKeys and writeTo still yield the case most recently passed to setValue,
 * because each entry stores that original key next to its value.
 */
package obtator.jutils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keys are stored lower-cased, so lookups are case-insensitive, while each entry keeps the
 * original-case key (first) and its value (second).
 */
public class IniSection extends Hashtable<String, StringPair2> {

    public static final String LINE_SEPARATOR = "\r\n";

    private String sectionName;

    public IniSection(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Writes a "[name]" header, one "key=value" line per entry and a closing blank line, each
     * ending in CRLF. Lines come out in the table's enumeration order, not insertion order, and
     * are encoded with the platform default charset.
     */
    public void writeTo(FileOutputStream stream)
            throws IOException {
        stream.write(("[" + this.sectionName + "]" + LINE_SEPARATOR)
                .getBytes());
        Enumeration<StringPair2> entries = elements();
        for (; entries.hasMoreElements(); ) {
            StringPair2 entry = entries.nextElement();
            String line = entry.first + "="
                    + entry.second + LINE_SEPARATOR;
            stream.write(line.getBytes());
        }
        stream.write(LINE_SEPARATOR.getBytes());
    }

    public StringPair2 getEntry(String key) {
        return super.get(key.toLowerCase());
    }

    public String getValue(String key) {
        StringPair2 entry = getEntry(key);
        if (entry == null) {
            return null;
        }
        return entry.second;
    }

    public Object removeEntry(String key) {
        return super.remove(key.toLowerCase());
    }

    public boolean containsEntry(String key) {
        return super.containsKey(key.toLowerCase());
    }

    public void setValue(String key, String value) {
        // A null value deletes the key instead of storing it, so setValue(k, null) acts as a
        // removal.
        if (value == null) {
            removeEntry(key);
            return;
        }
        // A null key is replaced by the string form of Math.random(), so the entry is stored under
        // a generated key.
        if (key == null) {
            key = String.valueOf(Math.random());
        }
        StringPair2 entry = new StringPair2(key, value);
        super.put(key.toLowerCase(), entry);
    }

    /**
     * Moves the value to newKey by removing and then re-adding it. A missing oldKey leaves the
     * table unchanged, and an existing newKey is overwritten.
     */
    public void renameKey(String oldKey, String newKey) {
        String value = getValue(oldKey);
        if (value == null) {
            return;
        }
        removeEntry(oldKey);
        setValue(newKey, value);
    }

    public Vector<String> getValues() {
        Vector<String> values = new Vector<>();
        Enumeration<StringPair2> entries = elements();
        for (; entries.hasMoreElements(); ) {
            StringPair2 entry = entries.nextElement();
            values.add(entry.second);
        }
        return values;
    }

    public Vector<String> getKeys() {
        Vector<String> keys = new Vector<>();
        Enumeration<StringPair2> entries = elements();
        for (; entries.hasMoreElements(); ) {
            StringPair2 entry = entries.nextElement();
            keys.add(entry.first);
        }
        return keys;
    }

    public Vector<StringPair2> getEntries() {
        Vector<StringPair2> result = new Vector<>();
        Enumeration<StringPair2> entries = elements();
        for (; entries.hasMoreElements(); ) {
            StringPair2 entry = entries.nextElement();
            result.add(entry);
        }
        return result;
    }
}
