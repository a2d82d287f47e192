package obtator.trader.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.OptionalInt;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.ScaleFactors;
import obtator.jclient.BaseDialog;
import obtator.jclient.BaseFrame;
import obtator.jclient.IToFrontAsGroupWindow;
import obtator.jtscomponents.FontProtectedComponent;
import obtator.jtscomponents.plaf.ColorSource;
import obtator.jtscomponents.plaf.LauncherPaintUtils;
import obtator.jutils.ArrayUtils;
import obtator.jutils.ColorUtils;
import obtator.jutils.StringUtils;

/**
 * Utility class for GUI components.
 */
@SuppressWarnings({ "ThrowableResultIgnored", "nls" })
public class ComponentUtils {
    // Shared logger; getLogger hands it to other classes in this package.
    private static final Logger LOG = LogManager.getLogger(ComponentUtils.class);

    /** Client property key marking a component's UI as protected. */
    public static final String UI_PROTECTED_KEY = "JTS_COMPONENT_UI_PROTECTED";
    /** Client property key marking a component's font as protected. */
    public static final String FONT_PROTECTED_KEY = "JTS_COMPONENT_FONT_PROTECTED";

    // Base unit for createSmallGap, createGap, getGapSize. createGap multiplies it, so weights 2
    // and 3 give a 20 x 15 rigid area.
    public static final Dimension SMALL_GAP = new Dimension(10, 5);

    public static final Dimension VERTICAL_GAP = new Dimension(0, 3);

    public static final Dimension SQUARE_GAP = new Dimension(5, 5);

    public static final Dimension BUTTON_GAP = new Dimension(30, 15);

    // Negative insets handed to setMargin by stripButtonDecoration.
    public static final Insets NO_MARGIN = new Insets(-1, -1, -1, -1);

    // Used by setUnlimitedMaxWidth as a maximum width no layout should reach.
    public static final int MAX_WIDTH = 5000;

    /** Action map key that bindCancelAction binds to the Escape key. */
    public static final String CANCEL_ACTION_KEY = "action:cancel";

    /** Light red background color. */
    public static final Color ERROR_BACKGROUND = new Color(0xffd2d2);

    /** Client property key holding an explicit background color of a component. */
    public static final String REAL_BG_KEY = "realBG";

    // Created lazily by getDeleteButton and then reused. matchButtonSize sizes other buttons
    // against it.
    private static JButton deleteButton = null;

    public static final Insets TIGHT_MARGIN = new Insets(1, 2, 1, 2);
    public static final Insets STANDARD_MARGIN = new Insets(2, 5, 2, 5);

    private static final String PLATFORM_IMPL_CLASS_NAME = "com.sun.javafx.application.PlatformImpl";
    private static final String STARTUP_METHOD_NAME = "startup";

    /**
     * Client property key; a component that has this property set is skipped, together with its children,
     * by {@link #setBackgroundDeep(Component, Color)}.
     */
    public static final String IGNORE_DEEP_BG_KEY = "IgnoreDeepBg";

    /**
     * Returns the "Panel.background" color of the UIManager.
     *
     * @return Background color.
     */
    public static Color panelBackground() {
        // May return null if the look and feel defines no "Panel.background" entry.
        return UIManager.getColor("Panel.background");
    }

    private static final boolean ENABLED = true;

    protected ComponentUtils() {
        super();
    }

    // Returns the shared reference button, creating it on first use. There is no locking, so it is
    // meant to be called from the event dispatch thread.
    public static JButton getDeleteButton() {
        int[] guard = ComponentUtils.getGuard();
        try {
            // A button that already exists is returned as is. Its font is whatever the last
            // matchButtonSize call gave it.
            if (ComponentUtils.deleteButton != null || guard != null) return ComponentUtils.deleteButton;
            ComponentUtils.deleteButton = new JButton("Delete");
            return ComponentUtils.deleteButton;
        } catch (SecurityException exception) {
            throw ComponentUtils.wrapSecurityException(exception);
        }
    }

    /**
     * Perform setBackground() of the component and all its children.
     * @param component component to set background to
     * @param color background color
     */
    public static void setBackgroundDeep(Component component, Color color) {
        // The flag check happens before the background is set, so a flagged component keeps its
        // own color and its whole subtree is skipped too.
        if (component instanceof JComponent && null != ((JComponent)component).getClientProperty(IGNORE_DEEP_BG_KEY)) {
            return; // Flagged components and their children are left untouched.
        } else {
            component.setBackground(color);
        }

        int[] guard = ComponentUtils.getGuard();
        // Recurses depth first through every child of a container. Leaf components end here.
        if (guard != null || (component instanceof Container)) {
            for (Component c : ((Container) component).getComponents()) {
                setBackgroundDeep(c, color);
                if (guard != null) break;
            }
        }
    }

