/*
 * Runs a two-step second-factor dialog. First, a primary panel explains the code: SmsCodePanel
 * under modern login, otherwise a classic SMS panel. Then a secondary panel takes the code in two
 * text fields. Both panels sit in one content panel with equal preferred sizes, and only one is
 * visible at a time; the static accessors let package actions and listeners switch between them,
 * submit or cancel. When Flags has a value and the two normalized parts join into a valid code,
 * submit stores it in result and marks the dialog as ended by the user.
 */
package obtator.jauthentication;

import static obtator.trader.common.ComponentUtils.createHorizontalPanel;
import static obtator.trader.common.ComponentUtils.createSmallGap;
import static obtator.trader.common.ComponentUtils.createVerticalPanel;
import static obtator.trader.common.ButtonDecorator.createTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.ji18n.Messages;
import obtator.jclient.readonly.ReadOnlyLaunchUtils;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.ButtonList;
import obtator.jtscomponents.html.HtmlBuilder;
import obtator.jtscomponents.plaf.TextPaneStyler;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.document.LauncherTextField;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.common.url.MiscUrl;

public class AuthenticationDialog extends BaseAuthDialog {

    private static final Logger log = LogManager.getLogger(AuthenticationDialog.class);

    private final String account;

    /**
     * First code part. initLayout resets its column count to the context's maximum digit count,
     * and buildCodeEntryPanel attaches a SecondFieldEnabler to its document.
     */
    private final JTextField partOneField = LauncherTextField.createWithColumns(100, 5, false);

    /**
     * Second code part. It starts disabled in buildCodeEntryPanel, its column count comes from the
     * context's retry count, and submit appends its normalized text to the first part's.
     */
    private final JTextField partTwoField = LauncherTextField.createWithColumns(100, 3, false);

    /**
     * Assigned in buildCodeEntryPanel and made the root pane's default button only while the
     * secondary panel is shown.
     */
    private JButton okButton;

    private final TaggedAction okAction = new OkAction(this, Messages.getString("OK"));

    /**
     * Protected because SmsCodePanel builds its styled cancel button from this action.
     */
    protected final TaggedAction cancelAction = new CancelAction(this, Messages.getString("Cancel"));

    private JPanel primaryPanel;

    private JPanel secondaryPanel;

    @Override
    protected MiscUrl getHelpUrl() {
        return MiscUrl.SDSA_HELP;
    }

    /**
     * Picks the constructor by owner type: any window that is not a Dialog is cast to Frame, so
     * the owner must be one or the other.
     */
    public static AuthenticationDialog create(Window wnd, DialogBuilder builder ) {
        if (wnd instanceof Dialog)
            return new AuthenticationDialog((Dialog)wnd, builder);

        return new AuthenticationDialog((Frame)wnd, builder);
    }

    private AuthenticationDialog(Dialog win, DialogBuilder builder) {
        // The tag type is set on the builder before it reaches the base class. The builder's
        // message becomes the account shown in the code-entry label.
        super(win, builder.setTagType(TagKeys.SECOND_FACTOR_AUTH));

        this.account = builder.getMessage();
        initLayout();
    }

    private AuthenticationDialog(Frame win, DialogBuilder builder) {
        super(win, builder.setTagType(TagKeys.SECOND_FACTOR_AUTH));

        this.account = builder.getMessage();
        initLayout();
    }

    private void initLayout() {

        // Replaces the column counts given at field creation with values from the inherited
        // context.
        partOneField.setColumns(context.getMaxDigits());
        partTwoField.setColumns(context.getRetries());
    
    	JPanel displayPanel = createContentPanel();

     	// SmsCodePanel calls back into buildLinkPanel and cancelAction on this dialog while being
     	// built. cancelAction is a field initializer, so it already exists here.
     	primaryPanel = JtsIniSettings.isModernLogin() ? new SmsCodePanel(this) : buildSmsPanel();
     	secondaryPanel = buildCodeEntryPanel();
        // Runs before the panels are added, so the secondary panel starts hidden and no default
        // button is set.
        showPrimaryPanel();

        // makes sure they're the same size
        displayPanel.add(primaryPanel);
        displayPanel.add(secondaryPanel);

        // Width and height are maximised separately. For example, 300x120 and 260x180 give 300x180
        // for both panels, so switching panels does not change the dialog's size.
        Dimension sizeDisplay = new Dimension(Math.max(primaryPanel.getPreferredSize().width, secondaryPanel.getPreferredSize().width),
                Math.max(primaryPanel.getPreferredSize().height, secondaryPanel.getPreferredSize().height));
        primaryPanel.setPreferredSize(sizeDisplay);
        secondaryPanel.setPreferredSize(sizeDisplay);

        setupContent(displayPanel);
    }

