package obtator.trader.common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import trader.common.BaseImageProvider;
import trader.common.CachedImage;
import trader.common.IconSource;
import trader.common.IJtsImage.IconType;

import obtator.jutils.ColorUtils;
import obtator.trader.common.BasicImageIcon.ImageType;

/**
 * IconSource backed by a resource loader, capable of producing dimmed
 * and highlighted variants, with optional caching of renderings.
 */
public class ResizableIcon extends BaseImageProvider implements IconSource {

    public static final ImageLoader DEFAULT_LOADER = new ResourceLoader(false);

    private static final ImageWaiter IMAGE_TRACKER = new ImageWaiter();

    public static final float NORMAL_FACTOR = 1.0f;
    /**
     * Each channel keeps a quarter of its distance from the pixel's luminance.
     */
    public static final float DIMMED_FACTOR = 0.25f;

    private final String baseName;
    private final String activeName;
    private final String inactiveName;
    private final ImageLoader source;
    private final ImageLoader resolvedSource;
    private Image cachedImage = null;
    private ImageIcon selectedIcon = null;
    private ImageIcon cachedIcon = null;
    private ImageIcon inactiveIcon = null;
    private final int width;
    private final int height;
    private Image alphaImage;
    private IconSource parent;
    private Image defaultImage;
    private double scale = 1.0;
    private final ImageType imageType;

    /**
     * Shared sentinel, always compared by identity. Callers get null in its place.
     */
    public static final Image EMPTY_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    /**
     * Shared sentinel for icons that failed to load. Compared by identity and turned into null
     * before it is returned.
     */
    public static final ImageIcon EMPTY_ICON = new ImageIcon(new byte[0]);

    private double getScale() {
        return scale;
    }

    public String getBaseName() { return baseName; }

    public void setParent(IconSource parent) {
        this.parent = parent;
    }

    @Override
    public void onScaleChanged(double scale)  {
        this.scale = scale;
    }

    public ResizableIcon(final String name, final ImageType type) {
        // Width and height of -1 mean there is no fixed size, so images keep their loaded size.
        this(name, null, null, DEFAULT_LOADER, -1, -1, type);
    }

    public ResizableIcon(final String name) {
        this(name, -1);
    }

    public ResizableIcon(final String name, final int width) {
        // The cast picks the String overload over the ImageLoader one. Through that chain, height
        // ends up equal to width.
        this(name, (String) null, width);
    }

    public ResizableIcon(final String name, final int width, final int height) {
        this(name, (String) null, width, height);
    }

    public ResizableIcon(final String name, final ImageLoader source, final int width,
            final int height) {
        this(name, null, null, source, width, height);
    }

    public ResizableIcon(final String name, final ImageLoader source, final int width) {
        // A single size gives a square width x height.
        this(name, null, null, source, width, width);
    }

    public ResizableIcon(final String name, final ImageLoader source) {
        this(name, source, -1);
    }

    public ResizableIcon(final String name, final String activeName, final int width,
            final int height) {
        this(name, activeName, null, DEFAULT_LOADER, width, height);
    }

    public ResizableIcon(final String name, final String activeName, final int width) {
        this(name, activeName, DEFAULT_LOADER, width, width);
    }

    public ResizableIcon(final String name, final String activeName,
            final ImageLoader source, final int width, final int height) {
        this(name, activeName, null, source, width, height);
    }

    /**
     * Constructor with a base image, active (highlighted) image, inactive image and dimensions,
     * using the default loader.
     */
    public ResizableIcon(final String name, final String activeName, final String inactiveName,
            final int width, final int height) {
        this(name, activeName, inactiveName, DEFAULT_LOADER, width, height);
    }

    public ResizableIcon(final String name, final String activeName, final String inactiveName,
            final ImageLoader source, final int width, final int height) {
        this(name, activeName, inactiveName, source, width, height, ImageType.DEFAULT);
    }

