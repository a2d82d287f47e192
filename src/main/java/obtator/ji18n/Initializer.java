/*
 * Static init method with an empty body; calling it does nothing.
 */
package obtator.ji18n;

public class Initializer
{
	public static void init()
	{
	}
}