    // first panel
    private JPanel buildSmsPanel() {

        JTextArea textArea = createTextArea(TagKeys.SMS_DIALOG_PHONE_TEXT_INFO, 20);

        JPanel mobilePanel = buildLinkPanel();

        JPanel holdingPanel = createVerticalPanel(new Component[]{
            verticalSpacer(10),
            textArea,
            verticalSpacer(5),
            mobilePanel,
            verticalSpacer(10)
        });
        
        holdingPanel.setBorder(emptyBorder(0, 15, 0, 0));
        
        JLabel l = new JLabel(DefaultIcons.smsIcon.getIcon());
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(emptyBorder(15, 15, 0, 15));
        
        panel.add(l, BorderLayout.WEST);
        panel.add(holdingPanel,BorderLayout.CENTER);

        // The local okButton holds the inherited help action's button and shadows the field, which
        // stays unset until buildCodeEntryPanel runs.
        JButton cancelButton = cancelAction.createTagButton();
        JButton okButton = helpAction.createTagButton();

        ButtonList bGroup = new ButtonList();
        bGroup.addButton(cancelButton);
        bGroup.addButton(okButton);
        bGroup.clear();
        
        JPanel buttonOkPanel = createHorizontalPanel(new Component[]{
            cancelButton,
            Box.createHorizontalStrut(20),
            okButton
        });

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBorder(emptyBorder(0, 15, 10, 20));
        buttonPanel.add(buttonOkPanel, BorderLayout.EAST);

        JPanel panel2 = createVerticalPanel(new Component[]{panel, buttonPanel});
        return panel2;
    }

    /**
     * Protected so SmsCodePanel can embed the same link panel. ClearFieldListener handles
     * hyperlink activation in the instruction pane.
     */
    protected JPanel buildLinkPanel() {

        boolean isWLI = Flags.getValue() != null;
        
        String message = JtsIniSettings.isModernLogin() ? Messages.getString("Modern_SMS_Dialog_Enter_Code_Link")
                : Messages.getString("SMS_Dialog_Enter_Code_Link");
        JTextPane instructionPane = HtmlBuilder.create().createPane(message, new ClearFieldListener(this));
        TextPaneStyler.apply(instructionPane);
        instructionPane.setOpaque(false);

        JPanel pane = new JPanel(new BorderLayout());
        pane.setOpaque(false);

        JPanel instructionPane2 = createVerticalPanel(new Component[]{
            instructionPane,
            createSmallGap(),
            createFooter()
        });

        // In the compact layout the footer is stacked under the link text; otherwise only the link
        // text is shown.
        pane.add(hasAlternateLayout() ? instructionPane2 : instructionPane, BorderLayout.CENTER);

        // With Flags set, modern login reapplies the pane's font through ReadOnlyLaunchUtils.
        // Classic login returns here, leaving instructionPane2 at its default opacity.
        if (isWLI) {
            if (JtsIniSettings.isModernLogin()) {
                ReadOnlyLaunchUtils.applyFont(instructionPane, instructionPane.getFont());
            }
            else {
                return pane;
            }
        }

        instructionPane2.setOpaque(false);

        return pane;
    }

