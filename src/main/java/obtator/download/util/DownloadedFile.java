/*
 * Read-only view of a downloaded file: location, source URL, size, modification time and
 * completeness.
 */
package obtator.download.util;

import java.io.File;
import java.net.URL;

public interface DownloadedFile
{
	public abstract File getFile();

	public abstract URL getUrl();

	public abstract long getSize();

	public abstract long getModified();

	public abstract boolean isComplete();
}
