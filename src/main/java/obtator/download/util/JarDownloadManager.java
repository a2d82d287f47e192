/*
 * Manages jars fetched from a source URL into a local jars directory. It finds local copies that
 * are missing or differ in size from the remote, and it builds a class loader over the local
 * copies. Each jar is a JarFileInfo that reads the directory, dat name and source URL through the
 * static accessors at the end. The loader is cached until addJar or clearClassLoader drops it, and
 * creating one installs it on the Swing event thread and on threads whose names start with "JTS".
 */
package obtator.download.util;

import java.io.File;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jclient.context.IApplicationContext;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.SettingsDirectory;
import obtator.jutils.ContextHolder;
import obtator.jutils.StreamUtils;
import obtator.jutils.Logs;

@SuppressWarnings("static-access")
public class JarDownloadManager
{
	public ClassLoader getClassLoader() { return classLoader; }

	public JarDownloadManager(URL sourceUrl)
	{
		super();
		IApplicationContext ctx = ContextHolder.getContext();
		// Without a LoginContext the jars directory is the relative path "jars".
		if (!(ctx instanceof LoginContext))
		{
			Logs.logInfo("ObtaTorInfo did not get a valid application context");
		}
		this.jarsDir = (ctx instanceof LoginContext) ? 
			new File(((LoginContext)ctx).getVersion(), jarsDirName) : 
			new File(jarsDirName);
		this.datDirName = defaultDatDirName;
		this.sourceUrl = sourceUrl;
	}

	public void addJar(String jarFile, boolean cacheBust)
	{
		// A new jar changes the classpath, so the cached loader is dropped and the next
		// loadClassLoader rebuilds it.
		classLoader = null;
		jarFiles.add(new JarFileInfo(this, jarFile, cacheBust));
	}

	public boolean isUpToDate()
	{
		return findOutdatedFiles(false).isEmpty();
	}

	public boolean isUpToDateRelaxed()
	{
		return findOutdatedFiles(true).isEmpty();
	}

	public List<FileInfo> getJarFiles()
	{
		return jarFiles != null ? new ArrayList<FileInfo>(jarFiles) : new ArrayList<FileInfo>();
	}

	public List<FileInfo> getOutdatedFiles() { return findOutdatedFiles(false); }

	public List<FileInfo> findOutdatedFiles(boolean relaxedRemoteFileSize)
	{
		log.info("Checking which local files need to be updated [relaxedRemoteFileSize: {}]...", Boolean.valueOf(relaxedRemoteFileSize));
		ArrayList<FileInfo> outdatedFiles = new ArrayList<>();
		for (JarFileInfo fileInfo : jarFiles)
		{
			File localFile = fileInfo.getLocalFile();
			boolean needsUpdate = !localFile.exists();
			if (!needsUpdate)
			{
				long remoteSize = fileInfo.getRemoteSize();
				long localSize = localFile.length();
				if (relaxedRemoteFileSize)
				{
					// Relaxed mode forces a recheck and keeps a file whose remote size is unknown:
					// remote 0 against local 5000 passes here, but strict mode flags it because 0
					// differs from 5000.
					fileInfo.refreshRemoteInfo(true);
					remoteSize = fileInfo.getRemoteSize();
					needsUpdate = remoteSize <= 0L ? false : remoteSize != localSize;
				}
				else
				{
					needsUpdate = remoteSize != localSize;
				}
			}

			if (needsUpdate)
			{
				log.info("'{}' needs to be updated.", localFile.getAbsolutePath());
				outdatedFiles.add(fileInfo);
			}
		}

		log.info("{} file(s) need to be updated.", Integer.valueOf(outdatedFiles.size()));
		return outdatedFiles;
	}

	public void printListing(PrintStream out)
	{
		try
		{
			out.println("Listing of: " + jarsDir);
			StreamUtils.listDirectory(out, jarsDir);
			for (FileInfo fileInfo : jarFiles)
			{
				File localFile = fileInfo.getLocalFile();
				if (localFile.exists() )
				{
					long remoteSize = fileInfo.getRemoteSize();
					long localSize = localFile.length();
					// A zero or negative remote size from a failed lookup is not reported as a
					// mismatch.
					if ((remoteSize > 0L) && (remoteSize != localSize) )
					{
						out.println("  Local file " + localFile + " exists but has wrong size, local=" + localSize + ", remote=" + remoteSize);
					}
				}
				else
				{
					out.println("  Local file " + localFile + " does not exist");
				}
			}
		}
		catch (Throwable e)
		{
			Logs.logException(e);
		}
	}

