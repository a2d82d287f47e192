/*
 * Shows a modal, non-resizable error dialog with an icon, a localized failure message and a single
 * Try Again button. Because the dialog is modal, setVisible(true) blocks the caller until the
 * dialog is disposed. The caller then reads isRetryRequested. It is true only if the button was
 * pressed, and false if the window was just closed. All spacing comes from one scaled gap value.
 */
package obtator.autoupdate;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import obtator.ji18n.Messages;
import obtator.jtscomponents.plaf.modern.DefaultModernComponentStyler;
import obtator.jtscomponents.plaf.modern.ModernComponentStyler;
import obtator.jtscomponents.plaf.modern.ModernFontWidths;
import obtator.jutils.StringUtils;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.DefaultIcons;

/**
 * A modal dialog that shows a message about a failed update and lets the user try again.
 */
public class UpdateErrorDialog extends JDialog {
    /**
     * The base spacing: message strut is 2*gap wide, and the button row uses 2*gap horizontal and
     * gap vertical spacing.
     */
    private int gap = ModernFontWidths.getScaledWidth(14, 1.0);
    private boolean retryRequested = false;

    public UpdateErrorDialog() {
        // A null owner gives the dialog no parent window; the last argument makes it modal.
        super((Frame)null, Messages.getString("Update_Error"), true);
        int flowFlag = PreferredChannel.getFlowFlag();
        // Closing from the title bar disposes the dialog without touching retryRequested, which
        // then stays false.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(false);
        add(buildContentPanel());
        // pack runs before centering, so the dialog already has its content size when it is
        // placed.
        pack();

        StringUtils.centerOnScreen(this);
        // A nonzero flow flag stores a four-element array in StringUtils.
        // PreferredChannelCellRenderer checks that array for null.
        if (flowFlag != 0) {
            StringUtils.setGuard(new int[4]);
        }
    }

    public boolean isRetryRequested() {
        return retryRequested;
    }

    private JPanel buildContentPanel() {
        JPanel panel = ComponentUtils.createEmptyVerticalPanel();
        panel.add(buildMessagePanel());
        panel.add(Box.createVerticalStrut(gap));
        panel.add(buildButtonPanel());

        return panel;
    }

    private JPanel buildMessagePanel() {
        JPanel iconPanel = ComponentUtils.createFlowPanel(new JLabel(DefaultIcons.ERROR.getIcon()), 0, 0, 0);

        JPanel messagePanel = ComponentUtils.createEmptyHorizontalPanel();
        messagePanel.setBorder(ComponentUtils.createScaledBorder(4, 4, 4, 4, gap));
        messagePanel.add(iconPanel);
        messagePanel.add(Box.createHorizontalStrut(2 * gap));
        messagePanel.add(new JLabel(Messages.getString("Update_Error_Message")));

        return messagePanel;
    }

    private JPanel buildButtonPanel() {
        ModernComponentStyler styler = new DefaultModernComponentStyler();

        JButton tryAgainButton = new JButton(Messages.getString("Try_Again"));
        // Not focusable, so keyboard focus never lands on the button; it is pressed with the
        // mouse.
        tryAgainButton.setFocusable(false);
        styler.applyDefaultStyle(tryAgainButton);
        tryAgainButton.addActionListener(this::onTryAgain);

        // RIGHT alignment keeps the single button at the right edge of the row.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2 * gap, gap));
        // Draws a one-pixel line along the top edge only, separating the buttons from the message.
        buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("ModernDialogDefaultdivider.foreground")));
        buttonPanel.add(tryAgainButton);

        return buttonPanel;
    }

    private void onTryAgain(ActionEvent e) {
        // The flag is set before dispose, so it is already true when the blocked setVisible call
        // returns.
        retryRequested = true;
        dispose();
    }
}
