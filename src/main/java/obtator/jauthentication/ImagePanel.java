/*
 * Panel that paints one image centred in its bounds and reports the image's size as both its
 * preferred and minimum size. setImage, painting and the size getters all synchronize on the
 * panel, so the image and its size always change together.
 */
package obtator.jauthentication;

import static obtator.trader.common.ComponentUtils.scaleImage;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ImagePanel extends JPanel {

    private BufferedImage image;

    private Dimension size;

    final ImagePanelHost owner;

    ImagePanel(ImagePanelHost host, BufferedImage image) {
        super();
        this.owner = host;
        setImage(image);
    }

    synchronized void setImage(BufferedImage image) {
        boolean isWLI = Flags.getValue() != null;
        // With Flags set, a null image becomes a blank 240x32 image, and other images are rescaled
        // to the owner's scaled height when the owner's scale is not 1. Without Flags, a null
        // image gives a zero size.
        if (isWLI) {
            if (null == image)
                image = new BufferedImage(240, 32, BufferedImage.TYPE_INT_RGB);
            else if (owner.scale != 1.0F)
                image = scaleImage(image, owner.scale(image.getHeight()));
        }
        this.image = image;
        size = this.image == null ? new Dimension()
                : new Dimension(this.image.getWidth(), this.image.getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        synchronized(this) {
            // For example, a panel 300 wide holding a 240-wide image draws at x = (300 - 240) / 2
            // = 30.
            int x = (getWidth() - size.width) / 2;
            int y = (getHeight() - size.height) / 2;
            g.drawImage(image, x, y, this);
        }
    }

    @Override
    public synchronized Dimension getPreferredSize() {
        return size;
    }

    @Override
    public synchronized Dimension getMinimumSize() {
        return size;
    }
}
