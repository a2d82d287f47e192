/*
 * Abstract loader that turns image names into AWT images, icons or null, with subclasses supplying
 * findUrl. Lookups go from getIcon or getImage to loadImage(name, warn), then to an in-memory
 * cache, and on a miss to findUrl and the Toolkit. If waitForLoad is set, each new image is held
 * until fully loaded through ResizableIcon's shared tracker.
 */
package obtator.trader.common;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

import obtator.jutils.Logs;

public abstract class ImageLoader {


    private final boolean waitForLoad;
    
    boolean isWaitForLoad() {
        return waitForLoad;
    }

    private final boolean cacheEnabled;

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * For a non-waiting loader, a delegate with the same URL lookup that does wait; for a waiting
     * loader, the loader itself.
     */
    private final ImageLoader cacheMapper;

    ImageLoader getCacheMapper() {
        return cacheMapper;
    }

    /**
     * Keyed by image name; only images whose URL was found are stored, so names that fail are
     * looked up again on every call.
     */
    private final HashMap<String, Image> imageCache = new HashMap<>();



    public ImageLoader() {
        this(false, true);
    }

    /**
     * @param waitForLoad the waitForLoad to set
     */
    protected ImageLoader(final boolean waitForLoad) {
        this(waitForLoad, true);
    }

    /**
     * @param waitForLoad the waitForLoad to set
     * @param cacheEnabled cache
     */
    protected ImageLoader(final boolean waitForLoad, final boolean cacheEnabled) {
        this.waitForLoad = waitForLoad;
        this.cacheEnabled = cacheEnabled;
        this.cacheMapper = !waitForLoad ? new DelegatingImageLoader(this, true, cacheEnabled) : this;
    }
    
    public abstract URL findUrl(final String name);

    public ImageIcon getIcon(final String imageName) {
        final Image icon = getImage(imageName);
        return icon != null ? new ImageIcon(icon) : null;
    }

    public Image getImage(final String imageName) {
        return loadImage(imageName, true);
    }

    public Image loadImage(final String imageName, boolean warn) {
        // A blank name returns null at once, with no lookup and no warning.
        return !Logs.isBlank(imageName) ? loadCached(imageName, warn) : null;
    }

    protected Image loadImage(final URL url) throws Exception {
        final Image r = Toolkit.getDefaultToolkit().getImage(url);
        if (isWaitForLoad()) {
            // Blocks the calling thread until the tracker reports the image as done.
            ResizableIcon.getTracker().waitForImage(r);
        }
        return r;
    }

    private Image loadCached(final String imageName, boolean warn) {
        Image result = null;
        result = imageCache.get(imageName);
        if (result != null) {
            return result;
        }

        try {
            final URL url = findUrl(imageName);
            if (url != null) {
                result = loadImage(url);
                imageCache.put(imageName, result);
            } else if (warn) {
                Logs.logWarning(" can't load image [" + imageName + "], mapper [" + this + "]");
            }
        } catch (Exception ex) {
            Logs.logErrorThrowable(ex);
        }

        return result;
    }

}
