/*
 * Runnable that checks each jar found for the given class loader against JarVerifier's trusted
 * signers, logging any throwable instead of throwing it. When JavaCompat's token is set, it stops
 * after the first jar.
 */
package obtator.security;

import java.util.jar.JarFile;

import obtator.jutils.Logs;

final class JarVerifyTask implements Runnable {
    final ClassLoader loader;

    JarVerifyTask(ClassLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        String tk = JavaCompat.getToken();

        try {
            for (JarFile jf : JarVerifier.getJarFiles(this.loader)) {
                JarVerifier.verify(JarVerifier.getTrustedSigners(), jf);

                if (tk != null) {
                    return;
                }
            }
        } catch (Throwable e) {
            Logs.logCatching(e);
        }

    }
}
