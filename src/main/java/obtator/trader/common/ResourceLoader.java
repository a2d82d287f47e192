/*
 * Image loader that finds images as class-path resources in an "images" folder next to
 * ResourceAnchor, with wait and cache settings passed to ImageLoader.
 */
package obtator.trader.common;

import java.net.URL;

import trader.common.ResourceAnchor;
import obtator.jutils.StringUtils;

public class ResourceLoader extends ImageLoader {

    public ResourceLoader(boolean waitForLoad, boolean cacheEnabled) {
        super(waitForLoad, cacheEnabled);
    }

    public ResourceLoader(boolean waitForLoad) {
        super(waitForLoad);
    }

    @Override
    public URL findUrl(String imageName) {
        // Extensions are tried in the order jpg, gif, png, and the first found wins: for "logo",
        // images/logo.jpg is used even if logo.png also exists.
        URL ul = StringUtils.findResource(ResourceAnchor.class, "images/" + imageName + ".jpg");
        if (ul == null) {
            ul = StringUtils.findResource(ResourceAnchor.class, "images/" + imageName + ".gif");
        }
        if (ul == null) {
            ul = StringUtils.findResource(ResourceAnchor.class, "images/" + imageName + ".png");
        }
        return ul;
    }

    @Override
    public String toString() {
        // Names the loader and its class loader, which makes ImageLoader's missing-image warnings
        // show where the lookup ran.
        return "common images, waits [" + isWaitForLoad() + "] classLoader: [" + StringUtils.classLoaderOf(ResourceAnchor.class) + "]";
    }

}