    public ResizableIcon(final String name, final String activeName, final String inactiveName,
            final ImageLoader source, final int width, final int height, ImageType imageType) {
        this.baseName = name;
        this.activeName = activeName;
        this.inactiveName = inactiveName;
        this.source = source;
        // Alpha masks load through the loader's cache mapper when it has one. All other images
        // come from source.
        this.resolvedSource = source.getCacheMapper() == null ? source : source.getCacheMapper();
        this.width = width;
        this.height = height;
        // A null type is treated as ImageType.DEFAULT.
        this.imageType = imageType == null ? ImageType.DEFAULT : imageType;
    }

    /**
     * Attempt to load and return the wrapped Image.
     */
    @Override
    public Image getImage() {
        if (cachedImage == null) {
            cachedImage = loadImage(baseName);
        }
        // EMPTY_IMAGE marks "no image" (for example a null name) and stays cached, so no reload
        // happens. Callers only ever see null for it. A null from the loader is not kept, so the
        // next call retries.
        return cachedImage == EMPTY_IMAGE ? null : cachedImage;
    }

    /**
     * Get an image the caller wants to be of a specific size. If there's a cached
     * image of the exact size we can return that. Otherwise we load the original
     * image and create a scaled rendition to the specified dimensions.
     */
    @Override
    public Image getImageForSize(final int size) {
        // A negative size returns the base image unscaled.
        if (size < 0) {
            return getImage();
        }

        Image result = null;

        // The request is scaled and truncated. A size of 16 at scale 1.5 gives 24; 15 at 1.25
        // gives 18.
        final int newSize = (int) (size * getScale());
        final String cacheKey = createCacheKey(baseName, IconType.IMAGE, newSize);

        final CachedImage cached = (CachedImage) getCache().get(cacheKey);
        if (cached != null) {
            result = cached.getImage();
        } else {
            result = loadImageSized(baseName, newSize);
            // Null and EMPTY_IMAGE results are kept out of the cache, so a later call for the same
            // size tries to load again.
            if ((result != null) && (result != EMPTY_IMAGE)) {
                getCache().put(cacheKey, new CachedImage(result));
            }
        }

        return result == EMPTY_IMAGE ? null : result;
    }

    @Override
    public Icon getIconForSize(final int size) {
        if (size < 0) {
            return getIcon();
        }
        final int newSize = (int) (size * getScale());

        // With no active image and the loader's cache disabled, the plain icon is the dimmed one.
        // Only the selected icon is shown at full brightness.
        if ((activeName == null) && !source.isCacheEnabled()) {
            // without an active image the dimmed variant is used
            return loadIcon(baseName, IconType.DIMMED, newSize);
        }

        return loadIcon(baseName, IconType.NORMAL, newSize);
    }

    @Override
    public Icon getIcon() {
        if (cachedIcon == null) {
            // Unlike getIconForSize, the dimmed default also requires a fixed width.
            if ((activeName == null) && (width != -1) && !source.isCacheEnabled()) {
                // This is the dimmed icon.
                this.cachedIcon = loadScaledIcon(baseName, DIMMED_FACTOR);
            } else {
                this.cachedIcon = loadScaledIcon(baseName, NORMAL_FACTOR);
            }
        }
        return cachedIcon == EMPTY_ICON ? null : cachedIcon;
    }

    public Icon getIcon(final IconType iconType, final int size) {
        // Zero counts as "no size" here, while the other sized getters only fall back on negative
        // sizes. The size is used as given and is not multiplied by the scale.
        if (size <= 0) {
            return getIcon();
        }

        return loadIcon(baseName, iconType, size);
    }

    /**
     * Helper method. If an icon exists for the specified IconType/size, provide it.
     */
    private Icon loadIcon(final String name, final IconType iconType, final int size) {
        // We like caching resources - check to see if we've previously created
        // this Icon, then return it if available.
        final String cacheKey = createCacheKey(name, iconType, size);
        // The key combines name, icon type and size. EMPTY_ICON is cached too, so a missing
        // resource is not looked up again for that key.
        CachedImage result = (CachedImage) getCache().get(cacheKey);
        if (result != null) {
            return result.getIcon();
        }

        // otherwise initialize and cache a new Icon for future requests
        final float factor = iconType == IconType.DIMMED ? DIMMED_FACTOR : NORMAL_FACTOR;
        final ImageIcon icon = loadSizedIcon(name, factor, size);
        getCache().put(cacheKey, new CachedImage(icon));
        return icon;
    }

