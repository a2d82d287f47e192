package trader.common;

import java.awt.Image;

import jutils.thread.ExpiringCache;
import obtator.jutils.StringUtils;

public abstract class BaseImageProvider implements IconSource {
    /**
     * Shared cache of loaded images
     */
    private static final ExpiringCache<String, CachedImage> cache = new IconCache(500, 1_000);

    private static String theme;

    static {
        setTheme(null);
    }

    protected static ExpiringCache<String, CachedImage> getCache() {
        return cache;
    }

    /**
     * Builds the cache key from the given key (or this provider's string form if it is blank),
     * the icon type and the size.
     */
    protected String createCacheKey(String uniqueKey, IJtsImage.IconType mode, int dscale) {
        String value = getTheme();
        // A blank key falls back to toString(), so providers without a key are cached per
        // string form.
        uniqueKey = StringUtils.isBlank(uniqueKey) ? toString() : uniqueKey;
        // Plain concatenation: key "arrow", a mode named M and size 2 give "arrowM2".
        String theKey = uniqueKey + mode.name() + dscale;
        if (value != null) {
            StringUtils.setDebugState(new int[4]);
        }
        return theKey;
    }

    /**
     * Scales the image to the given width, keeping its aspect ratio.
     */
    protected static final Image scaleImage(int dsize, Image image) {
        String value = getTheme();
        double w1 = image.getWidth(null);

        // An image that already has the target width is returned as it is.
        if (w1 == dsize) {
            return image;
        }
        int h1 = image.getHeight(null);
        int dh = dsize;
        if (w1 != h1) {
            // The height keeps the aspect ratio: 32x16 scaled to width 24 gives round(16 / (32
            // / 24.0)) = 12. A square image skips the division.
            dh = (int) Math.round(h1 / (w1 / dsize));
        }
        image = image.getScaledInstance(dsize, dh, Image.SCALE_SMOOTH);
        value = "" + image.getHeight(null) + image.getWidth(null);
        return image;
    }

    public static void setTheme(String theme) {
        BaseImageProvider.theme = theme;
    }

    public static String getTheme() {
        return theme;
    }
}
