/*
 * Builds a customised option pane for an authentication code prompt, with most changes applied
 * only while InputMethodBase.getState() is non-null. When the base pane asks for text input,
 * getMessage swaps in a LauncherTextField from createInputField, passes it through decorateInput
 * (an optional hint link), and adds a warning-label row. createButtonArea wraps the default
 * buttons with notice, info and read-only panels, chosen by DialogBuilder flags. The hint link and
 * the info-panel listener both set the pane's value to 2099. Subclasses change the field through
 * createInputField, decorateInput and getColumns.
 */
package obtator.jutils.inputmethod;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import obtator.jauthentication.AuthDialogs;
import obtator.jauthentication.DialogBuilder;
import obtator.jclient.AdInfoHolder;
import obtator.jclient.readonly.ReadOnlyLaunchUtils;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.html.HtmlPanes;
import obtator.jtscomponents.plaf.TextPaneStyler;
import obtator.jutils.StringUtils;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.document.LauncherTextField;
import obtator.trader.common.tag.TagKeys;

public class AuthOptionPaneUI extends BasicOptionPaneUI {
    /**
     * Column width of the replacement field unless a subclass overrides getColumns.
     */
    private static final int DEFAULT_COLUMNS = 20;
    protected final DialogBuilder authState;
    /**
     * Passed to AuthDialogs.addInfoPanel in createButtonArea; when it fires, it sets the pane
     * value to 2099, the same as the hint link.
     */
    private final ActionListener buttonListener = this::onVoiceResend;

    protected int getColumns() {
        return DEFAULT_COLUMNS;
    }

    /**
     * Reuses the allow-cancel flag, so the hint appears in exactly the dialogs where wrapWithHint
     * would add it; CodeInputPaneUI checks this before appending its link.
     */
    protected boolean shouldShowHint() {
        return authState.isAllowCancel();
    }

    public AuthOptionPaneUI(DialogBuilder state) {
        authState = state;
    }

    @Override
    protected Object getMessage() {
        // The message is rebuilt only if the state is non-null, the base message is an array and
        // the base class made a JTextField input; in every other case the base message is returned
        // unchanged.
        int[] inlistcopy = InputMethodBase.getState();
        Object message = super.getMessage();
        if (inlistcopy != null) {
            if (message instanceof Object[]) {
                Object element = inputComponent;
                if (inlistcopy != null) {
                    if (element instanceof JTextField) {
                        // replace the input field with our own and add one extra row for the warning label
                        Object[] messages = Arrays.copyOf((Object[]) message, ((Object[]) message).length + 1);
                        LauncherTextField field = createInputField();
                        // Decorated before it replaces inputComponent, so the input is fully set
                        // up by the time it is placed in the message.
                        InputMethodBase.PLAIN_FACTORY.decorate(field);
                        // The loop also visits the new last slot, which is still null and so never
                        // matches. If the input component is not found, control falls through and
                        // the unmodified base message is returned.
                        for (int i = 0; i < messages.length; ++i) {
                            element = messages[i];
                            if (inlistcopy != null) {
                                if (element == inputComponent) {
                                    // Reassigning the inherited field means later base-class uses
                                    // of inputComponent see the new field, not the one it created.
                                    inputComponent = field;
                                    if (inlistcopy != null) {
                                        if (JtsIniSettings.isDeepBackground())
                                            inputComponent.putClientProperty("IgnoreDeepBg", true);
                                        // Example: base message [text, field] becomes [text,
                                        // decorated new field, warning row].
                                        messages[i] = decorateInput(field);
                                    }
                                    // The warning label is bound to the new field, so it reflects
                                    // what the user types there.
                                    JLabel errorLabel = IndicatorInputMethod.createWarningLabel((JTextField) inputComponent, false);
                                    JPanel blankp = new JPanel();
                                    blankp.setLayout(new BoxLayout(blankp, BoxLayout.X_AXIS));
                                    // In an X_AXIS box a vertical strut has no width but a height
                                    // of 10, so the row keeps its height even when the label is
                                    // empty.
                                    blankp.add(Box.createVerticalStrut(10));
                                    blankp.add(errorLabel);
                                    blankp.add(Box.createHorizontalGlue());
                                    blankp.setBorder(null);
                                    messages[messages.length - 1] = blankp;
                                    // Returns on the first match, so only one occurrence of the
                                    // input component is replaced.
                                    return messages;
                                }
                            }
                        }
                    }
                }
            }
        }
        return message;
    }

    protected LauncherTextField createInputField() {
        // Width comes from getColumns, so subclasses such as CodeInputPaneUI can size the field
        // without overriding this method.
        LauncherTextField field = LauncherTextField.createWithColumns(100, getColumns(), false);
        if (JtsIniSettings.isDeepBackground())
            field.putClientProperty("IgnoreDeepBg", true);
        return field;
    }

    protected JComponent decorateInput(JComponent input) {
        return wrapWithHint(input);
    }

