/*
 * Draws a focus effect as a transparent overlay in a root pane's layered pane, held over a target
 * component. attach registers four listener objects on the target, adds the overlay at the
 * target's base layer plus a fixed offset, and sizes it through updateBounds; detach undoes all of
 * this. The target, an optional FocusRenderer and the margins are shared state: the renderer picks
 * the overlay's size and offset, and the margins widen the viewport clip. Painting clips to what
 * is visible of the target and its viewport, lets the renderer draw, and then calls the subclass's
 * paintEffect. The on-prefixed handlers keep the overlay's position and size in step with the
 * target.
 */
package obtator.jtscomponents.effect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import obtator.jtscomponents.SwingUtils;
import obtator.jutils.StringUtils;

public abstract class FocusEffect
        extends JComponent {
    private static final Point ORIGIN = new Point(0, 0);
    /**
     * Built once per effect, so addListeners and removeListeners use the same instances; a new
     * object would not match and would stay registered.
     */
    private final ComponentListener componentListener = new ComponentForwarder(this);
    private final HierarchyListener hierarchyListener = new HierarchyForwarder(this);
    private final HierarchyBoundsListener boundsListener = new AncestorBoundsForwarder(this);
    private final PropertyChangeListener propertyListener = new PropertyForwarder(this);
    /**
     * Offset added to the target's base layer from SwingUtils.getLayer2 when the overlay joins the
     * layered pane.
     */
    private final int layer;
    private final Insets margins = new Insets(0, 0, 0, 0);
    private Component target = null;
    private FocusRenderer renderer = null;
    /**
     * Read only through the static isSuppressed accessor; setSuppressed(true) only stores it,
     * while false also calls updateBounds.
     */
    private boolean suppressed = false;

    public Component getTargetComponent() {
        return this.target;
    }

    public FocusRenderer getRenderer() {
        return this.renderer;
    }

    public FocusEffect(int layer) {
        String[] arrstring = FocusManager.getStringTable();
        // Not opaque, so Swing paints what lies beneath first and only what the renderer and
        // paintEffect draw covers the target.
        this.setOpaque(false);
        this.layer = layer;
        if (arrstring == null) {
            StringUtils.setGuard(new int[3]);
        }
    }

    public void attachTo(Component component) {
        this.attach(component, null);
    }

    public void attach(Component component, FocusRenderer renderer) {
        String[] arrstring = FocusManager.getStringTable();
        JRootPane rootPane;
        Component layerSource;
        if (arrstring != null) {
            // Re-attaching the same component does nothing; any other call detaches from the old
            // target first, so listeners are removed from it before being added to the new one.
            if (this.target == component) return;
            this.detach();
            this.target = component;
            if (this.target == null) return;
            // Focus in an editable combo box lands on its editor, and the combo box becomes the
            // target so the effect covers the whole control; the root pane and layer are still
            // taken from the original component.
            if (this.target.getParent() instanceof JComboBox) {
                this.target = this.target.getParent();
            }
            this.renderer = renderer;
            this.addListeners();
            rootPane = SwingUtilities.getRootPane(component);
            // Without a root pane, the target and its listeners are kept but the overlay is added
            // nowhere; onHierarchyChanged re-attaches it once the target has a window.
            if (rootPane == null) return;
            layerSource = component;
        } else {
            rootPane = SwingUtilities.getRootPane(this.target.getParent());
            layerSource = rootPane;
        }
        int baseLayer = SwingUtils.getLayer2(layerSource);
        rootPane.getLayeredPane().add(this, new Integer(baseLayer + this.layer));
        // updateBounds returns early unless the overlay has a window ancestor, which the add above
        // gives it.
        rootPane.revalidate();
        this.updateBounds();
    }

    public void detach() {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (this.target != null) {
                this.removeListeners();
                this.target = null;
                this.renderer = null;
            }
            if (this.getParent() == null) return;
            // Bounds are read and repainted on the parent before removal so the area the overlay
            // last covered is redrawn without it.
            Rectangle bounds = this.getBounds();
            this.getParent().repaint(bounds.x, bounds.y, bounds.width, bounds.height);
            this.getParent().remove(this);
            return;
        }
        Rectangle bounds = this.getBounds();
        this.getParent().repaint(bounds.x, bounds.y, bounds.width, bounds.height);
        this.getParent().remove(this);
    }

    protected void addListeners() {
        this.target.addComponentListener(this.componentListener);
        this.target.addHierarchyListener(this.hierarchyListener);
        this.target.addHierarchyBoundsListener(this.boundsListener);
        this.target.addPropertyChangeListener(this.propertyListener);
    }

    protected void removeListeners() {
        this.target.removeComponentListener(this.componentListener);
        this.target.removeHierarchyListener(this.hierarchyListener);
        this.target.removeHierarchyBoundsListener(this.boundsListener);
        this.target.removePropertyChangeListener(this.propertyListener);
    }

    public void updateBounds() {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (this.target == null) return;
            if (SwingUtilities.getWindowAncestor(this) == null) return;
            if (this.renderer == null) {
                // Without a renderer the overlay covers the target exactly; with one, the renderer
                // supplies the size and an offset in target coordinates, so a location of (-3, -3)
                // puts the overlay 3 pixels up and left of the target's corner.
                this.setSize(this.target.getSize());
                this.setLocation(SwingUtilities.convertPoint(this.target, ORIGIN, this.getParent()));
            } else {
                this.setSize(this.renderer.getEffectSize(this.target));
                this.setLocation(SwingUtilities.convertPoint(this.target, this.renderer.getEffectLocation(this.target), this.getParent()));
            }
            this.repaint();
            return;
        }
        this.setLocation(SwingUtilities.convertPoint(this.target, this.renderer.getEffectLocation(this.target), this.getParent()));
        this.repaint();
    }

    @Override
    protected final void paintComponent(Graphics graphics) {
        String[] arrstring = FocusManager.getStringTable();
        // Works on a copy of the Graphics so the clipping here does not leak to the caller; the
        // copy is disposed afterwards.
        graphics = graphics.create();
        if (arrstring != null) {
            if (this.target != null && this.target.isShowing()) {
                Shape tempClip = graphics.getClip();
                // clipGraphics also runs the renderer, so it draws before paintEffect and under
                // the same clip.
                this.clipGraphics(graphics);
                if (this.isTargetVisible()) {
                    this.paintEffect((Graphics2D) graphics);
                }
                graphics.setClip(tempClip);
            }
            graphics.dispose();
        }
    }

    /**
     * False for a hidden target; a visible target that is not a JComponent counts as visible, and
     * a JComponent counts only if its visible rectangle has nonzero width and height.
     */
    protected boolean isTargetVisible() {
        boolean visible;
        String[] arrstring = FocusManager.getStringTable();
        boolean bl = visible = this.target.isVisible();
        if (arrstring != null) {
            if (!visible) return false;
            bl = visible = this.target instanceof JComponent;
        }
        if (arrstring == null) return bl;
        if (!visible) return true;
        if (((JComponent) this.target).getVisibleRect().width == 0) return false;
        return ((JComponent) this.target).getVisibleRect().height != 0;
    }

    protected void clipGraphics(Graphics graphics) {
        this.clipToVisibleRect(graphics, false);
        this.clipToViewport(graphics);
        this.paintRenderer(graphics);
    }

    protected void setMargins(int top, int left, int bottom, int right) {
        this.margins.top = top;
        this.margins.left = left;
        this.margins.bottom = bottom;
        this.margins.right = right;
    }

    protected Insets getMargins() {
        return (Insets) this.margins.clone();
    }

    /**
     * Clips only the sides where the target's visible rectangle is cut off, one clipRect per side,
     * and since clipRect intersects, the calls combine. A 100-wide target whose visible rect
     * starts at x 20 with width 50 gets the left clip from 20 and also the right clip, because 20
     * + 50 is not 100. Fully visible sides stay unclipped, so the effect may extend past the
     * target there; includeMargin shifts each clipped edge by the matching margin.
     */
    protected void clipToVisibleRect(Graphics graphics, boolean includeMargin) {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (!(this.target instanceof JComponent)) return;
            Dimension targetSize = this.target.getSize();
            Rectangle clip = ((JComponent) this.target).getVisibleRect();
            Point locAsComp = SwingUtilities.convertPoint(this.target, clip.getLocation(), this);
            if (clip.x != 0) {
                graphics.clipRect((includeMargin ? this.margins.left : 0) + clip.x, 0, this.getWidth() - (includeMargin ? this.margins.left : 0) - clip.x, this.getHeight());
            }
            if (clip.y != 0) {
                graphics.clipRect(0, (includeMargin ? this.margins.top : 0) + clip.y, this.getWidth(), this.getHeight() - (includeMargin ? this.margins.top : 0) - clip.y);
            }
            if (targetSize.width != clip.x + clip.width) {
                graphics.clipRect(0, 0, locAsComp.x + clip.x + clip.width + (includeMargin ? this.margins.right : 0), this.getHeight());
            }
            if (targetSize.height == clip.y + clip.height) return;
            graphics.clipRect(0, 0, this.getWidth(), locAsComp.y + clip.y + clip.height + (includeMargin ? this.margins.bottom : 0));
            return;
        }
        Rectangle clip = ((JComponent) this.target).getVisibleRect();
        Point locAsComp = SwingUtilities.convertPoint(this.target, clip.getLocation(), this);
        if (clip.x == clip.x + clip.width) return;
        graphics.clipRect(0, 0, this.getWidth(), locAsComp.y + clip.y + clip.height + (includeMargin ? 1 : 0));
    }

    protected void clipToViewport(Graphics graphics) {
        String[] arrstring = FocusManager.getStringTable();
        // Nearest JViewport ancestor of the target; with none, or with a view that is not a
        // JComponent, nothing is clipped.
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this.target);
        if (arrstring != null) {
            if (viewport == null) return;
            if (!(viewport.getView() instanceof JComponent)) return;
            JComponent view = (JComponent) viewport.getView();
            Rectangle visibleRect = view.getVisibleRect();
            visibleRect.setLocation(SwingUtilities.convertPoint(view, visibleRect.getLocation(), this));
            // Clips to the view's visible area in this overlay's coordinates, grown by the margins
            // on every side; a visible rect at (10, 10) of 50 × 40 with all margins 2 becomes (8,
            // 8, 54, 44).
            graphics.clipRect(visibleRect.x - this.margins.left, visibleRect.y - this.margins.top, visibleRect.width + this.margins.left + this.margins.right, visibleRect.height + this.margins.top + this.margins.bottom);
            return;
        }
        JComponent view = viewport;
        Rectangle visibleRect = view.getVisibleRect();
        visibleRect.setLocation(SwingUtilities.convertPoint(view, visibleRect.getLocation(), this));
        graphics.clipRect(visibleRect.x - this.margins.left, visibleRect.y - this.margins.top, visibleRect.width + this.margins.left + this.margins.right, visibleRect.height + this.margins.top + this.margins.bottom);
    }

    protected void paintRenderer(Graphics graphics) {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (this.renderer == null) return;
            this.renderer.paintFocus(graphics, this.target);
            return;
        }
        this.renderer.paintFocus(graphics, this.target);
    }

    protected abstract void paintEffect(Graphics2D graphics);

    public void setSuppressed(boolean isSuppressed) {
        this.suppressed = isSuppressed;
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (this.suppressed) return;
            this.updateBounds();
            return;
        }
        this.updateBounds();
    }

    /**
     * Moves without resizing, using the same location rule as updateBounds; ignored while the
     * target has no root pane or the overlay has no window.
     */
    protected void onTargetMoved(ComponentEvent e) {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (this.target == null) return;
            if (SwingUtilities.getRootPane(this.target) == null) return;
            if (SwingUtilities.getWindowAncestor(this) == null) return;
            if (this.renderer == null) {
                this.setLocation(SwingUtilities.convertPoint(this.target, ORIGIN, this.getParent()));
            } else {
                this.setLocation(SwingUtilities.convertPoint(this.target, this.renderer.getEffectLocation(this.target), this.getParent()));
            }
            this.repaint();
            return;
        }
        if (SwingUtilities.getRootPane(this.target) == null) return;
        this.setLocation(SwingUtilities.convertPoint(this.target, this.renderer.getEffectLocation(this.target), this.getParent()));
        this.repaint();
    }

    /**
     * Resizes without moving, using the same size rule as updateBounds.
     */
    protected void onTargetResized(ComponentEvent e) {
        Dimension size;
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (this.target == null) return;
            if (this.renderer == null) {
                size = this.target.getSize();
                this.setSize(size);
            } else {
                size = this.renderer.getEffectSize(this.target);
                this.setSize(size);
            }
            this.repaint();
            return;
        }
        size = this.renderer.getEffectSize(this.target);
        this.setSize(size);
        this.repaint();
    }

    protected void onTargetShown(ComponentEvent e) {
        this.repaint();
    }

    protected void onTargetHidden(ComponentEvent e) {
        this.repaint();
    }

    /**
     * Neither target handler reads its event argument, so passing null is fine.
     */
    protected void onHierarchyMoved(HierarchyEvent e) {
        this.onTargetMoved(null);
    }

    protected void onHierarchyResized(HierarchyEvent e) {
        this.onTargetResized(null);
    }

    protected void onHierarchyChanged(HierarchyEvent e) {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (this.target == null) return;
        }
        Window targetWindow = SwingUtilities.getWindowAncestor(this.target);
        Window ownWindow = SwingUtilities.getWindowAncestor(this);
        Component prevTarget = targetWindow;
        // When target and overlay share a window, only the bounds are refreshed, and when neither
        // has one, nothing happens. Otherwise the target has left the overlay's window or the
        // overlay was never added, so the overlay re-attaches to the same target and renderer and
        // joins the target's current root pane.
        if (arrstring != null) {
            if (targetWindow == null) {
                if (ownWindow == null) return;
            } else if (targetWindow == ownWindow) {
                this.updateBounds();
                return;
            }
            prevTarget = this.target;
        }
        // Target and renderer are saved before detach, which clears both; the cleared target also
        // lets the following attach get past its same-target check.
        FocusRenderer prevRenderer = this.renderer;
        this.detach();
        this.attach(prevTarget, prevRenderer);
        if (arrstring != null) return;
        this.updateBounds();
    }

    protected void onPropertyChanged(PropertyChangeEvent e) {
        this.repaint();
    }

    static boolean isSuppressed(FocusEffect focusEffect) {
        return focusEffect.suppressed;
    }
}
