package obtator.jutils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamUtilsDownloadTest {
    private static final byte[] JAR = "jar content".getBytes(StandardCharsets.US_ASCII);
    private static final long MODIFIED = 1_700_000_000_000L;

    private HttpServer server;
    private String base;

    /** Remembers the last progress and whether an error came. */
    static final class Monitor extends AbstractTaskMonitor {
        @Override protected void onProgressChanged(int progress) { }
        @Override protected void onMessage(String msg) { }
    }

    @BeforeEach
    void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.jar", ex -> {
            long since = ex.getRequestHeaders().containsKey("If-Modified-Since")
                    ? java.time.ZonedDateTime.parse(ex.getRequestHeaders().getFirst("If-Modified-Since"),
                            java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() : 0;
            if (since >= MODIFIED) {
                ex.sendResponseHeaders(304, -1);
            } else {
                ex.getResponseHeaders().add("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME
                        .format(java.time.Instant.ofEpochMilli(MODIFIED).atZone(java.time.ZoneOffset.UTC)));
                ex.sendResponseHeaders(200, JAR.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(JAR);
                }
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    @Test
    void aNewFileIsStoredWithTheServerDateAndAnUnchangedOneIsNotFetchedAgain(@TempDir Path dir) throws IOException {
        Path target = dir.resolve("jars").resolve("a_1.dat");
        Monitor first = new Monitor();
        StreamUtils.download(base + "/a.jar", target.toString(), first);
        assertTrue(first.isSuccessful());
        assertArrayEquals(JAR, Files.readAllBytes(target));
        assertEquals(MODIFIED, Files.getLastModifiedTime(target).toMillis());

        Monitor second = new Monitor();
        StreamUtils.download(base + "/a.jar", target.toString(), second);
        assertTrue(second.isFinished());
        assertFalse(second.isDone());
    }

    @Test
    void aMissingFileIsReportedAndLeavesNothingBehind(@TempDir Path dir) {
        Path target = dir.resolve("b.dat");
        Monitor monitor = new Monitor();
        StreamUtils.download(base + "/missing.jar", target.toString(), monitor);
        assertTrue(monitor.hasMessage());
        assertFalse(monitor.isFinished());
        assertTrue(StreamUtils.isDownloadFailed(target.toString()));
    }
}