    // second panel
    private JPanel buildCodeEntryPanel() {

        // Fills the translated template with the mobile app name and the account taken from the
        // builder's message.
        String labelText = StringUtils.format(TagKeys.SMS_DIALOG_ENTER_CODE_INFO_WITH_APP_NAME.translate(),
                new String[]{TagKeys.MOBILE_APP_NAME.translate(), this.account});

        JLabel textArea = new JLabel(labelText);

        JPanel textPanel = new JPanel(new BorderLayout());
        textPanel.add(textArea, BorderLayout.CENTER);

        JTextPane backButtonPane = HtmlBuilder.create().createPane(Messages.getString("SMS_Dialog_Back_Button"), new ConfirmListener(this));
        TextPaneStyler.apply(backButtonPane);
        backButtonPane.setOpaque(false);

        // Only the first part starts enabled, and the enabler listens to edits of its document.
        SecondFieldEnabler enabler = new SecondFieldEnabler(this);

        partOneField.setEnabled(true);
        partOneField.getDocument().addDocumentListener(enabler);

        partTwoField.setEnabled(false);

        // Stores the OK button in the field so showSecondaryPanel can make it the default button.
        okButton = okAction.createTagButton();
        JButton cancelButton = cancelAction.createTagButton();
        JButton closeButton = helpAction.createTagButton();

        ButtonList bGroup = new ButtonList();
        bGroup.addButton(okButton);
        bGroup.addButton(cancelButton);
        bGroup.addButton(closeButton);
        bGroup.clear();

        JPanel codePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        codePanel.add(partOneField);
        codePanel.add(partTwoField);

        boolean isWLI = Flags.getValue() != null;

        JPanel codeEntryPanel = new JPanel(new BorderLayout());
        codeEntryPanel.add(codePanel, BorderLayout.WEST);

        JPanel backButtonPanel = new JPanel(new BorderLayout());
        
        JPanel disclaimerwithText = createHorizontalPanel(new Component[]{
        		backButtonPane,
        		createSmallGap(),
        		createFooter()
        });
        
        // Compact layout puts the footer beside the back link, matching buildLinkPanel.
        backButtonPanel.add(hasAlternateLayout() ? disclaimerwithText : backButtonPane, BorderLayout.CENTER);

        JPanel buttonOkPanel = createHorizontalPanel(new Component[]{
            okButton,
            Box.createHorizontalStrut(20),
            cancelButton,
            Box.createHorizontalStrut(20),
            closeButton
        });

        JPanel bottomInfoPanel = new JPanel(new BorderLayout());
        bottomInfoPanel.add(backButtonPanel, BorderLayout.WEST);
        bottomInfoPanel.add(buttonOkPanel, BorderLayout.EAST);

        JPanel completePanel = null;

        completePanel = createVerticalPanel(new Component[]{
        		textPanel,
        		verticalSpacer(10),
        		codeEntryPanel,
        		verticalSpacer(50),
        		bottomInfoPanel
        });
        
        // Border and modern styling apply only when Flags has a value. Under modern login, every
        // wrapper and the label are made non-opaque so the UIManager background set on
        // completePanel shows through.
        if (isWLI) {
        	completePanel.setBorder(emptyBorder(10, 20, 10, 20));
        	if(JtsIniSettings.isModernLogin()) {
                completePanel.setBackground( UIManager.getColor("LoginAuthenticationScreen.background") );
                textArea.setOpaque(false);
                textArea.setForeground( UIManager.getColor("ModernLaucherText.foreground") );
                textPanel.setOpaque(false);
                codePanel.setOpaque(false);
                codeEntryPanel.setOpaque(false);
                backButtonPanel.setOpaque(false);
                disclaimerwithText.setOpaque(false);
                buttonOkPanel.setOpaque(false);
                bottomInfoPanel.setOpaque(false);
            }
        }
        return completePanel;
    }

    /**
     * Clears endedByUser so callers can tell a cancel from a submit, then hides and disposes the
     * dialog.
     */
    protected void cancel() {
        endedByUser = false;
        setVisible(false);
        dispose();
    }

    private void submit() {
        boolean isWLI = Flags.getValue() != null;
    
        // The two parts are normalized separately and concatenated, so "12345" and "678" give
        // "12345678".
        final String code = Logs.normalize( partOneField.getText() ) + Logs.normalize( partTwoField.getText() );

        // With Flags set, an invalid code returns without disposing, which keeps the dialog open
        // for correction. Without Flags the dialog is disposed and no result is stored.
        if (isWLI) {
            if( StringUtils.isValid( code ) ) {
                endedByUser = true;
                result = code;
                setVisible(false);
            } else {
                return;
            }
        }
        dispose();
    }

    /** With the compact layout the footer stands beside the links. */
    private boolean hasAlternateLayout() {
        return context.isCompact();
    }

    private JComponent createFooter() {
        return new JLabel(Messages.getString("SMS_Dialog_Footer"));
    }

    // Package-private accessors for the actions and listeners of this dialog.
    static void submitFrom(AuthenticationDialog dialog) {
        dialog.submit();
    }

    static void cancelFrom(AuthenticationDialog dialog) {
        dialog.cancel();
    }

    static void showPrimaryFor(AuthenticationDialog dialog) {
        dialog.showPrimaryPanel();
    }

    static void showSecondaryFor(AuthenticationDialog dialog) {
        dialog.showSecondaryPanel();
    }

    static JTextField getPartTwoField(AuthenticationDialog dialog) {
        return dialog.partTwoField;
    }

    static Logger getLogger() {
        return log;
    }

    /**
     * Clearing the default button keeps Enter from triggering OK while the code fields are hidden.
     */
    private void showPrimaryPanel() {
        primaryPanel.setVisible(true);
        secondaryPanel.setVisible(false);
        getRootPane().setDefaultButton(null);
    }

    /**
     * Focus goes to the first part unless Flags is set, the second part is enabled and the first
     * part already has at least five normalized characters. Without Flags the second part is
     * focused. The threshold is fixed at 5 rather than read from the context.
     */
    private void showSecondaryPanel() {
        primaryPanel.setVisible(false);
        boolean isWLI = Flags.getValue() != null;
        secondaryPanel.setVisible(true);
        JTextField textField = this.partTwoField;

        if(isWLI) {
            if ( textField.isEnabled() ) {
                textField = partOneField;
                // with the first part complete, focus moves on to the second part
                if( Logs.normalize(textField.getText()).length() >= 5 ) {
                    partTwoField.requestFocus();
                } else {
                    textField.requestFocus();
                }
            } else {
                (textField = partOneField).requestFocus();
            }
        } else {
            textField.requestFocus();
        }
        getRootPane().setDefaultButton(okButton);
    }
}