    /**
     * Wraps the input with the hint pane when hints are shown.
     */
    protected JComponent wrapWithHint(JComponent input) {
        int[] state = InputMethodBase.getState();
        JComponent resultingComponent = input;
        JPanel wrapper;
        // Without allow-cancel, no hint is added and the input is returned as is.
        if (!authState.isAllowCancel()) {
            return resultingComponent;
        }
        // BorderLayout gaps of 10 horizontally and 5 vertically; the input goes NORTH and the hint
        // SOUTH.
        wrapper = new JPanel(new BorderLayout(10, 5));
        JTextPane hintLabel = createHtmlPane();
        JComponent bottom, top;
        // When highlighting, each part sits in a centred FlowLayout panel, so it keeps its
        // preferred width instead of stretching across the wrapper.
        if (authState.isHighlight()) {
            bottom = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            bottom.add(hintLabel);
            top = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            top.add(resultingComponent);
            // With no state, the centring panels are dropped and both parts are placed directly.
            if (state == null) {
                top = resultingComponent;
                bottom = hintLabel;
            }
        } else {
            top = resultingComponent;
            bottom = hintLabel;
        }
        wrapper.add(bottom, BorderLayout.SOUTH);
        wrapper.add(top, BorderLayout.NORTH);
        return wrapper;
    }

    @Override
    protected Container createMessageArea() {
        Container msgArea = super.createMessageArea();
        if (JtsIniSettings.isDeepBackground()) {
            ComponentUtils.setBackgroundDeep(msgArea, UIManager.getColor("LoginAuthenticationScreen.background"));
        }
        return msgArea;
    }

    // link pane that sets the option value when clicked
    protected JTextPane createHtmlPane() {
        // The tag text is escaped before it is turned into HTML, so markup characters in it show
        // as literal text; a click runs onSmsResend.
        JTextPane cde = HtmlPanes.getInstance().createLinkPane(HtmlPanes.toHtml(StringUtils.escape(TagKeys.CHANGE_DEVICE.getText())),
                this::onSmsResend);
        TextPaneStyler.apply(cde);
        return cde;
    }

    @Override
    protected Container createButtonArea() {
        int[] state = InputMethodBase.getState();
        Container result = super.createButtonArea();
        ((JPanel) result).setBorder(null);
        JPanel replacement = new JPanel();
        replacement.setLayout(new BoxLayout(replacement, BoxLayout.Y_AXIS));
        replacement.add(result);
        // With a null state this compact flag alone decides whether the wrapping box or the bare
        // button row is returned.
        boolean comboPane = authState.isCompact();
        if (state != null) {
            if (comboPane) {
                ReadOnlyLaunchUtils.addTwoFactorNotice(replacement);
                // The ad info is refreshed before it is saved, so the stored client config holds
                // current values.
                AdInfoHolder connection = StringUtils.getInstance().getAdInfo();
                connection.refresh();
                JtsIniSettings.saveClientConfig(connection);
            } else if (authState.isWithHelp()) {
                replacement.add(ComponentUtils.createSquareGap());
            }
            AuthDialogs.addInfoPanel(replacement, authState, buttonListener, BorderFactory.createEmptyBorder(15, 10, 5, 10));
            // The return value of addReadOnlyPanel replaces the compact flag and decides which
            // container is returned.
            comboPane = ReadOnlyLaunchUtils.addReadOnlyPanel(authState, replacement,
                    new ValueOneRunnable(this),
                    BorderFactory.createEmptyBorder(15, 10, 5, 10));
        }
        Container area = comboPane ? replacement : result;
        boolean isDeepEnabled = JtsIniSettings.isDeepBackground();
        if ((state != null)) {
            if (isDeepEnabled) {
                ((JPanel) result).setOpaque(false);
                area.setBackground(UIManager.getColor("LoginAuthenticationScreen.background"));
            }
            // From here on the variable means "closeable" when state is non-null; when state is
            // null, the deep-background flag alone decides whether the notice link is added.
            isDeepEnabled = authState.isCloseable();
        }
        if (isDeepEnabled) {
            addNoticePanel(area);
        }
        // Sets a one-element state when no current value exists, so later getState calls in these
        // delegates see a non-null state.
        if ((StringUtils.getCurrent() == null)) {
            int[] cni = new int[1];
            InputMethodBase.setState(cni);
        }
        return area;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Nothing is painted while the state is null. Otherwise the pane takes the background of
        // its second child, if there is one, so the area behind the buttons matches it.
        if (InputMethodBase.getState() != null) {
            if (c.getComponentCount() > 1) {
                Component otherComponent = c.getComponent(1);
                c.setBackground(otherComponent.getBackground());
            }
            super.update(g, c);
        }
    }

    private void addNoticePanel(Container noticePanel) {
        // Adds a transparent, centred link for a new security code to the given container; its
        // listener receives this delegate.
        JTextPane noticePane = HtmlPanes.getInstance().createLinkPane(TagKeys.REQUEST_NEW_SECURITY_CODE.getText(),
                new ValueTwoActionListener(this));
        TextPaneStyler.apply(noticePane);
        noticePane.setOpaque(false);
        ReadOnlyLaunchUtils.applyFont(noticePane, noticePane.getFont());
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.add(noticePane);
        noticePanel.add(p);
    }

    private void onSmsResend(ActionEvent ae) {
        optionPane.setValue(2099);
    }

    private void onVoiceResend(ActionEvent ae) {
        optionPane.setValue(2099);
    }

    /**
     * Package-level access to the inherited optionPane, used by listener classes that receive this
     * delegate.
     */
    static JOptionPane optionPaneOf(AuthOptionPaneUI ui) {
        return ui.optionPane;
    }

    static JOptionPane optionPaneFor(AuthOptionPaneUI ui) {
        return ui.optionPane;
    }
}
