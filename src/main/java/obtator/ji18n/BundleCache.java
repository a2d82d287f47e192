/*
 * Concurrent map from locale to resource bundle. On a miss it loads "ji18n.Language" through its
 * own class loader and stores the result. A key that is not a Locale just returns null.
 */
package obtator.ji18n;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

final class BundleCache extends ConcurrentHashMap<Locale, ResourceBundle>{
	final ClassLoader cl;
	
	BundleCache(int initialCapacity, ClassLoader cl) {
		super(initialCapacity);
		this.cl = cl;
	}

	@Override
	public ResourceBundle get(Object key) {
		ResourceBundle result = super.get(key);
		if(result==null) {
			if(key instanceof Locale) {
				result = ResourceBundle.getBundle("ji18n.Language", (Locale)key, cl);
				put((Locale)key, result);
			}
		}
		return result;
	}
}
