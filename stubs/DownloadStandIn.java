/*
 * Stand-in for the download servers the client fetches from over HTTP:
 * the jar server under -Djnlp.obtator.codebase (the application jars named by -Djnlp.obtator.jars,
 * see obtator.download.JarDownloader) and the download root with locales.jar (LocaleLoader). It is
 * not those servers: it serves one folder on 127.0.0.1, HEAD with Last-Modified and Content-Length
 * and GET, and builds locales.jar in that folder at start: locales.xml (the format
 * SupportedLocaleParser reads), a blank flag image per country and a text/LocaleRes bundle for
 * English and German.
 *
 *   java stubs/DownloadStandIn.java --port 8080 --dir /tmp/jars
 */
package stubs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DownloadStandIn {
   public static final String LOCALES_JAR = "locales.jar";
   /** Name, country, and the LocaleRes texts (language names, dialog title, disclaimers) of each locale. */
   private static final String[][] LOCALES = {
         {"en", "US", "English", "German", "Select language", "Translations", "Third-party translations",
               "This translation is provided as is.", "Third-party translations are not checked."},
         {"de", "DE", "Englisch", "Deutsch", "Sprache wählen", "Übersetzungen", "Übersetzungen Dritter",
               "Diese Übersetzung wird ohne Gewähr bereitgestellt.", "Übersetzungen Dritter werden nicht geprüft."}};
   private static final String[] TEXT_KEYS = {"en", "de", "Select_Language", "IB_Translations", "Third_Party_Translations",
         "WB_Disclaimer", "Third_Party_Disclaimer"};

   private final File dir;
   private HttpServer server;

   public DownloadStandIn(File dir) {
      this.dir = dir;
   }

   public static void main(String[] args) throws Exception {
      Map<String, String> opts = new HashMap<>();
      for (int i = 0; i + 1 < args.length; i += 2) {
         opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
      }
      if (!opts.containsKey("port") || !opts.containsKey("dir")) {
         System.err.println("usage: DownloadStandIn --port N --dir FOLDER");
         System.exit(2);
      }
      DownloadStandIn standIn = new DownloadStandIn(new File(opts.get("dir")));
      int port = standIn.start(Integer.parseInt(opts.get("port")));
      System.out.println("[download] serving " + standIn.dir.getAbsolutePath() + " at http://127.0.0.1:" + port + "/");
   }

   /** Builds locales.jar, then serves the folder on the port (0: any free one); returns the port. */
   public int start(int port) throws IOException {
      dir.mkdirs();
      writeLocalesJar(new File(dir, LOCALES_JAR));
      server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
      server.createContext("/", this::serve);
      server.start();
      return server.getAddress().getPort();
   }

   public void stop() {
      server.stop(0);
   }

   private void serve(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      File file = new File(dir, path.substring(1));
      String method = exchange.getRequestMethod();
      System.out.println("[download] " + method + " " + path);
      boolean found = !path.contains("..") && file.isFile();
      if (!found || !(method.equals("GET") || method.equals("HEAD"))) {
         exchange.sendResponseHeaders(found ? 405 : 404, -1);
         exchange.close();
         return;
      }
      exchange.getResponseHeaders().set("Last-Modified",
            DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC)));
      exchange.getResponseHeaders().set("Content-Type", "application/java-archive");
      if (method.equals("HEAD")) {
         exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
         exchange.sendResponseHeaders(200, -1);
      } else {
         exchange.sendResponseHeaders(200, file.length());
         try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
         }
      }
      exchange.close();
   }

   /** locales.xml, images/mnTempFlag_CC.gif and text/LocaleRes[_xx].properties, as LocaleLoader reads them. */
   static void writeLocalesJar(File target) throws IOException {
      StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SupportedLocales>\n");
      for (String[] locale : LOCALES) {
         xml.append("  <SupportedLocale><name>").append(locale[0]).append("</name><verified>true</verified>")
               .append("<ArString varName=\"countries\"><String>").append(locale[1]).append("</String></ArString></SupportedLocale>\n");
      }
      xml.append("</SupportedLocales>\n");
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(target.toPath()), manifest)) {
         jar.putNextEntry(new JarEntry("locales.xml"));
         jar.write(xml.toString().getBytes(StandardCharsets.UTF_8));
         for (int i = 0; i < LOCALES.length; i++) {
            String[] locale = LOCALES[i];
            jar.putNextEntry(new JarEntry("images/mnTempFlag_" + locale[1] + ".gif"));
            ImageIO.write(new BufferedImage(16, 11, BufferedImage.TYPE_INT_RGB), "gif", jar);
            Properties texts = new Properties();
            for (int k = 0; k < TEXT_KEYS.length; k++) {
               texts.setProperty(TEXT_KEYS[k], locale[k + 2]);
            }
            // English is the base bundle; the others get their language's suffix
            jar.putNextEntry(new JarEntry("text/LocaleRes" + (i == 0 ? "" : "_" + locale[0]) + ".properties"));
            texts.store(jar, null);
         }
      }
   }
}
