/*
 * Shows an input warning next to a text field whose document reports invalid characters. On error,
 * apply starts a blinking background on the field, then either switches a card panel to its
 * indicator card or shows a warning label. When the indicator's visible flag is set, it also
 * repacks the window. apply finds the indicator lazily, first from the field's "INDICATOR" client
 * property and otherwise from the component right after the field in its parent, and caches it.
 * setIndicatorVisible lets callers show or hide the other label in a card panel without hiding an
 * active indicator card.
 */
package obtator.jutils.inputmethod;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import obtator.jutils.BlinkingBackground;

public class IndicatorInputMethod extends InputMethodBase {
    /**
     * Index of the indicator card in IndicatorPanel, which adds its cards in the order ANOTHER
     * (0), INDICATOR (1), NONE (2).
     */
    private static final int INDICATOR_INDEX = 1;

    private static final int ANOTHER_INDEX = 0;

    /**
     * These card names must match the names IndicatorPanel adds its cards under. INDICATOR_CARD is
     * also the client-property key WarningLabel registers itself under.
     */
    private static final String INDICATOR_CARD = "INDICATOR";
    private static final String ANOTHER_CARD = "ANOTHER";
    private static final String NONE_CARD = "NONE";

    /**
     * Client property on the other label that records the visibility the caller asked for. apply
     * reads it to choose the card to show once an error clears.
     */
    private static final String ANOTHER_VISIBLE_KEY = "ANOTHER_LABEL_VISIBLE";

    private static final int GRADIENT_WIDTH = 200;
    
    private static final int GRADIENT_STEPS = 10;
    
    /**
     * Built once and shared by every blink, from the error colour toward the normal colour in
     * GRADIENT_STEPS steps.
     */
    private static final Color[] gradient = 
        BlinkingBackground.interpolateColors(ERROR_COLOR, NORMAL_COLOR, GRADIENT_STEPS);
    
    /**
     * Cached card-panel indicator. When it is set and the state array is non-null, apply drives it
     * and returns before the label path.
     */
    private JPanel cardPanel;

    private JLabel indicatorLabel;

    /**
     * Wraps anotherLabel in a three-card panel. isVisible becomes the panel's flag, which decides
     * whether showing the indicator repacks the window.
     */
    public static JPanel createIndicatorPanel(JLabel anotherLabel, boolean isVisible) {
        return new IndicatorPanel(anotherLabel, isVisible, null);
    }

    /**
     * The label is not registered on any field, so apply can find it only by its position after
     * the field.
     */
    public static JLabel createDetachedWarningLabel(boolean isVisible) {
        return createWarningLabel(null, isVisible);
    }

    public static JLabel createWarningLabel(JTextField userNameField, boolean isVisible) {
        return new WarningLabel(userNameField, isVisible, null);
    }

    /**
     * Inside a card panel, when the indicator card (index 1) is hidden, CardLayout is showing
     * another card, so this switches to ANOTHER or NONE. When the indicator is showing, only the
     * flag is stored and apply(false) restores the card later. For example, during an error,
     * setIndicatorVisible(label, true) stores true, and the next apply(false) then shows ANOTHER.
     */
    public static void setIndicatorVisible(JLabel label, boolean isVisible) {
        Container parent = label.getParent();
        int[] state = InputMethodBase.getState();
        
        if (parent instanceof JPanel) {
            JPanel panel = (JPanel) parent;
            if (state == null || panel.getLayout() instanceof CardLayout) {
                CardLayout layout = (CardLayout) panel.getLayout();

                if (!panel.getComponent(INDICATOR_INDEX).isVisible()) {
                    layout.show(panel, isVisible ? ANOTHER_CARD : NONE_CARD);
                    label.putClientProperty(ANOTHER_VISIBLE_KEY, isVisible);
                    if (state != null) return;
                }
                label.putClientProperty(ANOTHER_VISIBLE_KEY, isVisible);
                if (state != null) return;
            }
        }
        // Reached when the label is not inside a card panel and its visibility is set directly.
        label.setVisible(isVisible);
    }

    public IndicatorInputMethod(JTextField textField) {
        super(textField);
    }
    
    public void apply(boolean error) {
    	int[] state = InputMethodBase.getState();
        if (error) {
            // Constructed only for its effect; the instance is not kept.
            new BlinkingBackground(getTextField(), gradient, GRADIENT_WIDTH, GRADIENT_STEPS);
        }

        // look the indicator up again unless a displayable one is already known
        if (state != null && (cardPanel == null || !cardPanel.isDisplayable())
                && (indicatorLabel == null || !indicatorLabel.isDisplayable())) {
            // WarningLabel's constructor stores itself on its field under this same key.
            JLabel registered = (JLabel) getTextField().getClientProperty(INDICATOR_CARD);
            if (registered != null) {
                indicatorLabel = registered;
            } else {
                Container parent = getTextField().getParent();

                if (parent != null) {
                    for (int i = 0 ; i < parent.getComponentCount(); i++) {
                        Component comp = parent.getComponent(i);
                        if (comp == getTextField()) {
                            // When the field is the last child, there is no following indicator,
                            // and continue ends the loop.
                            if (i + 1 >= parent.getComponentCount()) {
                                continue;
                            }
                            // the indicator follows the text field in its parent
                            comp = parent.getComponent(i + 1);
                            // Any other component type leaves both caches null, so the lookup runs
                            // again on the next call.
                            if (comp instanceof JPanel && ((JPanel) comp).getLayout() instanceof CardLayout) {
                                cardPanel = (JPanel) comp;
                            } else if (comp instanceof JLabel) {
                                indicatorLabel = (JLabel) comp;
                            }
                            break;
                        }
                    }
                }
            }
        }

        
        if (state != null && cardPanel != null) {
            CardLayout layout = (CardLayout) cardPanel.getLayout();
            if (error) {
                layout.show(cardPanel, INDICATOR_CARD);
                // Repacks only when the panel's flag is set, so the window can grow to fit the
                // indicator text.
                if (cardPanel instanceof IndicatorPanel && IndicatorPanel.isVisibleFlag((IndicatorPanel) cardPanel)) {
                    Window current = SwingUtilities.getWindowAncestor(getTextField());                     
                    if (current != null) {
                        current.pack();
                    }
                }
            } else {
                // While INDICATOR was showing, CardLayout hid the other label, so isVisible() is
                // usually false and the stored flag decides. A value of true shows ANOTHER; null
                // or false shows NONE.
                Component anotherLabel = cardPanel.getComponent(ANOTHER_INDEX);
                Boolean b =  (Boolean)((JLabel) anotherLabel).getClientProperty(ANOTHER_VISIBLE_KEY);
                layout.show(cardPanel, anotherLabel.isVisible() ? ANOTHER_CARD : b != null && 
                		b == true ? ANOTHER_CARD : NONE_CARD);
            }
            // Returns so that the label branch below does not also run for a card panel.
            return;
        }

        
        if (state == null || ((state != null && indicatorLabel != null))) {
        	// The label is visible exactly while the error lasts.
        	indicatorLabel.setVisible(error);
            if (error) {
                if (state == null || (state != null && indicatorLabel instanceof WarningLabel)) {
                    // Repacks only for a WarningLabel whose flag is set and that sits inside a
                    // window.
                    if (state == null || (state != null && WarningLabel.isVisibleFlag((WarningLabel) indicatorLabel))) {
                        Window current = SwingUtilities.getWindowAncestor(getTextField());
                        if (state == null || (state != null && current != null)) {
                            current.pack();
                        }	
                    }
                }
            }
        }
    }
}
