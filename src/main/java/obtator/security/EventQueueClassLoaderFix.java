/*
 * Replaces the private classLoader field of the system event queue, by reflection, with the class
 * loader that loaded Launcher, then logs success or any exception it catches.
 */
package obtator.security;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.lang.reflect.Field;

import jclient.Launcher;

/**
 * Points the class loader of the system event queue at the launcher's class loader.
 */
final class EventQueueClassLoaderFix
implements Runnable
{
	public void run()
	{
		String javaVersion = JavaCompat.getToken();

		try
		{
			EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			// Returns early only when both values are null; every other failure below is caught
			// and logged.
			if (javaVersion == null && eventQueue == null)
				return;
			// Looks only at the queue's runtime class, so a subclass without its own classLoader
			// field ends in a logged NoSuchFieldException.
			Field f = eventQueue.getClass().getDeclaredField("classLoader");
			f.setAccessible(true);
			f.set(eventQueue, Launcher.class.getClassLoader());
			JavaCompat.getLogger().info("j7u25Workaround applied");
		}
		catch (Exception ex)
		{
			JavaCompat.getLogger().catching(ex);
		}
	}
}
