/*
 * Describes one jar of a JarDownloadManager: its URL resolved against the manager's source URL,
 * its remote size and time, and a local file name stamped with that time. refreshRemoteInfo
 * fetches the remote details lazily and falls back to the newest matching local copy.
 * getRemoteSize and getRemoteModified call it on every use, and getLocalFile calls it on its
 * first.
 */
package obtator.download.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import obtator.jutils.StreamUtils;
import obtator.jutils.UrlParser;
import obtator.jutils.FileStats;
import obtator.jutils.Logs;

class JarFileInfo implements FileInfo
{
	@Override
	public String getFileName() { return fileName; }

	@Override
	public String getJarPrefix() { return StreamUtils.jarPrefixOf(fileName); }

	@Override
	public File getDirectory() { return JarDownloadManager.getJarsDir(owner); }

	@Override
	public String getDatDirName() { return JarDownloadManager.getDatDirName(owner); }

	@Override
	public long getRemoteSize()
	{
		refreshRemoteInfo(false);
		return size;
	}

	@Override
	public long getRemoteModified()
	{
		refreshRemoteInfo(false);
		return modifiedTime;
	}

	public JarFileInfo(JarDownloadManager manager, String remotePath, boolean useLocalTimestamp)
	{
		owner = manager;
		path = remotePath;
		fileName = new File(remotePath).getName();
		size = -1L;
		this.useLocalTimestamp = useLocalTimestamp;
	}

	@Override
	public File getLocalFile()
	{
		// Computed once, so a later refresh that changes modifiedTime does not rename the cached
		// file.
		if (localFile == null )
		{
			refreshRemoteInfo(false);
			String fileName = this.fileName;
			String datDirName = getDatDirName();
			// The time is appended to the base name and the extension is replaced by the dat name,
			// so app.jar with time 1700 becomes app_1700.dat, the form LocalJarFileInfo searches
			// for.
			if (modifiedTime > 0L)
			{
				fileName = StreamUtils.replaceBaseName(fileName, StreamUtils.getBaseName(fileName) + "_" + modifiedTime);
			}

			if (datDirName != null )
			{
				fileName = StreamUtils.replaceExtension(fileName, datDirName);
			}

			localFile = new File(getDirectory(), fileName);
		}
		return localFile;
	}

	@Override
	public URL getRemoteUrl()
	{
		try
		{
			return UrlParser.resolveURL(JarDownloadManager.getSourceUrl(owner), path);
		}
		catch (MalformedURLException e)
		{
			Logs.logException(e);
		}
		return null;
	}

	public void refreshRemoteInfo(boolean force)
	{
		// Looks up only while the time or size is unknown, and only once unless forced, so a
		// forced call after a failed lookup retries.
		if ( ((modifiedTime <= 0L) || (size <= 0L))
				&& ((force) || (!checked)) )
		{
			checked = true;
			FileStats remoteInfo = UrlParser.fetchFileStats(getRemoteUrl());
			if ((remoteInfo != null) && (remoteInfo.getLastModified() != 0L) )
			{
				// With useLocalTimestamp the current clock replaces the server's time, so each new
				// instance maps to a fresh local name.
				modifiedTime = (useLocalTimestamp ? System.currentTimeMillis() : remoteInfo.getLastModified());
				size = remoteInfo.getSize();
			}
			else
			{
				LocalJarFileInfo localJarFileInfo = new LocalJarFileInfo(JarDownloadManager.getJarsDir(owner), fileName);
				if (localJarFileInfo.getLastModified() > 0L)
				{
					Logs.logInfo("JarFileInfo: remote info could not be found for " + getRemoteUrl() + ", using locally found file: " + localJarFileInfo.getLatestFile());
				}
				else
				{
					Logs.logWarning("JarFileInfo: remote info could not be found for " + path + " and no local file was found.");
				}

				// With no local copy the fallback reports time and size 0, so size stays unknown
				// and a forced refresh can retry.
				remoteInfo = localJarFileInfo;

				modifiedTime = (useLocalTimestamp ? System.currentTimeMillis() : remoteInfo.getLastModified());
				size = remoteInfo.getSize();
			}
		}
	}

	@Override
	public String toString() { return "LocalFile:" + getLocalFile() + ", RemoteFile:" + getRemoteUrl() + ", Modified:" + getRemoteModified() + ", Size:" + getRemoteSize(); }

	final private String fileName;

	private File localFile;
	private final boolean useLocalTimestamp;
	final JarDownloadManager owner;
	private final String path;
	private long size;
	private long modifiedTime;
	private boolean checked;
}
