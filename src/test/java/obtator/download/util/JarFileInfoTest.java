package obtator.download.util;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class JarFileInfoTest {
    static final long MODIFIED = 1700000000000L;
    HttpServer server;

    @BeforeEach
    void serveJar() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/jars/core.jar", exchange -> {
            exchange.getResponseHeaders().add("Last-Modified",
                    java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
                            java.time.Instant.ofEpochMilli(MODIFIED).atZone(java.time.ZoneOffset.UTC)));
            exchange.getResponseHeaders().add("Content-Length", "5");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void localCopyIsNamedByRemoteModificationTimeAndIsOutdatedUntilPresent() throws Exception {
        JarDownloadManager manager = new JarDownloadManager(
                new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/jars/"));
        manager.addJar("core.jar", false);
        FileInfo info = manager.getJarFiles().get(0);

        assertEquals("core_" + MODIFIED + ".dat", info.getLocalFile().getName());
        assertEquals(5, info.getRemoteSize());
        assertEquals("core", info.getJarPrefix());
        assertEquals(1, manager.getOutdatedFiles().size());
    }
}
