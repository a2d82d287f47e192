/*
 * Class loader that refuses every class lookup and filters resource lookups by name against a set,
 * in allow-list or block-list mode. Factory methods choose the parent, either the thread's context
 * loader or a given one, and the mode. Allowed resources come through the normal parent lookup
 * until arm() is called. After that they are read through a fresh URL connection with caching off.
 */
package obtator.ji18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import obtator.jutils.Logs;

public class FilteredClassLoader extends ClassLoader
{
	private final Set<String> allowedNames;
	private final boolean inverted;
	private boolean armed;

	public static ClassLoader createBlocking(String[] blockedNames)
	{
		// Inverted mode: the set lists names to refuse rather than names to allow.
		return new FilteredClassLoader(Thread.currentThread().getContextClassLoader(), new HashSet<>(Arrays.asList(blockedNames)), true);
	}

	public static ClassLoader createWithContextLoader(String[] allowedNames)
	{
		return create(allowedNames, Thread.currentThread().getContextClassLoader());
	}

	public static FilteredClassLoader create(String[] allowedNames, ClassLoader parent)
	{
		return new FilteredClassLoader(parent, new HashSet<>(Arrays.asList(allowedNames)), false);
	}

	public static ClassLoader createFromSet(Set<String> allowedResources, ClassLoader parent)
	{
		return new FilteredClassLoader(parent, allowedResources, false);
	}

	private FilteredClassLoader(ClassLoader parent, Set<String> allowedNames, boolean inverted)
	{
		super(parent);
		this.allowedNames = allowedNames;
		this.inverted = inverted;
	}

	public void arm()
  {
		this.armed = true;
	}

	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException
	{
		// Every class name is refused, even ones the parent could load, so this loader serves only
		// resources.
		Logs.logInfo("prohibiting class lookup [" + name + "]");
	    throw new ClassNotFoundException();
	}

	@Override
	public InputStream getResourceAsStream(String name)
	{
		// A name passes only when its membership in the set differs from the inverted flag.
		boolean isAllowed = inverted != allowedNames.contains(name);
		// Example: with inverted false and set {a.properties}, "a.properties" passes while
		// "b.properties" is logged and yields null.
		if (!isAllowed)
	    {
	        Logs.logInfo("prohibiting resource lookup [" + name + "]");
	    }

		if (!isAllowed)
	    {
	        return null;
	    }

		return armed ? openResource(name) : super.getResourceAsStream(name);
	}

    private InputStream openResource(String name)
    {
        try
        {
            // The name was already checked by the caller, and getResource keeps the normal parent
            // lookup.
            URL url = this.getResource(name);

            if (null == url)
            {
                return null;
            }

            URLConnection connection = url.openConnection();
            // With caching off, each read opens the resource again instead of reusing cached
            // content.
            connection.setUseCaches(false);
            return connection.getInputStream(); 
        } catch (IOException e)
        {
            // Any I/O failure is reported like a missing resource, as null.
            return null;
        }
    }
}