    /**
     * @return current time in milliseconds. Same as {@link System#currentTimeMillis()}
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static Component createSmallGap() {
        return Box.createRigidArea(SMALL_GAP);
    }

    // Weights scale SMALL_GAP independently per axis. A weight of 0 gives a zero-size area on that
    // axis.
    public static Component createGap(int weightX, int weightY) {
        return Box.createRigidArea(new Dimension(SMALL_GAP.width * weightX, SMALL_GAP.height * weightY));
    }

    public static Component createVerticalGap() {
        return Box.createRigidArea(VERTICAL_GAP);
    }

    public static Component createButtonGap() {
        return Box.createRigidArea(BUTTON_GAP);
    }

    public static Component createSquareGap() {
        return Box.createRigidArea(SQUARE_GAP);
    }

    // A component is font protected if it implements FontProtectedComponent or carries
    // FONT_PROTECTED_KEY set to true.
    public static boolean isFontProtected(Component component) {
        int[] guard = ComponentUtils.getGuard();
        boolean fontProtected = component instanceof FontProtectedComponent;
        if (guard != null || fontProtected) return fontProtected;
        // Compares with Boolean.TRUE by identity. This matches the autoboxed value that
        // protectFont stores.
        return Boolean.TRUE == getProtectedValue(component, FONT_PROTECTED_KEY);
    }

    public static void protectFont(Component component) {
        ComponentUtils.putProtectedValue(component, FONT_PROTECTED_KEY, true);
    }

    // Stores the value in an AtomicReference under the client property key. Later calls update the
    // same holder instead of replacing it, so a holder fetched earlier sees the new value. A null
    // component is ignored.
    public static <T> void putProtectedValue(Component component, String key, T value) {
        int[] guard = ComponentUtils.getGuard();
        if (component == null) return;
        JComponent jComponent = null;
        // A JComponent stores the value directly. A RootPaneContainer stores it on its root pane.
        // Any other component only logs a warning, and nothing is stored.
        if (guard != null || (component instanceof JComponent)) jComponent = (JComponent) component;
        else if (guard == null && !(component instanceof RootPaneContainer))
            LOG.warn("Cannot set component property: Incompatible component: "
                    + "expected JComponent/RootPaneContainer; "
                    + "current type: " + component.getClass() + " (property: " + key + " with value: " + value.toString() + ")");
        else jComponent = ((RootPaneContainer) component).getRootPane();

        if (guard != null || jComponent != null) {
            // The cast assumes the key is only ever written through this method. A foreign value
            // under the same key would fail here with ClassCastException.
            AtomicReference<T> atomicReference = (AtomicReference<T>) jComponent.getClientProperty(key);
            if (atomicReference == null) {
                atomicReference = new AtomicReference<>();
                jComponent.putClientProperty(key, atomicReference);
            }
            atomicReference.set(value);
        }
    }

    public static <T> T getProtectedValue(Component component, String key) {
        return findProtectedValue(component, key, false);
    }

    // With lookUp false, only the given component is examined. With lookUp true, the search walks
    // up the parent chain until a non-null value is found. The first call is made with false, so
    // the walk never starts from getProtectedValue.
    public static <T> T findProtectedValue(Component component, String key, boolean lookUp) {
        int[] guard = ComponentUtils.getGuard();

        T value = null;
        if (guard != null || component != null) {
            value = lookupProtectedValue(component, key);
        }

        if ((guard != null || !lookUp) || (value != null) || component == null) return value;

        // The recursion ends through the null check above once the top of the hierarchy is passed.
        return findProtectedValue(component.getParent(), key, true);
    }

    // Reads the holder written by putProtectedValue, using the same JComponent or root pane rule.
    // Returns null when nothing was stored.
    private static <T> T lookupProtectedValue(Component component, String key) {
        int[] guard = ComponentUtils.getGuard();
        JComponent jComponent = null;
        if (guard != null || component instanceof JComponent) {
            jComponent = (JComponent) component;
        } else if (guard != null || component instanceof RootPaneContainer) {
            jComponent = ((RootPaneContainer) component).getRootPane();
        }
        AtomicReference<T> atomicReference = null;
        if (guard != null || jComponent != null) atomicReference = (AtomicReference<T>) jComponent.getClientProperty(key);
        if (guard != null || atomicReference != null) return atomicReference.get();
        return null;
    }

    // Returns a cached font of the requested size. A null font, or a size equal to the current
    // size, returns the input unchanged.
    public static Font deriveFontWithSize(Font font, int size) {
        int[] guard = ComponentUtils.getGuard();
        try {
            if (guard != null || font == null || size == font.getSize()) {
                return font;
            }

            // The boolean separates absolute-size keys from the delta keys of deriveFontGrown.
            // This stops size 2 from colliding with a delta of 2.
            FontCacheKey key = new FontCacheKey(font, size, true);
            Font result = fontCache.get(key);
            if (guard != null || result == null) {
                // Only name, style and size carry over. Other attributes of the source font, such
                // as transforms, are not copied.
                result = new Font(font.getName(), font.getStyle(), size);
                fontCache.put(key, result);
            }
            return result;
        } catch (SecurityException exception) {
            throw ComponentUtils.wrapSecurityException(exception);
        }
    }

    // Plain HashMap with no synchronization and no eviction. It grows with every distinct font,
    // size and mode combination, so access belongs on one thread.
    private static final HashMap<FontCacheKey, Font> fontCache = new HashMap<>();

    /**
     * Sets the preferred width of all passed components to the larger of the given width and the widest
     * preferred width among them, then locks their sizes to the preferred size.
     *
     * @param width      minimal width value to set
     * @param components list of components which width will be set
     */
    @Deprecated
    public static void setMaxPreferredWidth(int width, Component... components) {
        // First pass finds the widest preferred width, starting from the given minimum. For
        // example, width 80 with components preferring 60 and 95 yields 95 for all.
        int[] guard = ComponentUtils.getGuard();
        int standard = width;

        for (Component component : components) {
            int current = component.getPreferredSize().width;
            if (guard != null) break;
            if (current > standard) {
                standard = current;
            }
        }
        // Second pass applies the common width, keeps each component's own preferred height, and
        // locks its minimum and maximum to the new preferred size.
        for (Component component : components) {
            Dimension dimensions = component.getPreferredSize();
            component.setPreferredSize(new Dimension(standard, dimensions.height));
            lockSizeToPreferred(component);
            if (guard != null) break;
        }
    }

    /**
     * For all passed non-null components will set Minimal and Maximal size with his preferred size.
     *
     * @param components list of components which width will be fixed
     */
    @Deprecated
    public static void lockSizesToPreferred(Component... components) {
        int[] guard = ComponentUtils.getGuard();
        for (Component component : components) {
            // Null entries in the array are skipped.
            if (guard != null || component != null) {
                component.setMinimumSize(component.getPreferredSize());
                component.setMaximumSize(component.getPreferredSize());
                if (guard != null) break;
            }
        }
    }

