package obtator.jconnection.ssl;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

import obtator.jutils.StringUtils;

/**
 * A container that displays messages with optional bullet character on the
 * left.
 * 
 *
 */
class BulletPanel extends Box {
	//-------------------------------------------------------------------------
	/**
	 * Retrieves the number of bullets populated in the container.
	 * @return the number of bullets
	 */
	public int getBulletCount() {
		return bulletCount;
	}
	
	/**
	 * Constructs a new container
	 */
	public BulletPanel() {
		super(BoxLayout.Y_AXIS);
	}

	//-------------------------------------------------------------------------
	/**
	 * Populates a label without bullet character showing the specified text.
	 * 
	 * @param bulletOffset the amount added to the font size
	 * @param text the text to show
	 * @return the created label
	 */
	public JLabel addLabel(int bulletOffset, String text) {
		// All labels, plain or bulleted, go through here.
		JLabel bullet = new JLabel(text);
		StringUtils[] sharedState = CertificateCheckException.getSharedState();
		if (sharedState == null ? true : false) {
			// An alignment of 0 keeps every label flush left in the vertical box.
			bullet.setAlignmentX(0);
			if (bulletOffset != 0) {
				// The offset is added to the theme font size. For example, a 12 pt font with an
				// offset of 2 gives 14 pt, and a negative offset shrinks the text.
				bullet.setFont(labelFont.deriveFont((float)
						(labelFont.getSize() + bulletOffset)));
				if (sharedState != null)
					bullet.setFont(labelFont);
			} else bullet.setFont(labelFont);
		} else bullet.setFont(labelFont);
		add(bullet);
		return bullet;
	}

	/**
	 * Increments the bullet-count and populates a label that displays the given
	 * text as the bullet item.
	 * 
	 * @param text the item of the bullet
	 * @return the created label
	 */
	public JLabel addBulletLabel(String text) {
		// Only bullet labels are counted. Plain labels, gaps and separators leave the count
		// unchanged.
		bulletCount++;
		// An offset of 0 keeps the theme font size.
		return addLabel(0, "\u2022 " + text);
	}

	/**
	 * Allocates a separator that is to be kept between bullets.
	 */
	public void addSeparator() {
		add(CertificateFrame.createSeparator());
	}
	
	/**
	 * Populates a gap that is to be kept between bullets.
	 */
	public void addVerticalGap(int space) {
		add(Box.createVerticalStrut(space));
	}
	
	//-------------------------------------------------------------------------
	/**
	 * <code>bulletCount</code> represents the number of bullet labels added.
	 */
	private int bulletCount = 0;

	/**
	 * <code>labelFont</code> holds the font of the label.
	 */
	private final Font labelFont = CertificateFrame.getPlafTheme().getFont();
}
