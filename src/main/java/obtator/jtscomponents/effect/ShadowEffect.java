/*
 * Draws a coloured glow around a target component's focus outline, in a window that is 25 px
 * larger than the target on every side. paintEffect has the renderer (or the default painter) draw
 * the target's shape into a translucent image offset by 25 px. It then blurs that image, recolours
 * it with a per-channel lookup table, softens it again and cuts the original shape out, leaving
 * only the halo. The result is kept in cachedImage and reused for opaque targets; detach,
 * updateBounds and target resizes clear it. Client properties on the target can turn the glow or
 * blur off, or pick another glow colour.
 */
package obtator.jtscomponents.effect;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import obtator.jtscomponents.plaf.LookAndFeelTheme;
import obtator.jutils.StringUtils;

public class ShadowEffect extends FocusEffect {
	public static final String FOCUS_GLOW_OFF_KEY = "DISABLE_FOCUS_GLOW";
	public static final String BLUR_OFF_KEY = "DISABLE_BLUR";
	public static final int EFFECT_SIZE = 100;
	private static final FocusRenderer DEFAULT_PAINTER;
	/**
	 * Margin on each side between the target and the effect bounds; setSize adds twice this and
	 * setLocation subtracts it, so a 100x30 target at (10,10) gets a 150x80 effect at (-15,-15).
	 */
	private static final int OFFSET = 25;
	/**
	 * One table entry per possible 8-bit channel value.
	 */
	private static final int LUT_SIZE = 256;
	/**
	 * Spreads the sharp outline outward before it is recoloured.
	 */
	private final BoxBlurFilter blurOp;
	/**
	 * Softens the recoloured halo's edge after the lookup has made it solid.
	 */
	private final BoxBlurFilter fadeOp;
	/**
	 * Red, green, blue and alpha tables for the constructor colour, in the order ShortLookupTable
	 * applies them to ARGB pixels.
	 */
	private final short[][] lookupTable;
	/**
	 * Tables for colours given by the "FloatingFocus.color" client property, keyed by colour; the
	 * shown code only adds entries.
	 */
	private final Map<Color, short[][]> tableCache;
	/**
	 * Last rendered halo at the effect's size; null means paintEffect must render it again.
	 */
	private BufferedImage cachedImage;
	
	public ShadowEffect(final Color color, final int blurRadiusX, final int blurRadiusY, final int blurPasses, final int fadeRadiusX, final int fadeRadiusY, final int fadePasses) {
		super(100);
		this.lookupTable = new short[4][];
		this.tableCache = new HashMap<Color, short[][]>();
		this.cachedImage = null;
		this.buildLookupTable(color, this.lookupTable);
		this.blurOp = new BoxBlurFilter(blurRadiusX, blurRadiusY, blurPasses);
		this.fadeOp = new BoxBlurFilter(fadeRadiusX, fadeRadiusY, fadePasses);
		this.setMargins(0, 0, 0, 0);
		this.setEnabled(false);
		if (StringUtils.getGuard() == null) {
			FocusManager.setStringTable(new String[3]);
		}
	}
	
	public ShadowEffect(final LookAndFeelTheme lookAndFeelTheme, final int blurRadiusX, final int blurRadiusY, final int blurPasses, final int fadeRadiusX, final int fadeRadiusY, final int fadePasses) {
		this(lookAndFeelTheme.getPalette().getFocusColor(), blurRadiusX, blurRadiusY, blurPasses, fadeRadiusX, fadeRadiusY, fadePasses);
	}
	
	// Fills every colour channel with the given colour; the alpha channel keeps 0 transparent and makes everything else opaque.
	private void buildLookupTable(final Color color, final short[][] tables) {
		tables[0] = new short[ShadowEffect.LUT_SIZE];
		tables[1] = new short[ShadowEffect.LUT_SIZE];
		tables[2] = new short[ShadowEffect.LUT_SIZE];
		final String[] stringTable = FocusManager.getStringTable();
		tables[3] = new short[ShadowEffect.LUT_SIZE];
		for (int i = 0; i < ShadowEffect.LUT_SIZE; ++i) {
			tables[0][i] = (short)color.getRed();
			tables[1][i] = (short)color.getGreen();
			tables[2][i] = (short)color.getBlue();
			tables[3][i] = (short)((stringTable == null) ? i : ((i == 0) ? 0 : 255));
			if (stringTable == null) {
				break;
			}
		}
	}
	
	@Override
	public void detach() {
		this.cachedImage = null;
		super.detach();
	}
	
	@Override
	public void updateBounds() {
		this.cachedImage = null;
		super.updateBounds();
	}
	
	@Override
	protected void paintRenderer(final Graphics graphics) {
		// Moves the origin so the renderer draws at the target's position inside the enlarged
		// effect bounds, then restores it for later painting.
		graphics.translate(ShadowEffect.OFFSET, ShadowEffect.OFFSET);
		super.paintRenderer(graphics);
		graphics.translate(-ShadowEffect.OFFSET, -ShadowEffect.OFFSET);
	}
	
