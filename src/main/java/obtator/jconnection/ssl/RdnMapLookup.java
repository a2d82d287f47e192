/*
 * Lookup over a raw HashMap; parseDistinguishedName fills it with RDN types mapped to their string
 * values.
 */
package obtator.jconnection.ssl;

import java.util.HashMap;

final class RdnMapLookup implements Lookup<String, String> 
{
	final HashMap entries;

	RdnMapLookup(HashMap mapping) 
	{
		this.entries = mapping;
	}

	@Override
	public String lookup(Object key) 
	{
		// Returns null for an absent key; a value that is not a String would fail the cast.
		return  (String)this.entries.get(key);
	}
}
