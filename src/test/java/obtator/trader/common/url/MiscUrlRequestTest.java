package obtator.trader.common.url;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.LoginLauncher;
import stubs.GatewayStandIn;

/**
 * The start's request for the misc URLs (Launcher: MiscUrl.requestMiscUrlsAsync with the step that
 * opens the login window) against the gateway stand-in named by jts.ini's Peer: the reply is applied
 * and releases the step; with the gateway down the step still runs, after 4 s when it does not answer.
 */
class MiscUrlRequestTest {
    @TempDir
    Path dir;

    @Test
    void replyIsAppliedAndTheNextStepRunsAlsoWhenTheGatewayIsDown() throws Exception {
        GatewayStandIn gateway = new GatewayStandIn("alice", "secret", null, "ssl=0|demo=email|s3store=1", 60);
        int port = gateway.listen(0);
        Path ini = dir.resolve("jts.ini");
        Files.writeString(ini, "[Communication]\nPeer=127.0.0.1:" + port + "\n");
        // Locale= keeps the language list (locales.jar) on this machine, where no jar server runs
        LoginLauncher.parseArguments(new String[] {dir.toString(), "Locale=http://127.0.0.1:1"});

        assertTrue(request() < 3000, "the reply releases the next step");
        assertTrue(MiscUrl.isLoaded());
        assertTrue(MiscUrl.isEmailDemo());
        // applied to jts.ini, which keeps its peer
        for (int i = 0; i < 50 && !Files.readString(ini).contains("s3store=true"); i++) {
            Thread.sleep(100);
        }
        String text = Files.readString(ini);
        assertTrue(text.contains("s3store=true") && text.contains("Peer=127.0.0.1:" + port), text);

        gateway.close();
        assertTrue(request() < 3000, "refused: the next step runs at once");

        // up but silent (connections wait in the backlog): the next step runs after 4 s
        try (ServerSocket silent = new ServerSocket(port)) {
            long elapsed = request();
            assertTrue(elapsed >= 3500 && elapsed < 8000, "after " + elapsed + " ms");
        }
    }

    /** Runs the request; returns the milliseconds until the next step ran. */
    private static long request() throws InterruptedException {
        CountDownLatch next = new CountDownLatch(1);
        long start = System.currentTimeMillis();
        MiscUrl.requestMiscUrlsAsync(next::countDown);
        assertTrue(next.await(10, TimeUnit.SECONDS), "the next step runs");
        return System.currentTimeMillis() - start;
    }
}