	@Override
	protected void paintEffect(final Graphics2D graphics2D) {
		final String[] stringTable = FocusManager.getStringTable();
		// No glow when the target turns it off by client property, is disabled or not focusable,
		// or is a button that does not paint focus.
		final boolean glowEnabled = this.isFocusGlowEnabled(this.getTargetComponent());
		if (stringTable != null) {
			if (!glowEnabled) {
				return;
			}
			if (!this.getTargetComponent().isEnabled()) {
				return;
			}
			if (!this.getTargetComponent().isFocusable()) {
				return;
			}
			if (this.getTargetComponent() instanceof AbstractButton) {
				if (!((AbstractButton)this.getTargetComponent()).isFocusPainted()) {
					return;
				}
			}
			// Only opaque targets reuse the cached halo; for others it is rendered again on every
			// paint.
			if (this.cachedImage != null && this.getTargetComponent().isOpaque()) {
				graphics2D.drawImage(this.cachedImage, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), null);
				return;
			}
		}
		short[][] lookupTable = this.lookupTable;
		if (stringTable != null) {
			if (this.getTargetComponent() instanceof JComponent) {
				// A per-component colour replaces the default tables; its tables are built on
				// first use and then taken from tableCache.
				final Color color = (Color)((JComponent)this.getTargetComponent()).getClientProperty("FloatingFocus.color");
				if (color != null) {
					lookupTable = this.tableCache.get(color);
					if (lookupTable == null) {
						lookupTable = new short[4][0];
						this.buildLookupTable(color, lookupTable);
						this.tableCache.put(color, lookupTable);
					}
				}
			}
			// The image needs an alpha channel for the blur, the lookup and the DstOut mask below.
			this.cachedImage = this.getGraphicsConfiguration().createCompatibleImage(this.getWidth(), this.getHeight(), Transparency.TRANSLUCENT);
		}
		// The target's outline is drawn shifted by OFFSET, matching paintRenderer, so it sits in
		// the middle of the enlarged image.
		final Graphics2D imageGraphics = this.cachedImage.createGraphics();
		imageGraphics.setFont((stringTable != null && this.getTargetComponent() != null) ? this.getTargetComponent().getFont() : this.getFont());
		imageGraphics.clipRect(0, 0, this.cachedImage.getWidth(), this.cachedImage.getHeight());
		imageGraphics.translate(ShadowEffect.OFFSET, ShadowEffect.OFFSET);
		if (stringTable == null || this.getRenderer() != null) {
			this.getRenderer().paint(imageGraphics, this.getTargetComponent());
		}
		else {
			ShadowEffect.DEFAULT_PAINTER.paint(imageGraphics, this.getTargetComponent());
		}
		imageGraphics.dispose();
		final boolean blurDisabled = this.isBlurDisabled(this.getTargetComponent());
		if (stringTable == null) {
			return;
		}
		if (!blurDisabled) {
			// Blur the outline, tint it, soften it again and cut the original shape out of it.
			final BufferedImage compatibleImage = this.getGraphicsConfiguration().createCompatibleImage(this.getWidth(), this.getHeight(), Transparency.TRANSLUCENT);
			// Blurring into a new image keeps the sharp shape in cachedImage, which the mask step
			// below still needs.
			this.blurOp.filter(this.cachedImage, compatibleImage);
			// Each pixel takes the glow colour, and any alpha above 0 becomes 255, so the blurred
			// spread becomes a solid shape wider than the original.
			new LookupOp(new ShortLookupTable(0, lookupTable), null).filter(compatibleImage, compatibleImage);
			this.fadeOp.filter(compatibleImage, compatibleImage);
			final Graphics2D maskGraphics = compatibleImage.createGraphics();
			// DstOut clears the halo wherever the original shape is opaque, so the glow shows only
			// outside the component.
			maskGraphics.setComposite(AlphaComposite.DstOut);
			maskGraphics.drawImage(this.cachedImage, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), null);
			// The finished halo replaces the plain outline as the cache for the next paint.
			this.cachedImage = compatibleImage;
		}
		graphics2D.drawImage(this.cachedImage, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), null);
	}
	
	private boolean isBlurDisabled(final Component component) {
		final String[] stringTable = FocusManager.getStringTable();
		if (stringTable == null) {
			return component instanceof JComponent;
		}
		if (component instanceof JComponent) {
			// The DISABLE_BLUR property decides; without it, or for a component that is not a
			// JComponent, blurring stays on.
			final Boolean disabled = (Boolean)((JComponent)component).getClientProperty("DISABLE_BLUR");
			if (disabled != null) {
				return disabled;
			}
		}
		return false;
	}
	
	private boolean isFocusGlowEnabled(final Component component) {
		final String[] stringTable = FocusManager.getStringTable();
		if (stringTable == null) {
			return component instanceof JComponent;
		}
		if (component instanceof JComponent) {
			// DISABLE_FOCUS_GLOW set to true turns the glow off; a missing property means the glow
			// is on.
			final Boolean disabled = (Boolean)((JComponent)component).getClientProperty("DISABLE_FOCUS_GLOW");
			if (disabled != null) {
				return !disabled;
			}
		}
		return true;
	}
	
	@Override
	public void setSize(final int width, final int height) {
		// Adds OFFSET on both sides of each dimension.
		super.setSize(width + 50, height + 50);
	}
	
	@Override
	public void setLocation(final int x, final int y) {
		// Moves the effect up and left by OFFSET so the target stays centred in it.
		super.setLocation(x - ShadowEffect.OFFSET, y - ShadowEffect.OFFSET);
	}
	
	@Override
	public void onTargetResized(final ComponentEvent componentEvent) {
		// A new target size makes the cached halo the wrong shape, so it is dropped.
		this.cachedImage = null;
		super.onTargetResized(componentEvent);
	}
	
	static {
		DEFAULT_PAINTER = SwingPaintEffect.INSTANCE;
	}
}