    /**
     * Matches the heights of the target to the source and keeps them matched whenever the source changes.
     *
     * @param source source component, which's size should be listened.
     * @param target target component, which's size should be synchronized.
     */
    @Deprecated
    public static void syncSizeWith(Component source, Component target) {
        matchSizes(source, target);
        // The listener is added on every call, so calling this twice for the same pair registers
        // two listeners.
        source.addComponentListener(new ComponentResizeListener(source, target));
    }

    /**
     * Sets the current, maximal, minimal and preferred heights of all given components to those of the source component.
     *
     * @param source     base component source
     * @param components other components which will be resized
     */
    @Deprecated
    public static void matchSizes(Component source, Component... components) {
        int[] guard = ComponentUtils.getGuard();
        for (Component component : components) {
            // Only heights are copied from the source. Each component keeps its own widths for the
            // current, maximum, minimum and preferred sizes.
            component.setSize(new Dimension(component.getSize().width, source.getSize().height));
            component.setMaximumSize(new Dimension(component.getMaximumSize().width, source.getMaximumSize().height));
            component.setMinimumSize(new Dimension(component.getMinimumSize().width, source.getMinimumSize().height));
            component.setPreferredSize(new Dimension(component.getPreferredSize().width, source.getPreferredSize().height));
            if (guard != null) break;
        }
    }

    public static <T extends JComponent> T setUnlimitedMaxWidth(T component) {
        // Keeps the current maximum height and widens the maximum width to MAX_WIDTH, so box
        // layouts can stretch the component horizontally. Returns the argument so the call can be
        // chained.
        component.setMaximumSize(new Dimension(MAX_WIDTH, component.getMaximumSize().height));
        return component;
    }

    @Deprecated
    public static void fixMaxHeightToPreferred(Component component) {
        component.setMaximumSize(new Dimension(component.getMaximumSize().width, component.getPreferredSize().height));
    }

    @Deprecated
    public static void fixMaxWidthToPreferred(Component component) {
        component.setMaximumSize(new Dimension(component.getPreferredSize().width, component.getMaximumSize().height));
    }

    @Deprecated
    public static void fixWidthToPreferred(Component component) {
        component.setMinimumSize(new Dimension(component.getPreferredSize().width, component.getMinimumSize().height));
        component.setMaximumSize(new Dimension(component.getPreferredSize().width, component.getMaximumSize().height));
    }

    /**
     * Sets Minimal height which match to component's preferred size. Maximal height will automatically locked
     *
     * @param component component which height should be fixed
     */
    @Deprecated
    public static void fixHeightToPreferred(Component component) {
        component.setMinimumSize(new Dimension(component.getMinimumSize().width, component.getPreferredSize().height));
        // Sets the minimum height first. Both minimum and maximum height then equal the preferred
        // height.
        fixMaxHeightToPreferred(component);
    }

    /**
     * Sets preferred width for component without changing it's preferred height.
     *
     * @param component component which preferred width should be set.
     * @param width     value which will be set as component's preferred width.
     */
    @Deprecated
    public static void setPreferredWidth(Component component, int width) {
        Dimension dimension = component.getPreferredSize();
        component.setPreferredSize(new Dimension(width, dimension.height));
    }

    /**
     * Sets a fixed minimum and maximum size for component according to is current preferred size.
     *
     * @param component - component that should lock it's size to the preferred.
     */
    @Deprecated
    public static void lockSizeToPreferred(Component component) {
        component.setMinimumSize(component.getPreferredSize());
        component.setMaximumSize(component.getPreferredSize());
    }

    @Deprecated
    public static void setPreferredToMinimum(Component... components) {
        int[] guard = ComponentUtils.getGuard();
        for (Component component : components) {
            // The minimum size is read twice. Preferred and maximum both end up equal to it.
            component.setPreferredSize(component.getMinimumSize());
            component.setMaximumSize(component.getMinimumSize());
            if (guard != null) break;
        }
    }

    /**
     * Sets minimum width for component without changing it's minimum height.
     *
     * @param component component which minimum width should be set.
     * @param width     value which will be set as component's minimum width.
     */
    @Deprecated
    public static void setMinimumWidth(Component component, int width) {
        Dimension dimension = component.getMinimumSize();
        component.setMinimumSize(new Dimension(width, dimension.height));
    }

    /**
     * Sets maximum width for component without changing it's maximum height.
     *
     * @param component component which maximum width should be set.
     * @param width     value which will be set as component's maximum width.
     */
    @Deprecated
    public static void setMaximumWidth(Component component, int width) {
        Dimension dimension = component.getMaximumSize();
        component.setMaximumSize(new Dimension(width, dimension.height));
    }

    /**
     * Sets minimum height for component without changing it's minimum width.
     *
     * @param component component which minimum height should be set.
     * @param height    value which will be set as component's minimum height.
     */
    @Deprecated
    public static void setMinimumHeight(Component component, int height) {
        Dimension dimension = component.getMinimumSize();
        component.setMinimumSize(new Dimension(dimension.width, height));
    }

    /**
     * Sets preferred height to passed components.
     *
     * @param height     height value, which will be used to set components preferred height.
     * @param components target components which's preferred height will be changed.
     */
    @Deprecated
    public static void setPreferredWidthAll(int height, Component... components) {
        int[] guard = ComponentUtils.getGuard();
        for (Component component : components) {
            setPreferredHeight(component, height);
            if (guard != null) break;
        }
    }

    /**
     * Sets preferred height for target component.
     *
     * @param target target component.
     * @param height value which will be set for target component.
     */
    @Deprecated
    public static void setPreferredHeight(Component target, int height) {
        Dimension dimension = target.getPreferredSize();
        target.setPreferredSize(new Dimension(dimension.width, height));
    }

