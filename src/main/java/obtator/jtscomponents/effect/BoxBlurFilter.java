/*
 * Blurs an image with repeated box averages, as a BufferedImageOp whose output keeps the source's
 * size and coordinates. filter reads the source into an array of packed ints and, for each
 * iteration, runs blurPass twice between two buffers. The first pass averages along rows and
 * stores the result transposed. The second pass averages those transposed rows, which are the
 * original columns, and transposes them back. After the last iteration the first buffer again
 * holds the image in normal row order and is written to the destination.
 */
package obtator.jtscomponents.effect;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

public class BoxBlurFilter
        implements BufferedImageOp {
    /**
     * Number of horizontal-then-vertical pass pairs; with zero, the destination receives an
     * unblurred copy of the source.
     */
    private int iterations;
    /**
     * Each radius r sets a window of 2r+1 pixels along its axis (hRadius across rows, vRadius down
     * columns); a radius of 0 gives a one-pixel window, so that axis is only copied.
     */
    private int hRadius;
    private int vRadius;

    public BoxBlurFilter(int iterations, int hRadius, int vRadius) {
        this.iterations = iterations;
        this.hRadius = hRadius;
        this.vRadius = vRadius;
    }

    @Override
    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        String[] arrstring = FocusManager.getStringTable();
        int width = src.getWidth();
        int height = src.getHeight();
        if (arrstring != null && dst == null) {
            dst = this.createCompatibleDestImage(src, null);
        }
        // Two full-size buffers are enough because each pass reads one and writes the other; the
        // second pass of every iteration writes back into cache1, so cache1 holds the latest
        // result when the loop ends.
        int[] cache1 = new int[width * height];
        int[] cache2 = new int[width * height];
        this.getPixels(src, 0, 0, width, height, cache1);
        int j = 0;
        while (j < this.iterations) {
            this.blurPass(cache1, cache2, width, height, this.hRadius);
            // Width and height are swapped because cache2 is transposed: it holds width rows of
            // height pixels, so this pass blurs the original columns with vRadius and restores row
            // order in cache1.
            this.blurPass(cache2, cache1, height, width, this.vRadius);
            ++j;
            if (arrstring == null) {
                return dst;
            }
        }
        this.setPixels(dst, 0, 0, width, height, cache1);
        return dst;
    }

    // Blurs each row and writes the result transposed, so a second pass blurs the other axis.
    public void blurPass(int[] src, int[] dst, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        String[] arrstring = FocusManager.getStringTable();
        int divisor = 2 * radius + 1;
        // divides a channel sum by the kernel size
        int[] table = new int[256 * divisor];
        // Example: radius 2 gives divisor 5 and 1280 entries, covering every channel sum from 0 to
        // 5 × 255 = 1275, with table[1275] = 255 and table[7] = 1, so the average truncates.
        int i = 0;
        while (i < table.length) {
            table[i] = i / divisor;
            ++i;
            if (arrstring == null) break;
        }
        int srcIndex = arrstring == null ? i : 0;
        int i2 = 0;
        while (i2 < height) {
            // Output for row i2, column j goes to j × height + i2, its transposed position; with
            // height 3, row 1 fills indices 1, 4, 7 and so on.
            int dstIndex = i2;
            int ta = 0;
            int tr = 0;
            int tg = 0;
            int tb = 0;
            // Primes the window for column 0 with the 2r+1 pixels around it, clamping indices to
            // the row, so edge pixels count several times: radius 2 at column 0 sums pixels 0, 0,
            // 0, 1, 2.
            int j = -radius;
            while (true) {
                if (j > radius) {
                    j = 0;
                    break;
                }
                int currentIndex = clampIndex(j, 0, width - 1);
                int pixel = src[srcIndex + currentIndex];
                ta += pixel >> 24 & 255;
                tr += pixel >> 16 & 255;
                tg += pixel >> 8 & 255;
                tb += pixel & 255;
                ++j;
                if (arrstring == null) break;
            }
            while (j < width) {
                dst[dstIndex] = table[ta] << 24 | table[tr] << 16 | table[tg] << 8 | table[tb];
                if (arrstring == null) break;
                // Slides the window one column right by adding the pixel entering at j + r + 1 and
                // removing the one leaving at j − r, both clamped to the row, so the cost per
                // pixel does not grow with the radius.
                int indexWhereToAdd = j + radius + 1;
                if (indexWhereToAdd > widthMinus1) {
                    indexWhereToAdd = widthMinus1;
                }
                int indexWhereToRemove = j - radius;
                if (indexWhereToRemove < 0) {
                    indexWhereToRemove = 0;
                }
                int pixelToAdd = src[srcIndex + indexWhereToAdd];
                int pixelToRemove = src[srcIndex + indexWhereToRemove];
                ta += (pixelToAdd >> 24 & 255) - (pixelToRemove >> 24 & 255);
                // The masked values are subtracted before shifting, so the signed difference is
                // shifted arithmetically and stays correct when negative.
                tr += (pixelToAdd & 16711680) - (pixelToRemove & 16711680) >> 16;
                tg += (pixelToAdd & 65280) - (pixelToRemove & 65280) >> 8;
                tb += (pixelToAdd & 255) - (pixelToRemove & 255);
                dstIndex += height;
                ++j;
            }
            srcIndex += width;
            ++i2;
            if (arrstring == null) return;
        }
    }

    @Override
    public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel dstColorModel) {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (dstColorModel == null) {
                dstColorModel = src.getColorModel();
            }
        }
        return new BufferedImage(dstColorModel, dstColorModel.createCompatibleWritableRaster(src.getWidth(), src.getHeight()), dstColorModel.isAlphaPremultiplied(), null);
    }

    @Override
    public Rectangle2D getBounds2D(BufferedImage src) {
        return new Rectangle(0, 0, src.getWidth(), src.getHeight());
    }

    @Override
    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (dstPt == null) {
                dstPt = new Point2D.Double();
            }
            dstPt.setLocation(srcPt.getX(), srcPt.getY());
        }
        return dstPt;
    }

    @Override
    public RenderingHints getRenderingHints() {
        return null;
    }

    public int[] getPixels(BufferedImage image, int x, int y, int width, int height, int[] pixels) {
        String[] arrstring = FocusManager.getStringTable();
        int type = image.getType();
        if (arrstring != null) {
            // Types 1 and 2 are BufferedImage.TYPE_INT_RGB and TYPE_INT_ARGB, whose raster
            // elements are already one packed int per pixel and are copied directly; other types
            // go through getRGB, which converts to default ARGB.
            if (type == 2) {
                return (int[]) image.getRaster().getDataElements(x, y, width, height, pixels);
            }
            if (type == 1) return (int[]) image.getRaster().getDataElements(x, y, width, height, pixels);
        } else {
            if (type == 2) return (int[]) image.getRaster().getDataElements(x, y, width, height, pixels);
        }
        return image.getRGB(x, y, width, height, pixels, 0, width);
    }

    public void setPixels(BufferedImage image, int x, int y, int width, int height, int[] pixels) {
        String[] arrstring = FocusManager.getStringTable();
        int type = image.getType();
        if (arrstring != null) {
            if (type != 2) {
                if (type != 1) {
                    image.setRGB(x, y, width, height, pixels, 0, width);
                    return;
                }
            }
            image.getRaster().setDataElements(x, y, width, height, pixels);
            return;
        }
        image.setRGB(x, y, width, height, pixels, 0, width);
    }

    private int clampIndex(int index, int minIndex, int maxIndex) {
        String[] arrstring = FocusManager.getStringTable();
        // Keeps index within [minIndex, maxIndex]; clampIndex(-2, 0, 9) gives 0 and clampIndex(11,
        // 0, 9) gives 9.
        if (arrstring != null) {
            if (index < minIndex) {
                return minIndex;
            }
            if (index <= maxIndex) return index;
            return maxIndex;
        }
        if (index > minIndex) return maxIndex;
        return index;
    }
}
