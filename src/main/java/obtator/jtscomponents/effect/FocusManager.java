/*
 * Tracks keyboard focus on the components it is installed on and shows two shared focus effects:
 * one over the focused component and one over the JLabel that labels it. A single FocusListener
 * instance is added to each installed component. focusGained attaches the effects and focusLost
 * detaches them. Both effects are created lazily from the EffectFactory stored in UIManager, and
 * per-component renderers are kept as a client property that focusGained reads when attaching.
 */
package obtator.jtscomponents.effect;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import obtator.trader.common.ComponentUtils;

public class FocusManager
        implements FocusListener {
    public static final String SUPPRESS_FOCUS_EFFECT_KEY = "SUPPRESS_FOCUS_EFFECT";
    private static final FocusManager INSTANCE;
    private static final String FLOATING_FOCUS_RENDERER_KEY = "FLOATING_FOCUS_RENDERER";
    private static FocusEffect componentEffect;
    private static FocusEffect labelEffect;
    /**
     * Read at the start of most methods in this package, which branch on whether it is null; the
     * static initializer sets a one-element table.
     */
    private static String[] stringTable;

    static {
        INSTANCE = new FocusManager();
        FocusManager.setStringTable(new String[1]);
    }

    private static FocusEffect getComponentEffect() {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (componentEffect == null) {
                // First use requires UIManager to hold an EffectFactory under this key; otherwise
                // createEffect is called on null and throws.
                componentEffect = ((EffectFactory) UIManager.get("FloatingFocus.effectFactory")).createEffect();
            }
        }
        return componentEffect;
    }

    private static FocusEffect getLabelEffect() {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (labelEffect == null) {
                labelEffect = ((EffectFactory) UIManager.get("FloatingFocus.effectFactory")).createEffect();
            }
        }
        return labelEffect;
    }

    public Component getFocusedComponent() {
        // May return the enclosing combo box rather than the component that has focus, since
        // FocusEffect.attach retargets combo-box editors; null while no effect is attached.
        return FocusManager.getComponentEffect().getTargetComponent();
    }

    public static void setSuppressed(boolean isSuppressed) {
        FocusManager.getComponentEffect().setSuppressed(isSuppressed);
        FocusManager.getLabelEffect().setSuppressed(isSuppressed);
    }

    private FocusManager() {
    }

    public static void install(Component component) {
        // Every installed component shares the one listener instance, so at most one component
        // effect and one label effect are shown at a time.
        ComponentUtils.addFocusListenerOnce(component, FocusManager.getInstance());
    }

    public static void uninstall(Component component) {
        component.removeFocusListener(FocusManager.getInstance());
    }

    public static void refresh() {
        FocusManager.getInstance().relocateEffects();
    }

    @Deprecated
    public static FocusManager getInstance() {
        return INSTANCE;
    }

    public static void removeEffects() {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (componentEffect != null) {
                FocusManager.getComponentEffect().detach();
                // Discarded after detaching, so the next use creates a fresh effect from the
                // factory.
                componentEffect = null;
            }
            if (labelEffect == null) return;
            FocusManager.getLabelEffect().detach();
            labelEffect = null;
            return;
        }
        componentEffect.detach();
        labelEffect = null;
    }

    public static void setRenderer(Component component, FocusRenderer renderer) {
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            // Only JComponents carry client properties, so other components keep no renderer.
            if (!(component instanceof JComponent)) return;
            ((JComponent) component).putClientProperty("FLOATING_FOCUS_RENDERER", renderer);
            return;
        }
        ((JComponent) component).putClientProperty("FLOATING_FOCUS_RENDERER", renderer);
    }

    public static void setRendererRecursively(Component component, FocusRenderer renderer) {
        String[] arrstring = FocusManager.getStringTable();
        FocusManager.setRenderer(component, renderer);
        if (arrstring != null) {
            // Descends depth-first through every child of a container, so a whole panel can share
            // one renderer; components with no children end the recursion.
            if (!(component instanceof Container)) return;
            Component[] arrcomponent = ((Container) component).getComponents();
            int n = arrcomponent.length;
            int n2 = 0;
            do {
                if (n2 >= n) {
                    return;
                }
                Component c = arrcomponent[n2];
                FocusManager.setRendererRecursively(c, renderer);
                ++n2;
                if (arrstring != null) continue;
            } while (true);
        } else {
            Component[] arrcomponent = ((Container) component).getComponents();
            int n = arrcomponent.length;
            int n2 = 0;
            do {
                if (n2 >= n) {
                    return;
                }
                Component c = arrcomponent[n2];
                FocusManager.setRendererRecursively(c, renderer);
                ++n2;
                if (arrstring == null) return;
            } while (true);
        }
    }

    public static FocusRenderer getRenderer(Component component) {
        Object renderer = null;
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            if (!(component instanceof JComponent)) return null;
            renderer = ((JComponent) component).getClientProperty("FLOATING_FOCUS_RENDERER");
            // Null when no renderer was set or the property holds another type; FocusEffect then
            // sizes the effect to the component itself.
            if (!(renderer instanceof FocusRenderer)) return null;
            return (FocusRenderer) renderer;
        }
        renderer = component;
        return (FocusRenderer) renderer;
    }

    @Override
    public void focusGained(FocusEvent e) {
        boolean visible;
        Component component;
        String[] arrstring = FocusManager.getStringTable();
        if (arrstring != null) {
            component = e.getComponent();
            visible = false;
            if (component instanceof JTextComponent) {
                // A read-only text component gets neither effect, not even one for its label.
                if (!((JTextComponent) component).isEditable()) return;
                visible = component.isShowing();
            } else {
                visible = component.isShowing();
            }
            if (visible) {
                // attach detaches from any earlier target itself, so the shared effect moves to
                // the new component.
                FocusManager.getComponentEffect().attach(component, FocusManager.getRenderer(component));
            }
            Object labeledBy = null;
            if (component instanceof JComponent) {
                // JLabel.setLabelFor stores the label under this client property on the labeled
                // component.
                labeledBy = ((JComponent) component).getClientProperty("labeledBy");
            }
            visible = false;
            if (labeledBy instanceof JLabel) {
                visible = ((JLabel) labeledBy).isShowing();
            }
            if (!visible) return;
            // Labels get the effect without a renderer, so it covers the label's own bounds.
            FocusManager.getLabelEffect().attachTo((JLabel) labeledBy);
            return;
        } else {
            component = e.getComponent();
            if (!(component instanceof JTextComponent)) return;
            Object labeledBy = ((JComponent) component).getClientProperty("labeledBy");
            if (!(labeledBy instanceof JLabel)) return;
            FocusManager.getLabelEffect().attachTo((JLabel) labeledBy);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Both effects are removed on every focus loss; the next focusGained places them again.
        FocusManager.getComponentEffect().detach();
        FocusManager.getLabelEffect().detach();
    }

    private void relocateEffects() {
        FocusManager.getComponentEffect().updateBounds();
        FocusManager.getLabelEffect().updateBounds();
    }

    public static void setStringTable(String[] stringTable) {
        FocusManager.stringTable = stringTable;
    }

    public static String[] getStringTable() {
        return stringTable;
    }
}
