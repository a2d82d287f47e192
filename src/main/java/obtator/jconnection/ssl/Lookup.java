/*
 * Read-only access from a key to a value.
 */
package obtator.jconnection.ssl;

public interface Lookup<K,V>
{
	/**
	 * The key is typed as Object, so implementations must check or cast it.
	 */
	V lookup(Object key);
}
