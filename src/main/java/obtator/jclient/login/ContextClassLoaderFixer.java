/*
 * Runnable that gives the thread running it the system class loader as its context class loader.
 * When LoginSession.getFlags() returns null, this happens only if no loader is set, and a warning
 * is logged.
 */
package obtator.jclient.login;

final class ContextClassLoaderFixer implements Runnable {
    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String[] flags = LoginSession.getFlags();
        ClassLoader contextClassLoader = thread.getContextClassLoader();
        if (flags == null) {
            if (contextClassLoader != null) {
                return;
            }
            LoginLauncher.getLogger().warn("Setting the context class loader for the AWT thread (it is null)");
        }
        thread.setContextClassLoader(ClassLoader.getSystemClassLoader());
    }
}
