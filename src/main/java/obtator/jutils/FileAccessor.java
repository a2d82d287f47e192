/*
 * Keeps one open file stream or writer per caller-supplied key in a process-wide singleton, so
 * repeated opens with the same key and path return the object already open. Each key maps to a
 * FileEntry holding the path, the open resource and an optional attachment. Asking for a different
 * path under the same key first closes the old resource and then opens a new one. Resources are
 * closed by release or close2, and any still open at JVM exit are closed by a registered shutdown
 * hook.
 */
package obtator.jutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import obtator.iserver.IServerLocator;
import obtator.jclient.login.LoginContext;
import obtator.jsetting.AppSettings;
import obtator.jutils.ibgzenc.ChunkedEncryptingOutputStream;

public class FileAccessor {
	private static final FileAccessor instance = new FileAccessor();
	/**
	 * Keyed by the caller's identity object, so lookups depend on that object's equals and
	 * hashCode; nothing in this class removes entries, and ShutdownCloser clears the map at exit.
	 */
	private final Map<Object, FileEntry> ioObjects = new Hashtable<Object, FileEntry>(10);
	private FileEntry getEntry(Object key) {
		return ioObjects.get(key);
	}
	public static FileAccessor getInstance() {
		return instance;
	}
	private final String lineSeparator;
	/**
	 * The hook is added in the constructor, which runs once for the static instance, so it is
	 * registered once per class load.
	 */
	private final ShutdownThread shutdownThread = new ShutdownThread(new ShutdownCloser(this), "FileAccessor-Shutdown");
	private FileAccessor() {
		this.lineSeparator = System.getProperty("line.separator");
		Runtime.getRuntime().addShutdownHook(this.shutdownThread);
	}

	public String getLineSeparator() {
		return this.lineSeparator;
	}
	/**
	 * Reuses or creates the entry for the key and closes its resource when the path changes,
	 * leaving the caller to reopen. Example: key K open on "a.log", then a call with "b.log" finds
	 * "a.log" != "b.log", so close2(K) closes and nulls the resource, and the opener then creates
	 * one for "b.log". A null previous path means nothing was ever opened under this key.
	 */
	private FileEntry getOrCreateEntry(Object key, String path, Object attachment) {
		FileEntry fileEntry = getEntry(key);
		if (fileEntry == null) {
			fileEntry = new FileEntry();
			ioObjects.put(key, fileEntry);
		}
		if (attachment != null) {
			fileEntry.setAttachment(attachment);
		}
		String previousPath = fileEntry.getPath();
		if ((previousPath == null) || (previousPath.equals(path))) {
			return fileEntry;
		}
		close2(key);
		return fileEntry;
	}
	
	public void release(Object whoAmI) {
		if (!ioObjects.containsKey(whoAmI)) {
			Logs.logInfo("No IO Object with key:" + whoAmI);
		}
		// Runs even for an unknown key; close2 then just returns false.
		close2(whoAmI);
	}

	// closes the stream or writer held for the key; false when nothing was open or its type is unexpected
	public boolean close2(Object whoAmI) {
		FileEntry fileEntry = getEntry(whoAmI);
		if (fileEntry != null) {
			Object object = fileEntry.getResource();
			if (object == null) {
				return false;
			} 
			try {
				object = fileEntry.getResource();
				boolean result = true;
				if (object instanceof OutputStream) {
					((OutputStream) fileEntry.getResource()).close();
				} else if (fileEntry.getResource() instanceof Writer) {
					((Writer) fileEntry.getResource()).close();
				} else {
					Logs.logWarning("Unexpected ioObject type:" + fileEntry.getResource().getClass());
					result = false;
				}
				return result;
			} catch (Exception localException) {
				Logs.logErrorThrowable(localException);
			} finally {
				// Runs on every path, so the entry always loses its resource and the next open
				// creates a fresh one; after a logged exception, control falls through to return
				// true.
				fileEntry.setResource(null);
			}
			return true;
		}
		return false;
	}

	public OutputStream openOutputStream(Object whoAmI, String path) throws IOException {
		return openOutputStream(whoAmI, path, null, false);
	}

	public OutputStream openAppendStream(Object whoAmI, String path) throws IOException {
		return openOutputStream(whoAmI, path, null, true);
	}

	public OutputStream openOutputStream(Object whoAmI, String path, Object attachment, boolean append) throws IOException {
		FileEntry fileEntry = getOrCreateEntry(whoAmI, path, attachment);
		// A resource already open for this key and path is reused; the cast requires the key to
		// have been opened as a stream, not a writer.
		OutputStream result = (OutputStream) fileEntry.getResource();
		if (result == null) {
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			LoginContext loginContext = AppSettings.getLoginContext();
			// the stream is encrypted only when not appending, the server does not disable it and the login enables it
			if ((append) || (IServerLocator.getIServer().isEncryptionDisabled()) || (!loginContext.isEncryptionEnabled())) {
				result = fileOutputStream;
			} else {
				result = new ChunkedEncryptingOutputStream(fileOutputStream, loginContext.getEncryptionKey(), loginContext.getEncryptionSalt());
			}
			fileEntry.setResource(result);
		}
		// Recorded on each open so the next getOrCreateEntry can detect a path change.
		fileEntry.setPath(path);
		return result;
	}

	public PrintWriter openWriter(Object whoAmI, String path) throws IOException {
		return openWriter(whoAmI, path, null);
	}

	public PrintWriter openWriter(Object whoAmI, String path, Object attachment) throws IOException {
		return openWriter(whoAmI, path, attachment, null);
	}

	public PrintWriter openWriter(Object whoAmI, String path, Object attachment, AtomicBoolean fileExists) throws IOException {
		return openWriterWith(whoAmI, path, attachment, fileExists, FileAccessor::createFileWriter);
	}
	/**
	 * Goes through getOrCreateEntry, so it may create an empty entry or close the current resource
	 * when the path differs.
	 */
	public boolean hasWriter(Object whoAmI, String path, Object attachment) {
		return (PrintWriter) getOrCreateEntry(whoAmI, path, attachment).getResource() != null;
	}
	/**
	 * fileExists is only ever set to true: when the file is on disk before the creator runs, or
	 * when a writer is already open for the key; callers must start it at false for it to mean
	 * anything.
	 */
	public PrintWriter openWriterWith(Object key, String path, Object attachment, AtomicBoolean fileExists, ThrowingFunction<String,PrintWriter,IOException> creator) throws IOException {
		FileEntry fileEntry = getOrCreateEntry(key, path, attachment);
		PrintWriter result = (PrintWriter) fileEntry.getResource();
		if (result == null) {
			if (fileExists != null) {
				File file = new File(path);
				if (file.exists()) {
					fileExists.set(true);
				}
			}
			result = creator.apply(path);
			fileEntry.setResource(result);
		} else if (fileExists != null) {
			fileExists.set(true);
		}
		fileEntry.setPath(path);
		return result;
	}
	public void dumpState(MessageLogger ml) {
		ArrayUtils.dumpMap(this.ioObjects, "FileAccessor Map", ml);
	}
	/**
	 * The FileWriter is opened in append mode, so existing content is kept; the PrintWriter is
	 * created without auto-flush.
	 */
	private static PrintWriter createFileWriter(String path) throws IOException {
		return new PrintWriter(new FileWriter(path, true));
	}

	/**
	 * Package-level access that lets ShutdownCloser read and clear the map.
	 */
	static Map<Object, FileEntry> getMap(FileAccessor owner) {
		return owner.ioObjects;
	}

	static FileEntry getEntry(FileAccessor owner, Object key) {
		return owner.getEntry(key);
	}
}
