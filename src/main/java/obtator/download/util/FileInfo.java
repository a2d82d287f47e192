package obtator.download.util;

import java.io.File;
import java.net.URL;

/**
 * Describes one remote file and where its local copy lives.
 */
public interface FileInfo
{
	public abstract String getFileName();

	public abstract File getDirectory();

	public abstract String getDatDirName();

	public abstract File getLocalFile();

	public abstract URL getRemoteUrl();

	public abstract long getRemoteSize();

	public abstract long getRemoteModified();

	/**
	 * The name up to its first '_' or '.', shared by every stored copy of the jar.
	 */
	public abstract String getJarPrefix();
}
