package obtator.jconnection.ssl;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server certificates are issued by a test CA that the default trust store is pointed at.
 * A rejected certificate asks the user; the dialog is closed unanswered (headless, none opens).
 */
class HostnameTrustManagerTest {

    private static Thread closeSslDialogs() {
        Thread closer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof SslErrorDialog && window.isShowing()) {
                        SwingUtilities.invokeLater(window::dispose);
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
        return closer;
    }

    private static X509Certificate load(String name) throws Exception {
        try (InputStream in = HostnameTrustManagerTest.class.getResourceAsStream(name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @BeforeAll
    static void trustTestCa() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("test-ca", load("ca.pem"));
        File file = File.createTempFile("truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @Test
    void acceptsTheNamedHostAndRejectsAWrongHostOrAnExpiredCertificate() throws Exception {
        X509Certificate valid = load("valid.pem");

        new HostnameTrustManager("gw1.test.local").checkServerTrusted(new X509Certificate[] { valid }, "RSA");

        Thread closer = closeSslDialogs();
        try {
            assertThrows(LoginCancelledException.class, () ->
                    new HostnameTrustManager("other.test.local").checkServerTrusted(new X509Certificate[] { valid }, "RSA"));
            assertThrows(LoginCancelledException.class, () ->
                    new HostnameTrustManager("gw1.test.local").checkServerTrusted(new X509Certificate[] { load("expired.pem") }, "RSA"));
        } finally {
            closer.interrupt();
        }
    }
}
