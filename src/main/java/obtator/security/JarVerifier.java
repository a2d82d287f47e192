package obtator.security;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks that the jars a class loader reads are signed by the same signers as the launcher.
 */
final class JarVerifier {
    private JarVerifier() {
    }

    /** The jars on the loader's URLs, or on the class path when it is not a URLClassLoader. */
    static List<JarFile> getJarFiles(ClassLoader loader) throws IOException {
        List<File> files = new ArrayList<>();
        if (loader instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) loader).getURLs()) {
                if ("file".equals(url.getProtocol())) {
                    try {
                        files.add(new File(url.toURI()));
                    } catch (URISyntaxException e) {
                        throw new IOException(e);
                    }
                }
            }
        } else {
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                files.add(new File(entry));
            }
        }
        List<JarFile> jars = new ArrayList<>();
        for (File f : files) {
            if (f.isFile()) {
                jars.add(new JarFile(f, true));
            }
        }
        return jars;
    }

    /** The certificates the launcher's own code was signed with; empty for an unsigned build. */
    static Set<Certificate> getTrustedSigners() {
        CodeSource source = JarVerifier.class.getProtectionDomain().getCodeSource();
        Certificate[] certs = source == null ? null : source.getCertificates();
        return certs == null ? new HashSet<>() : new HashSet<>(Arrays.asList(certs));
    }

    /**
     * Reads every entry (which checks its signature) and throws SecurityException for a class
     * or resource that none of the trusted signers signed. An unsigned launcher trusts all jars.
     */
    static void verify(Set<Certificate> trusted, JarFile jar) throws IOException {
        byte[] buf = new byte[8192];
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            try (InputStream in = jar.getInputStream(entry)) {
                while (in.read(buf) != -1) {
                    // reading to the end verifies the entry's digest
                }
            }
            if (trusted.isEmpty() || entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                continue;
            }
            Certificate[] certs = entry.getCertificates();
            if (certs == null || Arrays.stream(certs).noneMatch(trusted::contains)) {
                throw new SecurityException("Untrusted entry " + entry.getName() + " in " + jar.getName());
            }
        }
    }
}
