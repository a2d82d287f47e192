package obtator.jutils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * File, stream and download helpers.
 */
public class StreamUtils
{
   public static final String FILE_SEPARATOR = File.separator;
   public static final String fileSeparator = File.separator;

   public static final int DEFAULT_CONNECT_TIMEOUT = HotBackupUrl.DEFAULT_TIMEOUT;
   public static final int DEFAULT_READ_TIMEOUT = HotBackupUrl.DEFAULT_TIMEOUT;
   /** A download that is not retried after a failure. */
   public static final RetryPolicy DEFAULT_DOWNLOAD_OPTIONS = RetryPolicy.NONE;

   private static final String PART_SUFFIX = ".part";
   private static final int BUFFER_SIZE = 8192;

   private StreamUtils()
   {
   }

   public static boolean isBlank(String s)
   {
      return StringUtils.isBlank(s);
   }

   // ---- streams

   public static byte[] readAllBytes(InputStream in) throws IOException
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[BUFFER_SIZE];
      int n;
      while ((n = in.read(buf)) != -1)
      {
         out.write(buf, 0, n);
      }
      return out.toByteArray();
   }

   public static byte[] readBytes(InputStream in) throws IOException
   {
      return readAllBytes(in);
   }

   public static void close(Closeable c) throws IOException
   {
      if (c != null) c.close();
   }

   public static void closeQuietly(Closeable c)
   {
      try
      {
         close(c);
      }
      catch (IOException e)
      {
         Logs.logInfo("close failed: " + e.getMessage());
      }
   }

   /** Parsers of the program's own xml files read no external entities. */
   public static void configure(DocumentBuilderFactory factory) throws ParserConfigurationException
   {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setExpandEntityReferences(false);
      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
   }

   // ---- files and names

   public static boolean fileExists(String path)
   {
      return path != null && new File(path).isFile();
   }

   public static URL toUrl(File file)
   {
      try
      {
         return file.toURI().toURL();
      }
      catch (MalformedURLException e)
      {
         throw new UncheckedIOException(e);
      }
   }

   /** Creates the parent directories of a file that is about to be written. */
   public static void prepareFile(String path)
   {
      File parent = new File(path).getAbsoluteFile().getParentFile();
      if (parent != null && !parent.isDirectory() && !parent.mkdirs())
      {
         Logs.logWarning("Cannot create directory " + parent);
      }
   }

   /** Moves an existing file aside to "name.old", replacing an earlier one. */
   public static void rotateFile(String path)
   {
      File file = new File(path);
      try
      {
         Files.move(file.toPath(), new File(path + ".old").toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException e)
      {
         Logs.logWarning("Cannot rotate " + path + ": " + e.getMessage());
      }
   }

   public static void listDirectory(PrintStream out, File dir)
   {
      File[] files = dir.listFiles();
      if (files == null)
      {
         out.println("  (missing)");
         return;
      }
      for (File f : files)
      {
         out.println("  " + f.getName() + " " + f.length() + " " + f.lastModified());
      }
   }

   public static String fileNameOf(File file)
   {
      return file.getName();
   }

   /** The name without directory and without its last extension: "dir/core.jar" gives "core". */
   public static String getBaseName(String fileName)
   {
      String name = new File(fileName).getName();
      int dot = name.lastIndexOf('.');
      return dot < 0 ? name : name.substring(0, dot);
   }

   public static String getNameWithoutExtension(File file)
   {
      return getBaseName(file.getName());
   }

   /** "core.jar" with "core_12" gives "core_12.jar". */
   public static String replaceBaseName(String fileName, String baseName)
   {
      String name = new File(fileName).getName();
      int dot = name.lastIndexOf('.');
      return dot < 0 ? baseName : baseName + name.substring(dot);
   }

   /** "core_12.jar" with "dat" gives "core_12.dat". */
   public static String replaceExtension(String fileName, String extension)
   {
      int dot = fileName.lastIndexOf('.');
      return (dot < 0 ? fileName : fileName.substring(0, dot)) + "." + extension;
   }

   public static String jarNameOf(String fileName)
   {
      return getBaseName(fileName);
   }

   /** The name up to its first '_' or '.': "core_12.dat" gives "core". */
   public static String jarPrefixOf(String fileName)
   {
      int end = fileName.length();
      int u = fileName.indexOf('_');
      int d = fileName.indexOf('.');
      if (u >= 0) end = u;
      if (d >= 0 && d < end) end = d;
      return fileName.substring(0, end);
   }

   // ---- downloads

   /** True when the download left no usable file at the path. */
   public static boolean isDownloadFailed(String path)
   {
      File file = new File(path);
      return !file.isFile() || file.length() == 0;
   }

   public static void download(String url, String path, ProgressListener listener)
   {
      download(new HotBackupUrl(url), path, listener, DEFAULT_DOWNLOAD_OPTIONS);
   }

   public static void download(HotBackupUrl url, String path, ProgressListener listener, RetryPolicy policy)
   {
      download(url, path, listener, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, policy);
   }

   /**
    * Downloads the url (trying its hot backups in turn) to path. An existing file is only
    * replaced when the server has a newer one: progress 0 then means "up to date", progress 1 a
    * finished download. Failures reach the listener's onError, and the file at path is kept.
    */
   public static void download(HotBackupUrl url, String path, ProgressListener listener, int connectTimeout,
                               int readTimeout, RetryPolicy policy)
   {
      listener.onStart();
      policy.onStarted();
      File target = new File(path);
      File part = new File(path + PART_SUFFIX);
      IOException failure = null;
      int count = Math.max(1, url.getHotBackupCount());
      for (int index = 0; index < count; index++)
      {
         while (true)
         {
            long loaded = 0;
            try
            {
               HttpURLConnection conn = url.openConnectionAt(index);
               conn.setConnectTimeout(connectTimeout);
               conn.setReadTimeout(readTimeout);
               if (target.isFile())
               {
                  conn.setIfModifiedSince(target.lastModified());
               }
               int code = conn.getResponseCode();
               if (code == HttpURLConnection.HTTP_NOT_MODIFIED)
               {
                  conn.disconnect();
                  listener.setProgress(0);
                  return;
               }
               if (code != HttpURLConnection.HTTP_OK)
               {
                  conn.disconnect();
                  throw new IOException("HTTP " + code + " for " + url);
               }
               long total = conn.getContentLengthLong();
               prepareFile(path);
               try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part))
               {
                  byte[] buf = new byte[BUFFER_SIZE];
                  int n;
                  while ((n = in.read(buf)) != -1)
                  {
                     if (listener.isCancelled())
                     {
                        out.close();
                        part.delete();
                        listener.onCancel();
                        return;
                     }
                     out.write(buf, 0, n);
                     loaded += n;
                     listener.onProgress(loaded, total);
                  }
               }
               if (total >= 0 && loaded != total)
               {
                  throw new IOException("Incomplete download of " + url + ": " + loaded + " of " + total + " bytes");
               }
               Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
               if (conn.getLastModified() > 0)
               {
                  target.setLastModified(conn.getLastModified());
               }
               listener.setProgress(1);
               return;
            }
            catch (IOException e)
            {
               failure = e;
               part.delete();
               if (!policy.retryAfter(loaded))
               {
                  break;
               }
            }
         }
      }
      listener.onError(failure, "Download of " + url + " failed: " + (failure == null ? "" : failure.getMessage()));
   }
}
