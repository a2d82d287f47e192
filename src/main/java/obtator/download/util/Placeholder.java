/*
 * Empty class with only a public no-argument constructor.
 */
package obtator.download.util;

class Placeholder
{
	public Placeholder()
	{
		super();
	}
}
