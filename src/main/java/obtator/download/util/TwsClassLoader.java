package obtator.download.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader over the downloaded jars when started through JNLP: a class found in the jars is
 * taken from them before the parent is asked, so older copies the JNLP loader holds don't win.
 * Platform classes always come from the parent.
 */
class TwsClassLoader extends URLClassLoader
{
	TwsClassLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		if (name.startsWith("java.") || name.startsWith("javax."))
		{
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name))
		{
			Class<?> c = findLoadedClass(name);
			if (c == null)
			{
				try
				{
					c = findClass(name);
				}
				catch (ClassNotFoundException e)
				{
					return super.loadClass(name, resolve);
				}
			}
			if (resolve)
			{
				resolveClass(c);
			}
			return c;
		}
	}
}
