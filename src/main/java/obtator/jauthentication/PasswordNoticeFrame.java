/*
 * Shows one HTML password notice window at a time. The static showLater methods post notice tasks
 * to the Swing event thread, and display creates a frame only when none is visible, then sets the
 * message and close callback and shows it. Closing disposes the frame; NoticeWindowListener then
 * calls runAndClear, which drops the static instance and runs the callback once. display does
 * nothing unless Flags has a value.
 */
package obtator.jauthentication;

import static obtator.trader.common.ComponentUtils.bindCancelAction;
import static obtator.trader.common.ComponentUtils.createButtonGap;
import static obtator.trader.common.ComponentUtils.createSmallGap;
import static obtator.trader.common.ComponentUtils.panelBackground;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;

import obtator.ji18n.Messages;
import obtator.jtscomponents.ButtonBar;
import obtator.jutils.Logs;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.TagKeys;

public class PasswordNoticeFrame extends JFrame {

    /**
     * The frame that display reuses while it is visible; runAndClear sets it back to null.
     */
    private static PasswordNoticeFrame instance;

    /**
     * Set to true by runAndClear and never reset by this class.
     */
    private static boolean running;

    private final JTextPane messagePane;

    /**
     * Replaced on every display call, even with null, so only the latest callback runs on close.
     */
    private Runnable onClose;

    private PasswordNoticeFrame() {
        super(Messages.getString("Password_Notice"));
        setIconImage(DefaultIcons.appIcon.getImage());
        setResizable(false);
        Container container = getContentPane();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        messagePane = new JTextPane();
        messagePane.setEditorKit(new HTMLEditorKit());
        messagePane.setEditable(false);
        // Makes the HTML text use the component's font and colours.
        messagePane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        messagePane.setFont(UIManager.getFont("TextField.font"));
        messagePane.setBackground(panelBackground());
        messagePane.addHyperlinkListener(new HyperlinkHandler(this));
        TaggedAction closeAction = new CloseAction(this, TagKeys.OK);
        bindCancelAction(this, closeAction);
        // Dispose on close is what fires windowClosed, and NoticeWindowListener depends on that
        // event.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        addWindowListener(new NoticeWindowListener(this));
        ButtonBar buttonBar = new ButtonBar();
        buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.LINE_AXIS));        
        buttonBar.add(createButtonGap());
        buttonBar.add(Box.createHorizontalGlue());
        buttonBar.add(closeAction.createButton());
        buttonBar.add(createSmallGap());
        buttonBar.add(Box.createHorizontalGlue());
        buttonBar.finish();        
        container.add(createSmallGap());
        container.add(messagePane);
        container.add(createButtonGap());
        container.add(buttonBar);
        container.add(createSmallGap());
    }

    /**
     * The instance is cleared first so the next display builds a fresh frame. Exceptions from the
     * callback are logged, and the callback is then cleared so it cannot run twice.
     */
    void runAndClear() {
        running = true;
        boolean isWLI = Flags.getValue() != null;
        instance = null;
        if (isWLI) {
            if (null == onClose)
                return;
        }
        try {
            onClose.run();
        } catch (Exception e) {
            Logs.logErrorThrowable(e);
        }
        onClose = null;
    }

    public void showRelativeTo(Component c) {
        boolean isWLI = Flags.getValue() != null;
        if (isWLI) {
            // With Flags set and no component, the frame is placed at (0, 20); otherwise it is
            // positioned relative to the component.
            if (null == c)
                setLocation(new Point(0, 20));
            else
                setLocationRelativeTo(c);
        } else
            setLocationRelativeTo(c);
        setVisible(true);
        toFront();
    }

    private void clearMessage() {
        messagePane.setText("");
    }

    private void setMessage(String message) {
        messagePane.setText(message);
        // Packs after setting the text so the frame resizes to fit the new message.
        pack();
        repaint();
    }

    public static boolean isNoticeVisible() {
        // With Flags set and no frame yet, the notice counts as not visible.
        if ((Flags.getValue() != null) && (null == instance))
            return false;
        return instance.isVisible();
    }

    public static boolean isRunning() {
        return running;
    }

    public static void showLaterWithId(long passwordExpiryDate, Component c) {
        // Posts a PasswordExpiryTask carrying the expiry value to the Swing event thread.
        SwingUtilities.invokeLater(new PasswordExpiryTask(passwordExpiryDate));
    }

    public static void showLaterAt(Component c) {
        SwingUtilities.invokeLater(new PasswordExpiredTask(c));
    }

    public static void showLaterWithCallback(Component c, Runnable onClose) {
        SwingUtilities.invokeLater(new PasswordLockoutTask(c, onClose));
    }

    private static void showMessage(String message) {
        display(message, null, null);
    }

    // Package-private accessors for the notice tasks and listeners.
    static PasswordNoticeFrame getInstance() {
        return instance;
    }

    static void clearMessageFor(PasswordNoticeFrame frame) {
        frame.clearMessage();
    }

    static void showMessageText(String message) {
        showMessage(message);
    }

    static void showMessageWith(String message, Component c, Runnable onClose) {
        display(message, c, onClose);
    }

    static JTextPane getMessagePane(PasswordNoticeFrame frame) {
        return frame.messagePane;
    }

    static void runPendingFor(PasswordNoticeFrame frame) {
        frame.runAndClear();
    }

    private static void display(String message, Component c, Runnable onClose) {
        // A still-visible frame is reused, so a second message replaces the first instead of
        // opening another window.
        if (Flags.getValue() != null) {
            if (!isNoticeVisible())
                instance = new PasswordNoticeFrame();
            instance.setMessage(message);
            instance.onClose = onClose;
            instance.showRelativeTo(c);
            instance.toFront();
            instance.requestFocus();
        }
    }
}
