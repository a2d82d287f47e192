/*
 * A remote file's modification time, size, URL and local file.
 */
package obtator.download.util;

import java.io.File;
import java.net.URL;

public interface RemoteFileInfo
{
	public abstract long getModified();

	public abstract long getSize();

	public abstract URL getUrl();

	public abstract File getFile();
}
