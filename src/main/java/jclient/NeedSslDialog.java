package jclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import obtator.ji18n.Messages;
import obtator.jconnection.LoginUi;
import obtator.jconnection.ReconnectableConnection;

/**
 * Tells the user that the server asks for an SSL connection and offers to log in again over SSL
 * or to end the login; closing the window or Escape ends the login too.
 */
public class NeedSslDialog extends JDialog {
    NeedSslDialog(Window owner, NeedSslListener listener, Boolean sslRequired) {
        super(owner, Messages.get("Need_SSL_Title"), ModalityType.APPLICATION_MODAL);
        // A server that requires SSL gets a firmer message than one that only prefers it.
        String text = Boolean.TRUE.equals(sslRequired) ? Messages.get("Need_SSL_Required") : Messages.get("Need_SSL_Message");
        JLabel message = new JLabel(text);
        message.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JButton reconnect = new JButton(new ReconnectSslAction(this, Messages.get("Reconnect_With_SSL"), listener));
        JButton terminate = new JButton(new TerminateLoginAction(this, Messages.get("Exit"), listener));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(reconnect);
        buttons.add(terminate);
        this.getContentPane().add(message, BorderLayout.CENTER);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);
        this.getRootPane().setDefaultButton(reconnect);
        this.getRootPane().registerKeyboardAction(new LoginCancelListener(this, listener),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowCloseListener(this, listener));
        this.pack();
        this.setLocationRelativeTo(owner);
    }

    /**
     * Shows the prompt over the window and waits for the answer.
     */
    public static NeedSslDialog createAndShow(Window owner, NeedSslListener listener, Boolean sslRequired) {
        NeedSslDialog dialog = new NeedSslDialog(owner, listener, sslRequired);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Shows the prompt for a connection the server turned away for want of SSL: reconnect it over
     * SSL, or switch the login form off and exit.
     */
    public static NeedSslDialog showSslDialog(Window owner, Boolean sslRequired, ReconnectableConnection connection, LoginUi loginUi) {
        return createAndShow(owner, new SslLoginHandler(connection, loginUi), sslRequired);
    }
}
