/*
 * Installs a given class loader as the running thread's context loader and as Swing's
 * "ClassLoader" UI default.
 */
package obtator.download.util;

import javax.swing.UIManager;

final class ContextClassLoaderSetter implements Runnable
{
	@Override
	public void run()
	{
		Thread.currentThread().setContextClassLoader(loader);
		UIManager.getDefaults().put("ClassLoader", loader);
	}

	ContextClassLoaderSetter(ClassLoader cl)
	{
		this.loader = cl;
	}

	final ClassLoader loader;
}
