/*
 * Finds the newest locally stored dat copy of a jar in a directory and exposes the time stamped in
 * its name and its size.
 */
package obtator.download.util;

import java.io.File;

import obtator.jutils.StreamUtils;
import obtator.jutils.FileStats;

class LocalJarFileInfo implements FileStats
{
	@Override
	public long getLastModified() { return latestTimestamp; }

	@Override
	public long getSize()
	{
		return latestFile == null ? 0L : this.latestFile.length();
	}

	public File getLatestFile() { return latestFile; }

	public LocalJarFileInfo(File localDirectory, String remoteFileName)
	{
		String baseFileName = StreamUtils.getBaseName(remoteFileName) + "_";

		File[] files = localDirectory.listFiles();
		// A missing directory gives null here and leaves no file, so time and size both read 0.
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			String fileName = file.getName();
			if ( (fileName.startsWith(baseFileName)) && (fileName.endsWith("dat")) )
			{
				long ts = parseTimestampFromName(file, baseFileName, 0L);
				// A file needs a positive stamp; among those, the newest by filesystem time wins,
				// yet the stamp parsed from its name is what gets reported.
				if ( (ts > 0L) &&
						( (latestFile == null) ||
								(file.lastModified() > latestFile.lastModified())) )
				{
					latestFile = file;
					latestTimestamp = ts;
				}
			}
		}
	}

	private static long parseTimestampFromName(File file, String baseFileName, long defaultTs)
	{
		// From app_1700.dat with prefix app_, the extension-less name app_1700 leaves 1700; a
		// non-numeric or empty remainder gives the default.
		String fileName = StreamUtils.getNameWithoutExtension(file);
		String txnTsStr;
		if (fileName.length() > baseFileName.length() )
		{
			txnTsStr = fileName.substring(baseFileName.length());
		}
		else
		{
			return defaultTs;
		}

		try
		{
			return Long.parseLong(txnTsStr);
		}
		catch (NumberFormatException e) {}
		return defaultTs;
	}

	private File latestFile;
	private long latestTimestamp;
}