    /**
     * Helper method. Return a resized & brightness transformed icon based on the current factor.
     */
    private ImageIcon loadScaledIcon(final String name, final float factor) {
        final Image original = name == null ? null : source.getImage(name);
        if (original == null) {
            return EMPTY_ICON;
        }

        // if a set width was specified then we'll just use a resized icon
        if (width != -1) {
            // A fixed width means the icon is drawn at exactly width x height.
            return new ImageIcon(scaleImage(original, factor));
        }
        // animated images come straight from the loader when it has them
        if (imageType == ImageType.ANIMATED) {
            final ImageIcon icon = source.getIcon(name);
            if (icon != null) {
                return icon;
            }
        }
        // otherwise parse the transparency in our original image
        return new ImageIcon(scaleImageAlpha(original, factor));
    }

    /**
     * Helper method. Load the icon image and resize it if necessary, as well as tweaking
     * the transparency factor.
     */
    private ImageIcon loadSizedIcon(final String name, final float factor, final int size) {
        final Image original = name == null ? null : source.getImage(name);
        if (original == null) {
            return EMPTY_ICON;
        }

        // apply transparency and brightness factor
        final Image alpha = scaleImageAlpha(original, factor);

        // resize the icon if necessary
        final int imageWidth = alpha.getWidth(null);
        // An image already at the requested width is used as is, without rescaling.
        if (imageWidth == size) {
            return new ImageIcon(alpha);
        }
        final int imageHeight = alpha.getHeight(null);
        int scaledHeight = size;
        // The height keeps the aspect ratio, and square images skip the division. A 32x16 image at
        // size 24 gives 16 / (32 / 24) = 12.
        if (imageWidth != imageHeight) {
            scaledHeight = (int) Math.round(imageHeight / ((double) imageWidth / size));
        }

        return new ImageIcon(alpha.getScaledInstance(size, scaledHeight, Image.SCALE_SMOOTH));
    }

    /**
     * Get the icon determined to be the "selected" version, specified indirectly by its name and
     * the implemented ImageLoader.
     */
    @Override
    public Icon getRolloverIcon() {
        if (selectedIcon == null) {
            // In the dimmed case the selected icon is the base image at full brightness. Otherwise
            // it is the active image, which becomes null here when activeName is null.
            if ((activeName == null) && (width != -1) && !source.isCacheEnabled()) {
                this.selectedIcon = loadScaledIcon(baseName, NORMAL_FACTOR);
            } else {
                this.selectedIcon = loadScaledIcon(activeName, NORMAL_FACTOR);
            }
        }

        return selectedIcon == EMPTY_ICON ? null : selectedIcon;
    }

    @Override
    public Icon getMediumIconForSize(final int size) {
        final int newSize = (int) (size * getScale());
        if (size < 0) {
            return getRolloverIcon();
        }

        final String iconBase = activeName == null ? baseName : activeName;
        return loadIcon(iconBase, IconType.NORMAL, newSize);
    }

    @Override
    public Icon getLargeIcon() {
        if (inactiveIcon == null) {
            // With no inactive image, the selected icon is reused. A null from getRolloverIcon
            // leaves the field null, so the choice is made again on the next call.
            if ((inactiveName == null) && (width != -1) && !source.isCacheEnabled()) {
                this.inactiveIcon = (ImageIcon) getRolloverIcon();
            } else {
                this.inactiveIcon = loadScaledIcon(inactiveName, NORMAL_FACTOR);
            }
        }

        return inactiveIcon == EMPTY_ICON ? null : inactiveIcon;
    }

