package obtator.download;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.LoginLauncher;
import stubs.DownloadStandIn;

/**
 * The jars of the start (Launcher: arguments parsed, then JarDownloader.downloadJars) from the
 * download stand-in named by -Djnlp.obtator.codebase and -Djnlp.obtator.jars.
 */
class JarDownloaderTest {
    @TempDir
    Path served;

    @TempDir
    Path dir;

    @AfterEach
    void clearProperties() {
        System.clearProperty("jnlp.obtator.codebase");
        System.clearProperty("jnlp.obtator.jars");
    }

    @Test
    void jarIsStoredUnderItsBaseAndModificationTimeAndTheStaleCopyGoes() throws Exception {
        byte[] content = "application classes".getBytes(StandardCharsets.UTF_8);
        long modified = 1700000000000L;
        Files.write(served.resolve("app.jar"), content);
        assertTrue(served.resolve("app.jar").toFile().setLastModified(modified));
        DownloadStandIn standIn = new DownloadStandIn(served.toFile());
        int port = standIn.start(0);
        try {
            LoginLauncher.parseArguments(new String[] {dir.toString()});
            Path stale = Files.createDirectories(dir.resolve("jars")).resolve("app_1600000000000.dat");
            Files.writeString(stale, "an older download");
            System.setProperty("jnlp.obtator.codebase", "http://127.0.0.1:" + port + "/");
            System.setProperty("jnlp.obtator.jars", "app.jar");

            JarDownloader.downloadJars();
            JarDownloader.getJarCache().awaitIdle();

            assertArrayEquals(content, Files.readAllBytes(dir.resolve("jars/app_" + modified + ".dat")));
            assertFalse(Files.exists(stale));
            assertFalse(JarDownloader.getJarCache().hasFailed());
            assertTrue(JarDownloader.getCodebase().isUpToDate());
        } finally {
            standIn.stop();
        }
    }
}
