/*
 * Single-line text field UI that draws its own background and a small downward arrow at the right
 * edge for fields that implement ArrowComponent with the arrow visible. The editor rectangle is
 * narrowed by the arrow width plus offset so text stays clear of it, and isArrowHit uses the same
 * position to decide whether a click hit the arrow. handleArrowClick is the package-level way to
 * ask that of a mouse event. The first installed field also registers a shared, application-wide
 * mouse listener, and each field gets the focus effect unless it opts out.
 */
package obtator.jtscomponents.plaf;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.JTextComponent;

import mivalia.DontObfuscate;
import obtator.jtscomponents.effect.FocusManager;

public class LauncherTextFieldUI extends MetalTextFieldUI implements DontObfuscate {
	private int m_arrowHeight = 5;
	private int m_arrowWidth = 9;
	private int m_arrowOffset = 3;
	/**
	 * Holds the hover listener until the first installUI takes it. getAndSet(null) makes the take
	 * atomic, so concurrent installs cannot both add it to the Toolkit.
	 */
	static private AtomicReference<AWTEventListener> installedListener = new AtomicReference<AWTEventListener>(
			new HoverCursorListener());

	public static ComponentUI createUI(JComponent c) {
		return new LauncherTextFieldUI();
	}

	/**
	 * Overrides {@code MetalTextFieldUI.installUI} to add the focus effect.
	 * 
	 * @param c
	 *            the component to install the focus effect on
	 */
	@Override
	public void installUI(JComponent c) {
		// the shared mouse listener is registered only once, by the first installed field
		AWTEventListener listener = installedListener.getAndSet(null);
		if (listener != null) {
			Toolkit.getDefaultToolkit().addAWTEventListener(listener,
					AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}

		super.installUI(c);

		// Any non-null value of SUPPRESS_FOCUS_EFFECT, even Boolean.FALSE, suppresses the focus
		// listener.
		Object o = c.getClientProperty("SUPPRESS_FOCUS_EFFECT");
		if (o == null) {
			c.addFocusListener(FocusManager.getInstance());
		}
	}

	/**
	 * Overrides {@code MetalTextFieldUI.uninstallUI} to remove the focus effect.
	 * 
	 * @param c
	 *            the component that has the effect installed
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		c.removeFocusListener(FocusManager.getInstance());
	}

	@Override
	public void update(Graphics g, JComponent c) {
		JTextComponent editor = (JTextComponent) c;
		if (editor.getForeground() instanceof javax.swing.plaf.ColorUIResource)
			if (!editor.isEditable())
				editor.setForeground(new javax.swing.plaf.ColorUIResource(ThemeManager.getCurrentSecondaryPallet()
						.getReadOnlyForeground()));
			else
				editor.setForeground(UIManager.getColor("TextField.foreground"));
		// Order matters: background first, then the arrow, then the inherited painting.
		// paintBackground is empty, so that painting does not cover the first two.
		paintEditorBackground(g, c);
		paintArrow(g, c);
		super.update(g, c);
	}

	private void paintEditorBackground(Graphics g, Component c) {
		g.setColor(c.getBackground());
		// Uses the inherited rectangle, not the narrowed one below, so the fill also covers the
		// arrow area, from x=0 to its right edge.
		Rectangle vr = super.getVisibleEditorRect();
		g.fillRect(0, vr.y, (int) vr.getWidth() + vr.x, (int) vr.getHeight());
	}

	@Override
	protected void paintBackground(Graphics g) {
	}

	@Override
	protected Rectangle getVisibleEditorRect() {
		Rectangle r = super.getVisibleEditorRect();
		if (r != null) {
			// Reserves the arrow's 12 pixels (9 + 3), so a 200-pixel-wide editor rectangle becomes
			// 188.
			r.width -= (m_arrowWidth + m_arrowOffset);
		}
		return r;
	}

	private void paintArrow(Graphics g, JComponent c) {
		if (!(c instanceof ArrowComponent))
			return;

		if (!((ArrowComponent) c).isArrowVisible())
			return;

		// For a 150x24 field with a right inset of 2, x = 150 - 9 - 3 - 2 = 136 and y = (24 - 5) /
		// 2 = 9.
		int x = c.getSize().width - m_arrowWidth - m_arrowOffset - c.getInsets().right;
		int y = (c.getSize().height - m_arrowHeight) / 2;

		paintArrowAt(c, g, x, y);
	}

	private boolean isArrowHit(final JComponent c, java.awt.Point point) {
		int btnLeftOperand = point.x;
		int btnRightOperand = c.getSize().width - m_arrowWidth - m_arrowOffset - c.getInsets().right;
		// Only the x coordinate counts: any point right of the arrow's left edge, at any height,
		// is a hit.
		return btnLeftOperand > btnRightOperand;
	}

	public void paintArrowAt(Component ownerComponent, Graphics g, int x, int y) {
		g.translate(x, y);
		g.setColor(ownerComponent.getForeground());

		drawArrow(g, m_arrowWidth, m_arrowHeight);
		// restore translation
		g.translate(-x, -y);
	}

	public static void drawArrow(Graphics g, int arrowWidth, int arrowHeight) {
		// Each row is two pixels narrower and one pixel further right. With width 9 and height 5
		// the rows span x 0-9, 1-8, 2-7, 3-6 and 4-5, forming a downward triangle.
		for (int i = 0; i < arrowHeight; ++i) {
			g.drawLine(i, i + 1, i + arrowWidth, i + 1);
			arrowWidth -= 2;
		}
	}

	private static boolean isArrowClicked(final MouseEvent e) {
		Component c = (Component) e.getSource();
		if (!(c instanceof ArrowComponent)) {
			return false;
		}
		if (!((ArrowComponent) c).isArrowVisible()) {
			return false;
		}
		// Only a JTextField whose UI is this class can report a hit; any other ArrowComponent
		// gives false.
		if (c instanceof JTextField) {
			if (!(((JTextField) c).getUI() instanceof LauncherTextFieldUI)) {
				return false;
			}
			return ((LauncherTextFieldUI) ((JTextField) c).getUI()).isArrowHit((JComponent) c, e.getPoint());
		}
		return false;
	}

	static boolean handleArrowClick(final MouseEvent e) {
		return (isArrowClicked(e));
	}
}