    @Override
    public Icon getSmallIconForSize(final int size) {
        if (size < 0) {
            return getLargeIcon();
        }
        final int newSize = (int) (size * getScale());

        // The unscaled size is passed on, because getMediumIconForSize multiplies by the scale
        // itself.
        if (inactiveName == null) {
            // getMediumIconForSize applies the scale itself
            return getMediumIconForSize(size);
        }

        return loadIcon(inactiveName, IconType.NORMAL, newSize);
    }

    /**
     * Load an image. With a fixed width it is rescaled; otherwise it is returned as loaded,
     * or, when a size is given, with its transparency processed and scaled to that size.
     */
    private Image loadImage(final String name) {
        return loadImageSized(name, -1);
    }

    private Image loadImageSized(final String name, final int size) {
        final Image original = name == null ? EMPTY_IMAGE : source.getImage(name);
        if ((original == null) || (original == EMPTY_IMAGE)) {
            return original;
        }

        // A fixed width always wins and yields width x height. Without one, size -1 returns the
        // loaded image untouched, and any other size is alpha-processed and then scaled.
        return (width != -1
                ? scaleImage(original, NORMAL_FACTOR)
                : (size == -1) ? original : scaleImage(size, scaleImageAlpha(original, NORMAL_FACTOR)));
    }

    public Icon recolor(final Color targetColor) {
        return recolorWithSize(targetColor, width);
    }

    public Icon recolorWithSize(final Color targetColor, final int sizeWidth) {
        // The default icon must exist, because getIcon returns null when the base image
        // does not load.
        final Image defaultImage = ((ImageIcon) getIcon()).getImage();
        // The height is the field height, even when sizeWidth differs from the width. Without a
        // fixed size, the image's own size is used.
        final int targetWidth = sizeWidth == -1 ? defaultImage.getWidth(null) : sizeWidth;
        final int targetHeight = this.height == -1 ? defaultImage.getHeight(null) : this.height;
        return new ImageIcon(transformImageTinted(defaultImage, targetWidth, targetHeight, false, NORMAL_FACTOR, targetColor));
    }

    @Override
    public Image getLargeImage() {
        if (defaultImage == null) {
            // The large image is the 36-pixel small image, computed once and kept.
            defaultImage = getSmallImage();
        }
        return defaultImage;
    }

    @Override
    public Image getSmallImage() {
        return getImageOfSize(36);
    }

    @Override
    public IconSource getAlternate() {
        return parent;
    }

    @Override
    public Image getImageOfSize(final int maxSize) {
        return getScaledImage(maxSize, NORMAL_FACTOR);
    }

    @Override
    public Image getScaledImage(final int maxSize, final float factor) {
        if (width == -1) {
            return getImageForSize(maxSize);
        }

        final Image base = baseName == null ? EMPTY_IMAGE : source.getImage(baseName);
        if (base == null) {
            return null;
        }
        // Dimensions are read only after waiting, because Image.getWidth returns -1 while they are
        // still unknown.
        IMAGE_TRACKER.waitForImage(base);

        final double widthRatio = base.getWidth(null);
        final double wantRatio = maxSize;

        int otherSide = base.getHeight(null);
        if (widthRatio != wantRatio) {
            otherSide = (int) Math.round(base.getHeight(null) / (widthRatio / wantRatio));
        }

        return transformImage(base, maxSize, otherSide, true, factor);
    }

    public Image resize(final Image original) {
        return transformImage(original, width, height, true, NORMAL_FACTOR);
    }

    private Image scaleImage(final Image original, final float factor) {
        return transformImage(original, width, height, false, factor);
    }

    private Image transformImage(final Image original, final int maxWidth, final int wantHeight,
            final boolean bestQuality, final float factor) {
        return transformImageTinted(original, maxWidth, wantHeight, bestQuality, factor, null);
    }