	public void clearClassLoader()
	{
		classLoader = null;
	}

	public boolean hasClassLoader()
	{
		return classLoader != null;
	}

	public ClassLoader loadClassLoader()
	{
		if (classLoader == null )
		{
			// Getting each URL may trigger a jar's first remote lookup; a malformed URL is logged
			// and that jar is left off the classpath.
			ArrayList<URL> jarFileURLs = new ArrayList<>();
			for (FileInfo fileInfo : jarFiles)
			{
				try
				{
					jarFileURLs.add(fileInfo.getLocalFile().toURI().toURL());
				}
				catch (MalformedURLException e)
				{
					Logs.logException(e);
				}
			}

			classLoader = createClassLoader(jarFileURLs.toArray(new URL[jarFileURLs.size()]));
		}

		return classLoader;
	}

	public static ClassLoader createClassLoader(URL[] jarFileURLs)
	{
		// The new loader's parent is the caller's context loader, which is read before any
		// thread's loader is replaced.
		ClassLoader cl = newClassLoader(jarFileURLs);
		setContextClassLoader2(cl);
		updateThreadContextLoaders(cl);
		return cl;
	}

	public static void prepareThread(String name)
	{
		Thread.currentThread().setName(name);
		try
		{
			URLConnection.setDefaultAllowUserInteraction(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static ClassLoader newClassLoader(URL[] jarFileURLs)
	{
		try
		{
			// Clears the security manager before the loader is built; if the JVM refuses, only an
			// error is logged.
			System.setSecurityManager(null);
		}
		catch (Exception e)
		{
			Logs.logError("Unable to set security manager for TWS", e);
		}

		ClassLoader parentCL = Thread.currentThread().getContextClassLoader();
		// Uses TwsClassLoader when SettingsDirectory.isJnlp() is true and URLClassLoader
		// otherwise, over the same URLs and parent.
		if (SettingsDirectory.isJnlp() )
		{
			return new TwsClassLoader(jarFileURLs, parentCL);
		}

		return new URLClassLoader(jarFileURLs, parentCL);
	}

	private static void setContextClassLoader2(ClassLoader cl)
	{
		// Off the event thread this blocks until ContextClassLoaderSetter has run there, which
		// also sets the UIManager "ClassLoader" default; on the event thread only its context
		// loader changes.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(new ContextClassLoaderSetter(cl));
			}
			catch (Exception e)
			{
				Logs.logException(e);
			}
		}
		else 
		{
			Thread.currentThread().setContextClassLoader(cl);
		}
	}

	private static void updateThreadContextLoaders(ClassLoader cl)
	{
		ThreadGroup currentGroup = Thread.currentThread().getThreadGroup();
		// Five spare slots allow for threads started after the count, and enumerate fills at most
		// the array's length.
		int threadCount = currentGroup.activeCount();
		for (;;)
		{
			threadCount += 5;
			Thread[] threads = new Thread[threadCount];

			int n = currentGroup.enumerate(threads);
			if (n <= threads.length)
			{
				for (int i = 0; i < n; i++)
				{
					Thread thread = threads[i];
					// Only threads in the caller's group whose names start with "JTS" get the new
					// loader.
					if (thread.getName().startsWith("JTS") )
					{
						thread.setContextClassLoader(cl);
					}
				}

				return;
			}
		}
	}

	/**
	 * Read by JarFileInfo to place and resolve each jar.
	 */
	static File getJarsDir(JarDownloadManager instance) { return instance.jarsDir; }

	static String getDatDirName(JarDownloadManager instance) { return instance.datDirName; }

	static URL getSourceUrl(JarDownloadManager instance) { return instance.sourceUrl; }

	private static final Logger log = LogManager.getLogger();
	private static final String defaultDatDirName = "dat";
	public static final String jarsDirName = "jars";
	private final File jarsDir;
	private final String datDirName;
	private final ArrayList<JarFileInfo> jarFiles = new ArrayList<>();
	private final URL sourceUrl;
	private ClassLoader classLoader;
}
