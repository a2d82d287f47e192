package obtator.security;

import obtator.jutils.NamedThread;

/**
 * Checks, in the background, the jars the application is loaded from once the login window
 * runs; a jar that fails is logged.
 */
public final class SecurityHooks {
    private SecurityHooks() {
    }

    public static void install() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        NamedThread thread = new NamedThread(new JarVerifyTask(loader != null ? loader : SecurityHooks.class.getClassLoader()), "JarVerifier");
        thread.setDaemon(true);
        thread.start();
    }
}