    /**
     * Creates panel within FlowLayout
     *
     * @param component a component to add to the panel.
     * @param hGap      value of horizontal gaps.
     * @param vGap      value of vertical gaps.
     * @param align     align which will be set to the panel. Used the same values as FlowLayout.
     *
     * @return JPanel with added component inside.
     *
     * @see java.awt.FlowLayout
     */
    public static JPanel createFlowPanel(Component component, int hGap, int vGap, int align) {
        JPanel panel = new JPanel(new FlowLayout(align, hGap, vGap));
        panel.add(component);
        return panel;
    }

    /**
     * Enlarges the button to at least the size of a reference "Delete" button using the same font.
     *
     * @param button button to match size
     */
    @Deprecated
    public static void matchButtonSize(JButton button) {
        // The tight margin is applied before any size is read, so the comparisons below use the
        // reduced margins.
        button.setMargin(TIGHT_MARGIN);
        JButton delete = getDeleteButton();
        int[] guard = ComponentUtils.getGuard();
        // The reference button takes this button's font, so the comparison uses the same text
        // metrics.
        delete.setFont(button.getFont());
        // Each dimension only grows and never shrinks. Note that the minimum checks compare
        // against the reference's preferred size but assign the reference's minimum size.
        if (guard != null || button.getMinimumSize().width < delete.getPreferredSize().width) {
            button.setMinimumSize(new java.awt.Dimension(delete.getMinimumSize().width, button.getMinimumSize().height));
        }
        if (guard != null || button.getPreferredSize().width < delete.getPreferredSize().width) {
            button.setPreferredSize(new java.awt.Dimension(delete.getPreferredSize().width, button.getPreferredSize().height));
        }
        if (guard != null || button.getMinimumSize().height < delete.getPreferredSize().height) {
            button.setMinimumSize(new java.awt.Dimension(button.getMinimumSize().width, delete.getMinimumSize().height));
        }
        if (guard != null || button.getPreferredSize().height < delete.getPreferredSize().height) {
            button.setPreferredSize(new java.awt.Dimension(button.getPreferredSize().width, delete.getPreferredSize().height));
        }
    }

