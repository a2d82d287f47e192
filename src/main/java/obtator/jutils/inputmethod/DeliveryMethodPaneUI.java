/*
 * Replaces the option pane message with a prompt label above two radio buttons, SMS and voice, and
 * lets the caller read back the chosen delivery method. A bit mask of DeliveryMethod codes passed
 * to the constructor decides which buttons are enabled and which starts selected. Example: with a
 * non-null state and a mask holding only the VOICE code, SMS is disabled and voice is selected.
 * With a mask holding neither code, both buttons end up disabled and unselected, and
 * getSelectedMethod returns SMS. The message and button areas use the login background colour when
 * deep background is on.
 */
package obtator.jutils.inputmethod;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import obtator.jauthentication.AuthenticationMessageSWTK;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.tag.TagKeys;

/**
 * UI Delegate used to present the user with options on how to deliver a pin code.
 */
public class DeliveryMethodPaneUI extends BasicOptionPaneUI {

    private final JRadioButton smsButton = new JRadioButton(TagKeys.SMS.getText());
    private final JRadioButton voiceButton;
    /**
     * Set only when the state is non-null at construction; otherwise the label is built with null
     * text.
     */
    private String labelText;

    /**
     * Creates a new DeliveryMethodPaneUI
     *
     * @param message [String] notice message displayed above buttons
     * @param methods [int] bit mask of the enabled delivery methods
     */
    public DeliveryMethodPaneUI(String message, int methods) {
        // The state is read once here, so later changes to it do not affect the initial selection.
        int[] state = InputMethodBase.getState();
        voiceButton = new JRadioButton(TagKeys.VOICE.getText());
        if ((state != null)) {
            labelText = message;
            /* If SMS is not in the mask, we disable its
             * button and select the voice button instead */
            if ((methods & AuthenticationMessageSWTK.DeliveryMethod.SMS.code()) == 0) {
                smsButton.setEnabled(false);
                smsButton.setSelected(false);
                voiceButton.setSelected(true);
                if (state == null) {
                    smsButton.setSelected(true);
                }
            } else {
                smsButton.setSelected(true);
            }
        } else {
            // With a null state, SMS starts selected whatever the mask says.
            smsButton.setSelected(true);
        }
        // This check runs in every case, so it can clear a voice selection made above and leave no
        // button selected.
        if ((methods & AuthenticationMessageSWTK.DeliveryMethod.VOICE.code()) == 0) {
            voiceButton.setEnabled(false);
            voiceButton.setSelected(false);
        }
    }

    /**
     * Gets the delivery method that the user selected
     *
     * @return [AuthenticationMessageSWTK.DeliveryMethod] code for selected method
     */
    public AuthenticationMessageSWTK.DeliveryMethod getSelectedMethod() {
        // SMS is returned whenever voice is not selected, including when neither button is
        // selected.
        AuthenticationMessageSWTK.DeliveryMethod method = AuthenticationMessageSWTK.DeliveryMethod.SMS;
        if (voiceButton.isSelected()) {
            method = AuthenticationMessageSWTK.DeliveryMethod.VOICE;
        }
        return method;
    }

    /**
     * @return [Object] message fragment
     */
    @Override
    protected Object getMessage() {
        // The buttons become mutually exclusive only here, so the constructor sets their selection
        // while they are still independent.
        ButtonGroup bg = new ButtonGroup();
        bg.add(smsButton);
        bg.add(voiceButton);
        // One row of five cells: empty labels before, between and after the two buttons spread
        // them evenly.
        JPanel delmeth = new JPanel(new GridLayout(1, 2 * 2 + 1));
        delmeth.setOpaque(false);
        delmeth.setAlignmentX(Component.CENTER_ALIGNMENT);
        delmeth.add(new JLabel());
        int[] tempstate = InputMethodBase.getState();
        delmeth.add(smsButton);
        delmeth.add(new JLabel());
        delmeth.add(voiceButton);
        delmeth.add(new JLabel());
        JLabel label = new JLabel(labelText);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        JPanel area = new JPanel();
        area.setOpaque(false);
        area.setLayout(new BoxLayout(area, BoxLayout.Y_AXIS));
        area.add(label);
        area.add(Box.createVerticalStrut(5));
        area.add(delmeth);
        // Stores a two-element state when none exists, so later getState calls see a non-null
        // value.
        if (tempstate == null) {
            StringUtils.setState(new int[2]);
        }
        return area;
    }

    @Override
    protected Container createMessageArea() {
        Container msg = super.createMessageArea();
        if (JtsIniSettings.isDeepBackground()) {
            ComponentUtils.setBackgroundDeep(msg, UIManager.getColor("LoginAuthenticationScreen.background"));
        }
        return msg;
    }

    @Override
    protected Container createButtonArea() {
        Container buttonArea = super.createButtonArea();
        ((JPanel) buttonArea).setBorder(null);
        int[] receiveInits = InputMethodBase.getState();
        // With a non-null state and no deep background, the plain area is returned; otherwise it
        // takes the login background colour, and it is made transparent only when the state is
        // non-null.
        if ((receiveInits != null)) {
            if (!JtsIniSettings.isDeepBackground())
                return buttonArea;
            ((JPanel) buttonArea).setOpaque(false);
        }
        buttonArea.setBackground(UIManager.getColor("LoginAuthenticationScreen.background"));
        return buttonArea;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Nothing is painted while the state is null; otherwise the pane copies its second child's
        // background before painting.
        if (InputMethodBase.getState() != null) {
            if (c.getComponentCount() > 1) {
                Component otherComponent = c.getComponent(1);
                c.setBackground(otherComponent.getBackground());
            }
            super.update(g, c);
        }
    }
}
