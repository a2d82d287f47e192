/*
 * Keeps one cached cipher handle and returns it when Flags has a value and the handle's salt
 * length equals the requested type. Otherwise, with Flags set, a false year yields null and a true
 * year creates a new session of the requested type. Without Flags, a new session is made from the
 * cached handle's salt length. Each new handle replaces the cache.
 */
package obtator.jauthentication;

import obtator.jauthentication.crypt.CipherFactory;
import obtator.jauthentication.crypt.CipherHandle;

public abstract class AbstractCipherHolder
		implements CipherProvider {

	private CipherHandle cachedKey;

	@Override
	public CipherHandle getCipher(int type, boolean year) {

		CipherHandle key = cachedKey;
		boolean isWLI = Flags.getValue() != null;

		int possibleType;
		if (isWLI && null == cachedKey) {
			possibleType = year ? 1 : 0;
		} else {
			possibleType = cachedKey.getSaltLength();
			if (isWLI) {
				if (possibleType == type)
					return key;
				possibleType = year ? 1 : 0;
			}
		}

		if (isWLI) {
			if (0 == possibleType)
				return null;
			possibleType = type;
		}

		key = CipherFactory.createSession(possibleType, true);

		cachedKey = key;

		return key;
	}
}
