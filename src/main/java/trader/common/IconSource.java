package trader.common;

import java.awt.Image;

import javax.swing.Icon;

import obtator.jauthentication.IconProvider;

/**
 * The default size-specific getters ignore the requested size and return the fixed-size image or
 * icon. Implementations override them to supply real sizes.
 */
public interface IconSource extends IconProvider {
    Image getImage();

    default Image getImageForSize(int imageSize) {
        return this.getImage();
    }

    /**
     * The default does nothing, for sources whose images do not depend on scale.
     */
    default void onScaleChanged(double dscale) {
        // Nothing to do by default
    }

    Image getDisabledImage();

    default Icon getIconForSize(int imageSize) {
        return this.getIcon();
    }

    /**
     * The icon at the given size, as the look-and-feel defaults ask for it.
     */
    default Icon getScaled(int imageSize) {
        return this.getIconForSize(imageSize);
    }

    @Override
    Icon getIcon();

    default Icon getMediumIconForSize(int size) {
        return this.getRolloverIcon();
    }

    Icon getRolloverIcon();

    default Icon getSmallIconForSize(int size) {
        return this.getLargeIcon();
    }

    Icon getLargeIcon();

    Image getLargeImage();

    Image getSmallImage();

    IconSource getAlternate();

    Image getImageOfSize(int size);

    /**
     * Returns a scaled image.
     */
    Image getScaledImage(int iconSize, float dscale);
}