    /**
     * Draws the image at the given size, takes its transparency from the alpha mask
     * and applies the brightness factor. If a tintColor is specified, then all pixels
     * in the image will be combined with that color, one pixel at a time.
     */
    public Image transformImageTinted(final Image original, final int maxWidth,
            final int maxHeight, final boolean bestQuality, final float factor, final Color tintColor) {
        // prepare rendering hints struct to control things like antialiasing
        final RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // load the alpha mask of the image, which supplies the transparency
        final Image disabledImage = getDisabledImage();

        IMAGE_TRACKER.waitForImage(original);

        // prepare original and transparency variants of the image, then scale them
        BufferedImage bufImage = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_4BYTE_ABGR);
        // The mask is drawn at the same size as the image, so each x, y reads the matching pixel
        // in both rasters.
        BufferedImage alphaImage = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g2 = bufImage.createGraphics();
        Graphics2D alphaG2 = alphaImage.createGraphics();
        g2.setRenderingHints(hints);
        alphaG2.setRenderingHints(hints);
        g2.drawImage(original, 0, 0, maxWidth, maxHeight, null);
        alphaG2.drawImage(disabledImage, 0, 0, maxWidth, maxHeight, null);

        // next, iterate over the rgb and mask pixels, taking the alpha from the mask
        // and then adjusting brightness and tint.
        WritableRaster raster = bufImage.getRaster();
        WritableRaster alphaRaster = alphaImage.getRaster();
        // Both arrays are reused for every pixel. getPixel fills the supplied array instead of
        // creating a new one.
        int[] original2 = new int[4];
        int[] alpha2 = new int[4];
        for (int x = 0; x < maxWidth; x++) {
            for (int y = 0; y < maxHeight; y++) {
                original2 = raster.getPixel(x, y, original2);
                alpha2 = alphaRaster.getPixel(x, y, alpha2);

                // with a mask, the alpha channel is the inverted gray level of the mask
                if (disabledImage != null) {
                    original2[3] = 0xFF - alpha2[0];
                }

                // snap the alpha to fully opaque or fully transparent
                if (bestQuality) {
                    // With bestQuality the alpha is snapped at 200. Alpha 215 becomes 255 and
                    // alpha 195 becomes 0, so no pixel is left partly transparent.
                    original2[3] = original2[3] > 200 ? 0xFF : 0;
                }

                // a factor other than 1.0 moves each channel toward the pixel's luminance
                if (factor != NORMAL_FACTOR) {
                    // Each channel moves toward the pixel's luminance by the factor. With factor
                    // 0.25, a channel of 200 and a luminance of 100 give 100 + 0.25 * 100 = 125.
                    // With factor 1.0 the pixel is unchanged, so this step is skipped.
                    final double brightnessTarget = ColorUtils.luminance(original2);
                    original2[0] = (int) (brightnessTarget + factor * (original2[0] - brightnessTarget));
                    original2[1] = (int) (brightnessTarget + factor * (original2[1] - brightnessTarget));
                    original2[2] = (int) (brightnessTarget + factor * (original2[2] - brightnessTarget));
                }

                // for tinting, combine the source pixel and desired color
                if (tintColor != null) {
                    final Color baseColor = new Color(original2[0], original2[1], original2[2]);
                    final Color mixedColor = ColorUtils.mixColors(baseColor, tintColor);
                    original2[0] = mixedColor.getRed();
                    original2[1] = mixedColor.getGreen();
                    original2[2] = mixedColor.getBlue();
                }

                // now set the pixel and do the next one
                raster.setPixel(x, y, original2);
            }
        }

