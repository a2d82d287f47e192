/*
 * Wraps the FileInfo of an ended download for a DownloadSink.
 */
package obtator.download.util;

public class DownloadResult
{
	public FileInfo getFileInfo()
	{
		return fileInfo;
	}

	public DownloadResult(FileInfo fileInfo)
	{
		this.fileInfo = fileInfo;
	}

	private final FileInfo fileInfo;
}
