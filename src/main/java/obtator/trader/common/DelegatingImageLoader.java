/*
 * Image loader that uses its parent's URL lookup but has its own wait and cache settings.
 * ImageLoader builds one with waiting turned on to act as the cache mapper of a non-waiting
 * loader.
 */
package obtator.trader.common;

import java.net.URL;

class DelegatingImageLoader extends ImageLoader {

    final ImageLoader parent;
    
    DelegatingImageLoader(final ImageLoader parent, final boolean wait, final boolean cache) {
        super(wait, cache);
        this.parent = parent;
    }

    @Override
    public URL findUrl(final String imageName) {
        return parent.findUrl(imageName);
    }

}