        return bufImage;
    }

    /**
     * Apply the brightness factor and take the transparency from the alpha mask,
     * if there is one, and return the result to the caller.
     */
    private Image scaleImageAlpha(final Image original, final float factor) {
        return processImage(original, factor, false, null);
    }

    private Image processImage(final Image original, final float factor, final boolean resizeAlpha, final Color targetColor) {
        // prepare rendering hints struct to control things like antialiasing
        final RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        hints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        IMAGE_TRACKER.waitForImage(original);

        // draw the original at its own size into an ARGB buffer
        int width = original.getWidth(null);
        int height = original.getHeight(null);
        BufferedImage bufImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2 = bufImage.createGraphics();
        g2.setRenderingHints(hints);
        g2.drawImage(original, 0, 0, width, height, null);

        final WritableRaster raster = bufImage.getRaster();
        // Without a mask, the image keeps its own alpha. Otherwise the mask replaces it, as in
        // transformImageTinted.
        final Image alphaOriginal = getAlphaImage(false);
        if (alphaOriginal == null) {
            int[] original2 = new int[4];
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    original2 = raster.getPixel(x, y, original2);
                    if (resizeAlpha) {
                        // scaleImageAlpha passes false, so its results keep partial transparency.
                        original2[3] = original2[3] > 200 ? 0xFF : 0;
                    }
                    if (factor != NORMAL_FACTOR) {
                        final double brightnessTarget = ColorUtils.luminance(original2);
                        original2[0] = (int) (brightnessTarget + factor * (original2[0] - brightnessTarget));
                        original2[1] = (int) (brightnessTarget + factor * (original2[1] - brightnessTarget));
                        original2[2] = (int) (brightnessTarget + factor * (original2[2] - brightnessTarget));
                    }
                    if (targetColor != null) {
                        final Color baseColor = new Color(original2[0], original2[1], original2[2]);
                        final Color mixedColor = ColorUtils.mixColors(baseColor, targetColor);
                        original2[0] = mixedColor.getRed();
                        original2[1] = mixedColor.getGreen();
                        original2[2] = mixedColor.getBlue();
                    }
                    raster.setPixel(x, y, original2);
                }
            }
        } else {
            BufferedImage alphaImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D alphaG2 = alphaImage.createGraphics();
            alphaG2.setRenderingHints(hints);
            alphaG2.drawImage(alphaOriginal, 0, 0, width, height, null);

            final WritableRaster alphaRaster = alphaImage.getRaster();
            int[] original2 = new int[4];
            int[] alpha2 = new int[4];
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    original2 = raster.getPixel(x, y, original2);
                    alpha2 = alphaRaster.getPixel(x, y, alpha2);
                    original2[3] = 0xFF - alpha2[0];
                    if (resizeAlpha) {
                        original2[3] = original2[3] > 200 ? 0xFF : 0;
                    }
                    if (factor != NORMAL_FACTOR) {
                        final double brightnessTarget = ColorUtils.luminance(original2);
                        original2[0] = (int) (brightnessTarget + factor * (original2[0] - brightnessTarget));
                        original2[1] = (int) (brightnessTarget + factor * (original2[1] - brightnessTarget));
                        original2[2] = (int) (brightnessTarget + factor * (original2[2] - brightnessTarget));
                    }
                    if (targetColor != null) {
                        final Color baseColor = new Color(original2[0], original2[1], original2[2]);
                        final Color mixedColor = ColorUtils.mixColors(baseColor, targetColor);
                        original2[0] = mixedColor.getRed();
                        original2[1] = mixedColor.getGreen();
                        original2[2] = mixedColor.getBlue();
                    }
                    raster.setPixel(x, y, original2);
                }
            }
        }

        return bufImage;
    }

    /**
     * Return the alpha mask image of this icon, or null if there is none.
     */
    @Override
    public Image getDisabledImage() {
        return getAlphaImage(true);
    }

    private Image getAlphaImage(final boolean skipCache) {
        // The mask is memoized on the first call, so skipCache only matters for the load that
        // fills the field. A null result is not kept, and every later call loads again.
        if (alphaImage == null) {
            alphaImage = resolvedSource.loadImage(getAlphaName(), skipCache);
        }
        return alphaImage;
    }

    protected String getAlphaName() {
        // The mask name is derived from the base name: "logo" gives "logo_alpha".
        return baseName + "_alpha";
    }

    /**
     * The fields are not cleared, so later calls return the same flushed objects. Cache entries
     * are not touched.
     */
    public void flushImages() {
        if (cachedIcon != null) {
            cachedIcon.getImage().flush();
        }
        if (selectedIcon != null) {
            selectedIcon.getImage().flush();
        }

        if (defaultImage != null) {
            defaultImage.flush();
        }
    }

    static ImageWaiter getTracker() {
        return IMAGE_TRACKER;
    }
}
