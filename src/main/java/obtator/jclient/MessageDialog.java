/*
 * Application-modal dialog that shows a message in a read-only text area. An error icon sized by
 * ScaleFactors.scale(48) sits to its left and the caller's option icon below it, with a single
 * centered OK button underneath. The constructor builds the layout, packs, and centers the dialog
 * over the parent. The OK action is a DialogActionWrapper that is registered on the dialog through
 * ComponentUtils and also used to create the button. The static disposeDialog lets package code
 * reach JDialog.dispose directly.
 */
package obtator.jclient;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import obtator.ScaleFactors;
import obtator.jtscomponents.ButtonBar;
import obtator.jtscomponents.plaf.PlafTheme;
import obtator.jutils.MessageDialogs;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.ResizableIcon;
import trader.common.IconSource;
import obtator.trader.common.tag.TagKeys;

/**
 * A dialog that shows a message with an option icon and an OK button only.
 */
@SuppressWarnings("serial")
public class MessageDialog extends JDialog {

    public MessageDialog(Window parent, String title, String message, Icon optionIcon) {
        // APPLICATION_MODAL blocks input to the application's other windows while shown, and
        // setVisible(true) waits until the dialog closes.
        super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
        buildLayout(message, optionIcon);
        pack();
        setLocationRelativeTo(parent);
    }

    private void buildLayout(String message, Icon optionIcon) {
        JPanel container = (JPanel) getContentPane();
        container.setLayout(new BorderLayout());
        
        // Actual content panel, contains message panel and button panel
        JPanel contentPanel = new JPanel(new BorderLayout(10, 20));
        container.add(contentPanel, BorderLayout.CENTER);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 15, 10, 15)); // top, left, bottom, right
        
        // The message block takes the center and the buttons the bottom, with the 20-pixel
        // vertical gap from this BorderLayout between them.
        contentPanel.add(createContent(message, optionIcon), BorderLayout.CENTER);
        contentPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        
    }

    private JPanel createContent(String message, Icon optionIcon) {
        // Inside the message block the error icon goes WEST, the text CENTER and the option icon
        // SOUTH, with the same 10 and 20 pixel gaps; a null optionIcon gives an empty label.
        JPanel contentPanel = new JPanel(new BorderLayout(10, 20));
        JLabel optIconLabel = createIconLabel(optionIcon);
        contentPanel.add(optIconLabel, BorderLayout.SOUTH);
        
        // Error icon shown left of the message
        IconSource errorIcon = new ResizableIcon("error", ScaleFactors.scale(48));
        contentPanel.add(new JLabel(errorIcon.getIcon()), BorderLayout.WEST);
        
        JTextArea textArea = createMessageArea(message);
        contentPanel.add(textArea, BorderLayout.CENTER);
        return contentPanel;
    }

    private JTextArea createMessageArea(String message) {
        // JTextArea keeps the message's own line breaks and does not wrap by default, so after
        // pack the dialog width follows the longest line.
        JTextArea textArea = new JTextArea(message);
        PlafTheme plaf = MessageDialogs.getTheme();
        textArea.setEditable(false);
        textArea.setBorder(null); // space from left comes from content panel border
        // Colors and font come from the MessageDialogs theme so the area reads as plain text and
        // not as an input field.
        textArea.setForeground(plaf.getColors().getTextColor());
        textArea.setBackground(plaf.getColors().getBackgroundColor());
        textArea.setFont(MessageDialogs.getMessageFont());
        return textArea;
    }

    private JLabel createIconLabel(Icon optionIcon) {
        JLabel optIconLabel = new JLabel(optionIcon);
        return optIconLabel;
    }
 
    private JPanel createButtonPanel() {
        TaggedAction okAction = new DialogActionWrapper(this, TagKeys.OK);
        ComponentUtils.registerAction(this, okAction);
        
        ButtonBar buttonPanel = new ButtonBar();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okAction.createButton());
        buttonPanel.arrange();
        return buttonPanel;
    }

    private void disposeNow() {
        super.dispose();
    }

    /**
     * disposeNow calls super.dispose(), so this helper reaches JDialog.dispose even if a subclass
     * overrides dispose.
     */
    static void disposeDialog(MessageDialog dialog) {
        dialog.disposeNow();
    }
    
}