    /**
     * Binds the Escape key of the root pane to the given listener.
     * @param rpc  root pane container to bind with Esc.
     * @param client close action to setup.
     */
    public static void bindCancelAction(RootPaneContainer rpc, ActionListener client) {
        // The action is registered under CANCEL_ACTION_KEY. A later call on the same root pane
        // replaces the earlier listener.
        rpc.getRootPane().getActionMap().put(CANCEL_ACTION_KEY, new CancelActionListener(client));
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire from any focused component in the window. A
        // bare Escape stroke with no modifiers is used.
        rpc.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION_KEY);
    }

    /**
     * Binds the action to its accelerator key, or to Enter when it has none, anywhere in the
     * window, so the key triggers it as a click on its button would.
     */
    public static void registerAction(RootPaneContainer rpc, Action action) {
        KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (key == null) {
            key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        }
        rpc.getRootPane().getActionMap().put(action, action);
        rpc.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, action);
    }

    /**
     * Finds the window owning the component without looking for a better parent.
     * @param component component to find parent for.
     * @return parent window to use.
     */
    public static Window getOwnerWindow(Component component) {
        return findParentWindow(component, BaseUICommon$WindowType.DONT_CHANGE_PARENT);
    }

    // Resolves the window to use as a dialog parent. When the window wraps an internal frame, the
    // parent becomes the window holding that frame. FIND_BETTER_PARENT may then swap it for a
    // showing topmost window. The method returns null when the component is not inside any window.
    public static Window findParentWindow(Component component, BaseUICommon$WindowType type) {
        int[] guard = ComponentUtils.getGuard();
        Window potential;
        if (guard != null || component instanceof Window) {
            potential = (Window) component;
        } else {
            potential = (Window) SwingUtilities.getAncestorOfClass(Window.class, component);
        }

        if (guard != null || (potential instanceof IToFrontAsGroupWindow)) {
            IToFrontAsGroupWindow toAsGroup = (IToFrontAsGroupWindow) potential;
            // If internalFrame() is not inside any window, the result becomes null.
            if (toAsGroup.internalFrame() != null) {
                potential = (Window) SwingUtilities.getAncestorOfClass(Window.class, (Component) toAsGroup.internalFrame());
            }
        } else if (guard != null || potential != null) {
            LOG.info("Parent for Dialog does not implement IToFrontAsGroupWindow, isAlwaysOnTop: " + potential.isAlwaysOnTop() + " parent: " + potential);
        }

        // This runs after the internal-frame redirect, and falls back to the redirected window if
        // no topmost candidate qualifies.
        if (type == BaseUICommon$WindowType.FIND_BETTER_PARENT) {
            potential = findTopmostWindow(potential);
        }

        if (guard != null || potential == null) {
            return potential;
        }

        // All remaining branches return the same window. They differ only in that a window that is
        // neither always-on-top nor TOOLTIP_ONLY is logged.
        if (guard != null || potential.isAlwaysOnTop()) {
            return potential;
        }
        if (guard != null || type == BaseUICommon$WindowType.TOOLTIP_ONLY) {
            return potential;
        }
        LOG.info("Parent for Dialog is not isAlwaysOnTop: " + potential);
        return potential;
    }

    /**
     * Finds the first showing window that can act as parent: a dialog that can be parent and is always on top
     * or modal, or a frame that is always on top and not minimized, in both cases without showing owned windows.
     *
     * @param defaultWindow default window to return in case no such window found.
     * @return Topmost window.
     */
    private static Window findTopmostWindow(Window defaultWindow) {
        int[] guard = ComponentUtils.getGuard();
        // Windows are checked in the order Window.getWindows returns them. The first qualifying
        // one wins, whether or not it is frontmost.
        for (Window w : Window.getWindows()) {
            if (guard != null) break;
            // TraderWindow instances are never chosen as parents.
            if (w.isShowing() && !((Object) w instanceof TraderWindow)) {
                if ((w instanceof BaseDialog && ((BaseDialog) w).canBeParent() && (w.isAlwaysOnTop() || ((BaseDialog) w).isModal()))
                        || (w instanceof BaseFrame && w.isAlwaysOnTop() && !((BaseFrame) w).isMinimized())) {
                    boolean foundEnabledChildren = false;
                    Window[] ownedWindows = w.getOwnedWindows();
                    // A candidate that already shows an owned window is skipped, so a new dialog
                    // does not land beside an existing child.
                    if (ownedWindows != null && ownedWindows.length > 0) {
                        for (Window owned : ownedWindows) {
                            if (owned.isShowing()) {
                                foundEnabledChildren = true;
                                break;
                            }
                        }
                    }
                    if (!foundEnabledChildren) return w;
                }
            }
        }
        return defaultWindow;
    }

    public static JPanel createBoxPanel(int boxLayoutOrientation) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, boxLayoutOrientation));
        return panel;
    }

    // Null components, and a null array, are skipped. The panel is still returned, possibly empty.
    public static JPanel createBoxPanelWith(int boxLayoutOrientation, Component... components) {
        int[] guard = ComponentUtils.getGuard();
        JPanel panel = createBoxPanel(boxLayoutOrientation);
        if (guard != null || components != null) {
            for (Component c : components) {
                if (guard == null) {
                    if (c != null) {
                        panel.add(c);
                    }
                }
                if (guard != null) {
                    break;
                }
            }
        }
        return panel;
    }

    public static JPanel createEmptyVerticalPanel() {
        return createBoxPanel(BoxLayout.Y_AXIS);
    }

    public static JPanel createVerticalPanel(Component... targets) {
        return createBoxPanelWith(BoxLayout.Y_AXIS, targets);
    }

    public static JPanel createEmptyHorizontalPanel() {
        return createBoxPanel(BoxLayout.X_AXIS);
    }

    public static JPanel createHorizontalPanel(Component... components) {
        return createBoxPanelWith(BoxLayout.X_AXIS, components);
    }

    public static JPanel createTransparentBoxPanel(int boxLayoutOrientation, Component... components) {
        JPanel panel = createBoxPanelWith(boxLayoutOrientation, components);
        panel.setOpaque(false);
        return panel;
    }

    public static JPanel createBorderPanel(Component component, String region) {
        return createLayoutPanel(component, region, false);
    }

    public static JPanel createLayoutPanel(Component component, String region, boolean transparent) {
        int[] guard = ComponentUtils.getGuard();
        JPanel panel = new JPanel(new BorderLayout());
        if (guard == null) {
            // BorderLayout region constants, such as BorderLayout.CENTER, are expected for the
            // region.
            panel.add(component, region);
            if (guard != null || transparent) {
                panel.setOpaque(false);
            }
        }
        return panel;
    }

    public static void stripButtonDecoration(AbstractButton button) {
        // NO_MARGIN has negative insets. Together with the flags below, this leaves only the icon
        // or text visible.
        button.setMargin(NO_MARGIN);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
    }

    /**
     * Returns the most likely effective background color of the given component: the color stored under
     * {@link #REAL_BG_KEY}, the background of an opaque component, the color of a {@link ColorSource},
     * or else the effective background of the parent.
     * @param component to find
     * @return the likely color, or null if none was found
     */
    public static Color getEffectiveBackground(Component component) {
        // Search order: explicit REAL_BG_KEY color, then opaque background, then ColorSource
        // color, then the parent's effective background. A non-opaque component without either
        // marker is treated as showing its parent.
        int[] guard = ComponentUtils.getGuard();
        if (guard == null && (component instanceof JComponent)) {
            Object real = ((JComponent) component).getClientProperty(REAL_BG_KEY);
            if (guard == null && (real instanceof Color)) {
                return (Color) real;
            }
        }
        if (guard == null && component.isOpaque()) {
            if (component.getBackground() != null) {
                return component.getBackground();
            }
        }
        if (guard == null && (component instanceof ColorSource)) {
            if (((ColorSource) component).getBackgroundColor() != null) {
                return ((ColorSource) component).getBackgroundColor();
            }
        }
        // Returns null at the root of the hierarchy when no ancestor supplied a color.
        if (guard == null && (component.getParent() == null)) {
            return null;
        }
        return getEffectiveBackground(component.getParent());
    }

    /**
     * Returns the foreground of the component, adjusted for contrast when it is hard to read on the effective
     * background. Default colors (see {@link #isDefaultColor(Color, Color)}) are returned unchanged.
     *
     * @param component to get foreground from
     * @return readable foreground color for the provided component
     */
    public static Color getReadableForeground(Component component) {
        int[] guard = ComponentUtils.getGuard();
        Color foreground = component.getForeground();
        Color background = getEffectiveBackground(component);

        // Two default colors from the look and feel are assumed to be readable together and are
        // left alone. Otherwise the foreground is replaced only when ColorUtils reports too little
        // contrast.
        return (guard == null && (isDefaultColor(background, foreground))) ? foreground
                : (guard != null || !ColorUtils.lacksContrast(foreground, background)) ? foreground : ColorUtils.contrastColor(foreground);
    }

    public static Color getContrastForeground(Component component) {
        int[] guard = ComponentUtils.getGuard();
        Color foreground = component.getForeground();
        Color background = getEffectiveBackground(component);

        // Without both colors, the foreground is returned as is, which may be null.
        boolean foundBackground = guard != null || (background != null && foreground != null);
        boolean nonContrasting = guard != null || (isDefaultColor(background, foreground));

        // Uses hasContrast with the background first, where getReadableForeground uses
        // lacksContrast with the foreground first.
        return (((guard == null && nonContrasting) || !foundBackground) ? foreground :
                ColorUtils.hasContrast(background, foreground) ? foreground
                        : ColorUtils.contrastColor(foreground));
    }

    /**
     * <p>Returns true if both colors are either a {@link ColorUIResource ColorUIResource}
     * or a {@link SystemColor SystemColor}. These signify default color settings.</p>
     *
     * @param thisColor first color to check
     * @param theseColor second color to check
     * @return whether thisColor and theseColor are both default colors
     */
    private static boolean isDefaultColor(Color thisColor, Color theseColor) {
        // Both colors must come from UI defaults. A null color fails instanceof, so a null on
        // either side gives false.
        return ((theseColor instanceof ColorUIResource) || (theseColor instanceof SystemColor))
            && ((thisColor instanceof ColorUIResource) || (thisColor instanceof SystemColor));
    }

    /**
     * Binds the Escape key of the root pane container to an {@link EscapeCloseListener}.
     *
     * @param rpc root pane container which Esc key should be bound to.
     */
    public static void installEscapeHandler(RootPaneContainer rpc) {
        // Escape in this container is handled by an EscapeCloseListener built for the same
        // container.
        bindCancelAction(rpc, new EscapeCloseListener(rpc));
    }

    /**
     * Returns passed parameter only if it is not null, otherwise returns white.
     *
     * @param color color to return.
     * @return passed color or non-null value.
     */
    public static Color nonNullColor(Color color) {
        int[] guard = ComponentUtils.getGuard();
        // Substitutes white only for null. Any given color is returned unchanged.
        return guard != null || color != null ? color : Color.WHITE;
    }

    /**
     * Scale Image to the given height without changing it's proportions.
     * @param image image to scale.
     * @param height image's new height.
     * @return scaled image.
     */
    public static BufferedImage scaleImage(Image image, int height) {
        RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

        // Keeps the aspect ratio. For example, a 200 x 100 image scaled to height 50 becomes 100 x
        // 50. An image whose size is not yet known returns -1 from getWidth and getHeight, which
        // gives a wrong width. A width of 0 makes the BufferedImage constructor throw.
        int width = (int) (((double)image.getWidth(null) / (double)image.getHeight(null)) * (double) height);
        // A four-byte ABGR image keeps transparency from the source.
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHints(renderingHints);
        // A null observer means the image must already be loaded, or it is drawn incompletely.
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        return scaled;
    }

    /**
     * Invalidates the component and all its descendants, then validates the component.
     * Does nothing for a null component.
     *
     * @param component component for which invalidate()/validate() need to be performed completely
     */
    public static void revalidateComponent(Component component) {
        int[] guard = ComponentUtils.getGuard();
        if (guard != null || component != null) {
            // Invalidates the whole subtree before validate, so every descendant is laid out again
            // and not only the top component.
            invalidateTree(component);
            component.validate();
        }
    }

    protected static void invalidateTree(Component component) {
        int[] guard = ComponentUtils.getGuard();
        component.invalidate();
        if (guard != null || component instanceof Container) {
            for (int i = 0; i < ((Container) component).getComponentCount(); ++i) {
                invalidateTree(((Container) component).getComponent(i));
                if (guard != null) break;
            }
        }
    }

    /**
     * Loads a class by name.
     *
     * @param className name of class.
     *
     * @return class object if available, null otherwise.
     */
    public static Class<?> loadClassOrNull(final String className) {
        Class c = null;
        try {
            // Class.forName also initializes the class. A class that is missing is logged at debug
            // level only, and null is returned.
            c = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            LOG.debug("class " + className + " isn't available for java " + System.getProperty("java.version"));
        }
        return c;
    }

    /**
     * Looks up a public method by name and parameter types.
     * @param c class object.
     * @param name name of method
     * @param params list of parameters
     * @return method object, or null if not available
     */
    public static Method findMethodOrNull(final Class<?> c, final String name, final Class<?>... params) {
        Method m = null;
        try {
            // getMethod finds public methods only, including inherited ones. A null class throws
            // NullPointerException, which is not caught here.
            m = c.getMethod(name, params);
        } catch (SecurityException ex) {
            LOG.debug("Security permission.");
        } catch (NoSuchMethodException ex) {
            LOG.debug("the method " + name + " isn't available in class " + c.getName()
                    + " for java " + System.getProperty("java.version"));
        }
        return m;
    }

    public static Border createBorder(int top, int left, int bottom, int right) {
        // Scales the inset values by the global UI scale factor.
        return createScaledBorder(top, left, bottom, right, ScaleFactors.getScaleFactor());
    }

    public static Border createScaledBorder(int top, int left, int bottom, int right, float scaleFactor) {
        // Each inset is truncated toward zero after scaling. For example, 5 at a factor of 1.5
        // becomes 7.
        return BorderFactory.createEmptyBorder((int)(scaleFactor * top),
                                               (int)(scaleFactor * left),
                                               (int)(scaleFactor * bottom),
                                               (int)(scaleFactor * right));
    }

    public static Dimension getGapSize() {
        return scaleDimension(SMALL_GAP.width, SMALL_GAP.height, ScaleFactors.getScaleFactor());
    }

    public static Dimension getScaledSize(int width, int height) {
        return scaleDimension(width, height, ScaleFactors.getScaleFactor());
    }

    public static Dimension scaleDimension(int width, int height, float scaleFactor) {
        return new Dimension((int) (scaleFactor * width), (int) (scaleFactor * height));
    }

    /**
     * Calculates a dimension with the maximal width and the maximal height of the given dimensions, which may
     * come from different elements. Null elements count as zero. To add them up use {@link #sumDimensions(Dimension...)}.
     *
     * @param dimensions array of dimensions for which max should be calculated.
     * @return max dimension.
     */
    public static Dimension maxDimension(Dimension... dimensions) {
        int[] guard = ComponentUtils.getGuard();
        // With a null or empty array, a 0 x 0 dimension is returned.
        Dimension dimension = new Dimension(0, 0);
        if (guard != null || (dimensions != null && dimensions.length != 0)) {
            dimension = new Dimension(0, 0);
            // Width and height are maximized independently. For example, (10, 40) and (30, 5) give
            // (30, 40).
            for (Dimension dim : dimensions) {
                if (guard == null) {
                    if (dim == null) {
                        dim = new Dimension(0, 0);
                    }
                    dimension.width = Math.max(dimension.width, dim.width);
                }
                dimension.height = Math.max(dimension.height, dim.height);
                if (guard != null) {
                    break;
                }
            }
        }
        return dimension;
    }

    /**
     * Calculates the sum of the widths and the sum of the heights of the given dimensions. Null elements count as
     * zero. For the maximal values use {@link #maxDimension(Dimension...)}.
     *
     * @param dimensions array of dimensions to sum
     * @return summed dimension.
     */
    public static Dimension sumDimensions(Dimension... dimensions) {
        int[] guard = ComponentUtils.getGuard();
        Dimension dimension = new Dimension(0, 0);
        if (guard != null || (dimensions != null && dimensions.length != 0)) {
            dimension = new Dimension(0, 0);
            // Widths and heights are summed independently. For example, (10, 40) and (30, 5) give
            // (40, 45). A large input can overflow int.
            for (Dimension dim : dimensions) {
                if (guard == null) {
                    if (dim == null) {
                        dim = new Dimension(0, 0);
                    }
                    dimension.width += dim.width;
                }
                dimension.height += dim.height;
                if (guard != null) {
                    break;
                }
            }
        }
        return dimension;
    }

    /**
     * Clears the preferred sizes of the passed components, then sets their preferred width to the larger of
     * minWidth and the widest preferred width including insets.
     *
     * @param minWidth minimal width value that should be used.
     * @param components list to find maximal preferred width value.
     */
    public static void alignLabelWidths(int minWidth, List<? extends JComponent> components) {
        // Clearing first makes the layout recompute each natural preferred size, so widths set by
        // an earlier call do not keep the common width from shrinking.
        components.stream().forEach(ComponentUtils::clearPreferredSize);

        int width;
        // Insets are added to the measured width, but the width set below is the plain preferred
        // width. For example, a preferred width of 90 with insets 4 + 4 gives 98 for every
        // component.
        OptionalInt max = components.stream().mapToInt(ComponentUtils::getPreferredWidthWithInsets).max();
        int[] guard = ComponentUtils.getGuard();
        if (guard != null || max.isPresent()) {
            width = max.getAsInt();
            if (guard == null) {
                // The minimum applies when it is at least the widest width. An empty list also
                // falls back to minWidth.
                if (width <= minWidth) {
                    width = minWidth;
                }
            }
        } else {
            width = minWidth;
        }

        // Copied into an effectively final local so the lambda below can use it.
        int commonWidth = width;
        components.stream().forEach(component -> setPreferredWidthOf(commonWidth, component));
    }

    /**
     * Starts the JavaFX platform via reflection and waits up to one second for it to start.
     */
    public static void startFxToolkit() {
        try {
            // The latch is released by FxStartupRunnable once the platform is running.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final Class<?> clazz = loadClassOrNull(PLATFORM_IMPL_CLASS_NAME);
            // A missing class or method leaves null here. The resulting NullPointerException is
            // caught and logged below.
            final Method startup = findMethodOrNull(clazz, STARTUP_METHOD_NAME, Runnable.class);
            startup.invoke(null, new FxStartupRunnable(countDownLatch));
            // The wait is at most one second, and a timeout is not reported. The caller may
            // continue before JavaFX is ready.
            countDownLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            LOG.error("Error during FX Thread start up, this may result in problem described in bz87660 to reacquire", e);
        }
    }

    /**
     * Paints the text into the text component with the given horizontal alignment (LEFT, RIGHT or CENTER),
     * filling either the text bounds or the inner area with the background first, and optionally paints the caret.
     */
    public static void paintTextWithCaret(Graphics2D g2, JTextComponent component, String text,
            boolean paintCaret, int margin, int alignment, boolean fillTextBoundsOnly, Color textColor,
            int verticalMode) {

        Color currentColor = g2.getColor();
        Rectangle filledArea = new Rectangle(component.getSize());
        Rectangle innerArea = new Rectangle(filledArea);
        Border border = component.getBorder();
        if (border != null) {
            Insets borderInsets = border.getBorderInsets(component);
            if (borderInsets != null) {
                // The width and height subtract only the right and bottom insets. The left and top
                // insets shift the origin.
                innerArea = new Rectangle(filledArea.x + borderInsets.left, filledArea.y + borderInsets.top,
                filledArea.width - borderInsets.right, filledArea.height - borderInsets.bottom);
            }
        }

        int textLeft = 0;
        Rectangle2D bounds = g2.getFont().getStringBounds(text, g2.getFontRenderContext());
        if (alignment == SwingConstants.LEFT) {
            textLeft = margin;
        } else if (alignment == SwingConstants.RIGHT) {
            // Right alignment places the end of the text margin pixels before the component's
            // right edge.
            textLeft = filledArea.width - (int)Math.floor(bounds.getWidth()) - margin;
        } else if (alignment == SwingConstants.CENTER) {
            int textWidth = (int)Math.floor(bounds.getWidth());
            // The margin is subtracted once before halving. For example, width 100, text 40 and
            // margin 10 give a left of 25.
            textLeft = (filledArea.width - textWidth - margin) / 2;
        }
        // bounds.getHeight() minus 5 serves as the text offset. If the remaining height is not
        // positive, the baseline falls back to three quarters of the component height.
        double gap = bounds.getHeight() - 5.0;
        double textCenter = filledArea.height - gap;

        // verticalMode 1 puts the baseline 5 pixels below the gap. Other modes center it in the
        // leftover height.
        double verticalCorrection = textCenter > 0.0 ? (gap + (verticalMode == 1 ? 5.0 : textCenter / 2.0)) : filledArea.height * .75D;
        int bottom = (int) Math.round(verticalCorrection);

        g2.setColor(component.getBackground());
        if (fillTextBoundsOnly) {
            // The string bounds are relative to the baseline, so the graphics are translated to
            // the drawing point to fill behind the text, then translated back.
            g2.translate(textLeft, bottom);
            g2.fill(bounds);
            g2.translate(-textLeft, -bottom);
        } else {
            g2.fill(innerArea);
        }
        if (component.isEnabled()) {
            g2.setColor(textColor);
        } else {
            // A disabled component uses its disabled text color in place of textColor.
            g2.setColor(component.getDisabledTextColor());
        }
        LauncherPaintUtils.drawString(g2, text, textLeft, bottom);

        if (paintCaret) {
            Caret caret = component.getCaret();
            if (caret != null) {
                component.getCaret().paint(g2);
            }
        }
        // Restores the caller's color. The caller's translation is already restored above.
        g2.setColor(currentColor);
        if (StringUtils.getGuard() == null) setGuard(new int[2]);
    }

    /**
     * Returns a cached font whose size is the size of the given font plus the given delta.
     * The font is returned unchanged for a zero delta or a null font.
     * @param font font to derive from
     * @param sizeDelta value added to the font size
     * @return derived font
     */
    public static Font deriveFontGrown(Font font, int sizeDelta) {
        // Caches by delta, not by resulting size. For example, a 12 pt font with delta 2 gives 14
        // pt.
        int[] guard = ComponentUtils.getGuard();
        if (guard != null || sizeDelta != 0) {
            if (guard != null || font != null) {
                // The key is marked false so it does not collide with the absolute sizes of
                // deriveFontWithSize.
                FontCacheKey key = new FontCacheKey(font, sizeDelta, false);
                Font result = fontCache.get(key);
                if (guard != null || result == null) {
                    result = new Font(font.getName(), font.getStyle(), font.getSize() + sizeDelta);
                    fontCache.put(key, result);
                }
                return result;
            }
        }
        return font;
    }

    // Uses the component's current listener array, compared through ArrayUtils.contains. A null
    // array counts as absent.
    private static <TListener extends EventListener> boolean isListenerAbsent(TListener listener, Supplier<TListener[]> listenersSupplier) {
        int[] guard = ComponentUtils.getGuard();
        boolean contained = containsElement(listener, listenersSupplier.get());
        return guard == null ? !contained : contained;
    }

    private static <T> boolean containsElement(T listener, T[] listeners) {
        int[] guard = ComponentUtils.getGuard();
        return (guard != null || (listeners != null)) && ArrayUtils.contains(listeners, listener);
    }

    // Registers the listener only when it is not already present, so repeated calls do not stack
    // duplicate callbacks.
    private static <TListener extends EventListener> void addListenerIfAbsent(Supplier<TListener[]> listenersSupplier,
                                                                              Consumer<TListener> clientListenerSetter, TListener listener) {
        if (isListenerAbsent(listener, listenersSupplier)) {
            clientListenerSetter.accept(listener);
        }
    }

    public static void addHierarchyListenerOnce(Component component, HierarchyListener listener) {
        addListenerIfAbsent(component::getHierarchyListeners, component::addHierarchyListener, listener);
    }

    public static void addFocusListenerOnce(Component component, FocusListener listener) {
        addListenerIfAbsent(component::getFocusListeners, component::addFocusListener, listener);
    }

    // Checks the component's focus listeners but registers through the given setter. The setter
    // must add to the same component, or the check has no effect.
    public static void addFocusListenerWith(Component component, Consumer<FocusListener> clientListenerSetter, FocusListener listener) {
        addListenerIfAbsent(component::getFocusListeners, clientListenerSetter, listener);
    }

    public static void addMouseListenerOnce(Component component, MouseListener listener) {
        addListenerIfAbsent(component::getMouseListeners, component::addMouseListener, listener);
    }

    public static void addMouseMotionListenerOnce(Component component, MouseMotionListener listener) {
        addListenerIfAbsent(component::getMouseMotionListeners, component::addMouseMotionListener, listener);
    }

    public static void addKeyListenerOnce(Component component, KeyListener listener) {
        addListenerIfAbsent(component::getKeyListeners, component::addKeyListener, listener);
    }

    public static void addKeyListenerWith(Component component, Consumer<KeyListener> clientListenerSetter, KeyListener listener) {
        addListenerIfAbsent(component::getKeyListeners, clientListenerSetter, listener);
    }

    /**
     * Sets preferred width to the passed source.
     * @param width width value to set.
     * @param source source component.
     */
    private static void setPreferredWidthOf(int width, JComponent source) {
        source.setPreferredSize(new Dimension(width, source.getPreferredSize().height));
    }

    /**
     * Gets preferred width adding sum of left and right insets.
     * @param component component to add insets.
     * @return preferred width plus insets.
     */
    private static int getPreferredWidthWithInsets(JComponent component) {
        // getInsets includes the border insets.
        Insets insets = component.getInsets();
        return component.getPreferredSize().width + insets.left + insets.right;
    }

    // Passing null makes the component compute its preferred size from its UI and layout again.
    private static void clearPreferredSize(JComponent c) {
        c.setPreferredSize(null);
    }

    static Logger getLogger() {
        return LOG;
    }

    @SuppressWarnings("unused")
    public static void setGuard(int[] guard) {
        ComponentUtils.guard = guard;
    }

    @SuppressWarnings("unused")
    public static int[] getGuard() {
        return guard;
    }

    private static int[] guard;

    static {
        // Starts out null. Nearly every method above checks it.
        ComponentUtils.setGuard((int[]) null);
    }

    private static SecurityException wrapSecurityException(SecurityException exception) {
        return exception;
    }
}
