/*
 * Holds one loaded icon or image as an expirable cache entry stamped with its creation time; each
 * constructor fills one of the two fields and leaves the other null.
 */
package trader.common;

import java.awt.Image;

import javax.swing.ImageIcon;

import jutils.thread.Expirable;

public class CachedImage implements Expirable {
    private final ImageIcon icon;
    private final Image image;
    private long timestamp;

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public void expire() {
    }

    public ImageIcon getIcon() {
        return this.icon;
    }

    public Image getImage() {
        return this.image;
    }

    private void setTimestamp(long timetamp) {
        this.timestamp = timetamp;
    }

    public CachedImage(ImageIcon icon) {
        this.icon = icon;
        this.timestamp = System.currentTimeMillis();
        this.image = null;
    }

    public CachedImage(Image image) {
        this.image = image;
        this.timestamp = System.currentTimeMillis();
        this.icon = null;
    }

    /**
     * Keys by the icon's string form when an icon is held, otherwise by the image's.
     */
    @Override
    public Comparable getKey() {
        if (this.icon != null) {
            return this.icon.toString();
        }
        return this.image.toString();
    }

    /**
     * IconCache calls this with the current time on each cache hit, so frequently fetched entries
     * keep a fresh timestamp.
     */
    static void setTimestampOf(CachedImage icon, long timetamp) {
        icon.setTimestamp(timetamp);
    }
}
