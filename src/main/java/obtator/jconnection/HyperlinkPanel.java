package obtator.jconnection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLEditorKit;

import obtator.ScaleFactors;
import obtator.ji18n.Messages;
import obtator.jtscomponents.ButtonPanel;
import obtator.jtscomponents.plaf.TextPaneStyler;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.ResizableIcon;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.tag.Tags;

/**
 * A dialog displaying a hyperlink.
 */
public abstract class HyperlinkPanel extends JDialog {
    /**
     * Creates a new {@code HyperlinkPanel} instance.
     * 
     * @param parent the parent window.
     * @param title the dialog title.
     * @param message the message to be displayed.
     */
    public HyperlinkPanel(Window parent, String title, String message) {
        // APPLICATION_MODAL: setVisible(true) blocks and input to the application's other windows
        // is blocked until the panel closes.
        super(parent, title, ModalityType.APPLICATION_MODAL);
       
        // initialize the panel and add it into the frame
        JPanel panel = (JPanel) getContentPane();
        // Both panels use 10-pixel gaps; the inner one also has a 10-pixel empty border.
        BorderLayout layout = new BorderLayout(10, 10);
        panel.setLayout(layout);
       
        JPanel internalPanel = new JPanel(new BorderLayout(10, 10));
        internalPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(internalPanel, BorderLayout.CENTER);
       
        // create a text area and a button
        ResizableIcon imageIcon = new ResizableIcon("error", 48); //$NON-NLS-1$
        JTextPane textPane = createTextPane(message);
        JPanel buttonsPanel = createButtonPanel();
       
        // add all controls on the panel
        internalPanel.add(new JLabel(imageIcon.getIcon()), BorderLayout.WEST);
        internalPanel.add(textPane, BorderLayout.CENTER);
        internalPanel.add(buttonsPanel,BorderLayout.SOUTH);
       
        // Closing disposes the dialog; LoginWindowClosedListener receives the closed event.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new LoginWindowClosedListener(this));
       
        // Fonts are scaled before pack, so the size is computed from the scaled fonts.
        ScaleFactors.applyFontSize(panel);
       
        pack();
        	
    }

    private JTextPane createTextPane(String text) {
       
        JTextPane paneText = new JTextPane();
        // The HTML kit renders the message as HTML, so links in it raise hyperlink events.
        paneText.setEditorKit(new HTMLEditorKit());
        paneText.setEditable(false);
        // Without HONOR_DISPLAY_PROPERTIES the HTML view would ignore the font set on the next
        // line.
        paneText.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        paneText.setFont(UIManager.getFont("TextField.font")); //$NON-NLS-1$
        paneText.setBackground(ButtonDecorator.panelBackground());
       
        // add the hyperlink listener
        paneText.addHyperlinkListener(new HyperlinkHandler(this));
       
        // set the text and return
        paneText.setText(text);
       
        TextPaneStyler.apply(paneText);
        return paneText;
    }
   
    /**
     * Creates and initializes the panel containing the controls which
     * allow user interaction with the panel.
     * 
     * @return the created panel.
     */
    private JPanel createButtonPanel() {
        // Escape runs the same close action as the Close button.
        TaggedAction action = new ConnectionAction(this, Tags.CLOSE);
        ButtonDecorator.bindCancelAction(this, action);
       
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(action.createButton());
        buttonPanel.layoutButtons();
        return buttonPanel;
    }

    /**
     * Handles the hyperlink events.
     * 
     * @param evt the hyperlink event.
     */
    protected abstract void onHyperlink(HyperlinkEvent evt);
   
    /**
     * Closes the panel and deallocates the internal resources.
     */
    private void close() {
        dispose();
    }
   
    /**
     * Displays a panel with login failure title and a password reset hyperlink.
     * @param parent
     * 		  the dialog's parent.
     */
    public static void showLoginFailed(Window parent) {
        // "Login_failed" is passed as the message, which show uses as the dialog title.
        HyperlinkPanel.show(parent,
                Messages.getString("Login_failed"));  //$NON-NLS-1$
    }

    /**
     * Displays a panel with the given title and a password reset hyperlink.
     * @param message
     *        the dialog title.
     */
    public static void show(Window parent, String message) {
        // message becomes the title; the body is the reset-password text with its link.
        String resetPassword = Messages.getString("Bad_Username_Reset_Password"); //$NON-NLS-1$
        HyperlinkPanel helpPanel = new PasswordResetDialog(parent, message, resetPassword);
        // A null argument centers the dialog on the screen rather than on its parent.
        helpPanel.setLocationRelativeTo(null);
        // Blocks until the modal dialog is closed.
        helpPanel.setVisible(true);
    }
    
    /**
     * Package-level hook used to close and dispose the panel.
     */
    static void dismiss(HyperlinkPanel panel) {
    	panel.close();
    }
}
