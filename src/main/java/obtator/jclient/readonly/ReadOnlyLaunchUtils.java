/*
 * Builds the Swing pieces that offer a read-only entry on the login dialog and links to restoring
 * a read-only session. addReadOnlyPanel picks a layout from the dialog builder's auto-focus and
 * help flags and the session flag, hands the non-auto-focus case to buildReadOnlyArea, and sizes
 * buttons through linkButtons. performRestore and canRestore act on the holder's read-only client.
 * A static strings array, null until setStrings or addTwoFactorNotice changes it, is read by many
 * methods across this package and switches them to alternate branches.
 */
package obtator.jclient.readonly;

import java.awt.BorderLayout;
import java.awt.Font;
import java.security.SecureRandom;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

import obtator.ScaleFactors;
import obtator.jauthentication.AuthCallback;
import obtator.jauthentication.AuthClientHolder;
import obtator.jauthentication.AuthDialogs;
import obtator.jauthentication.AuthProgress;
import obtator.jauthentication.AuthenticationFinishMessage;
import obtator.jauthentication.AuthenticationProtocol;
import obtator.jauthentication.DialogBuilder;
import obtator.jclient.InfoPanel;
import obtator.jclient.LoginContext;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.modern.ModernButtonUtils;
import obtator.jtscomponents.plaf.modern.ModernUIUtils;
import obtator.jutils.StringUtils;
import obtator.trader.action.TaggedAction;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.tag.TagKeys;
import obtator.ji18n.Messages;

public class ReadOnlyLaunchUtils
{
    public static final int FIRST_LIMIT = 1999;
    public static final int SECOND_LIMIT = 2099;
    public static final int THIRD_LIMIT = 2199;
    /**
     * 512 bytes filled once at class load by createRandomBytes.
     */
    public static final byte RANDOM_BYTES[] = createRandomBytes();

    /**
     * Returns true only when a text area was built and added to jpanel with a separator. With
     * strings set it returns the session flag and adds nothing; with strings null it returns false
     * when the builder has neither auto-focus nor help.
     */
    public static boolean addReadOnlyPanel(DialogBuilder dialogBuilder, JPanel jpanel, Runnable runnable, Border border)
    {
        String[] aString = getStrings();
        TaggedAction taggedAction = createReadOnlyAction(runnable);
        JPanel jpanel2 = new JPanel();
        // Auto-focus stacks children vertically (BoxLayout axis 1 is Y_AXIS) so the note can be
        // inserted above the buttons at index 0; otherwise BorderLayout lets buildReadOnlyArea
        // place its parts by region.
        jpanel2.setLayout(dialogBuilder.isAutoFocus()?((java.awt.LayoutManager) (new BoxLayout(jpanel2, 1))):((java.awt.LayoutManager) (new BorderLayout())));
        JPanel jpanel1 = new JPanel();
        JButton jbutton = taggedAction.createButton();
        JTextArea jtextarea = null;
        // Auto-focus path: a 30-column waiting note over a row of the blank-out button, the
        // read-only button (only when help is shown) and the fallback button.
        if(aString==null&&dialogBuilder.isAutoFocus())
        {
            jtextarea = ButtonDecorator.createTextArea(TagKeys.WAITING_NOTE, 30);
            jbutton.setToolTipText(TagKeys.ENTER_READ_ONLY_INFO.getText());
            JButton jbutton2 = AuthDialogs.blankoutButton.getButton();
            JButton jbutton4 = AuthDialogs.loginDialogFallback.getButton();
            // jpanel1 keeps JPanel's default FlowLayout, which ignores region names, so the
            // buttons line up in the order they are added.
            jpanel1.add(jbutton2, "West");
            if(dialogBuilder.isWithHelp())
            {
                jpanel1.add(jbutton, "Center");
                linkButtons(jbutton, jbutton2);
            }
            jpanel1.add(jbutton4, "East");
            jpanel2.add(jpanel1, "Center");
            if(JtsIniSettings.getSessionFlag())
            {
                jtextarea.setOpaque(false);
                jtextarea.setBorder(null);
                jpanel1.setOpaque(false);
                jpanel2.setOpaque(false);
            }
        } else
        if(aString!=null?dialogBuilder.isAutoFocus():dialogBuilder.isWithHelp())
        {
            jtextarea = buildReadOnlyArea(border, jpanel2, jpanel1, jbutton, runnable);
        }
        if(jtextarea!=null)
        {
            boolean flag = JtsIniSettings.getSessionFlag();
            if(aString!=null)
            {
                return flag;
            }
            if(!flag)
            {
                jtextarea.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
            }
            if(dialogBuilder.isAutoFocus())
            {
                jpanel2.add(jtextarea, 0);
            } else
            if(!JtsIniSettings.getSessionFlag())
            {
                jpanel2.add(jtextarea, "North");
            }
            jpanel.add(new JSeparator(0), "Before");
            jpanel.add(jpanel2);
            return true;
        }
        return false;
    }

    /**
     * With strings null nothing happens unless the session flag is on; then the first button's
     * preferred size is updated before both go to ComponentUtils.syncSizeWith. With strings set it
     * goes straight to the sync.
     */
    private static void linkButtons(JButton jbutton, JButton jbutton1)
    {
        if(ReadOnlyLaunchUtils.getStrings()==null)
        {
            if(!JtsIniSettings.getSessionFlag())
            {
                return;
            }
            ModernButtonUtils.updatePreferredSize(jbutton);
        }
        ComponentUtils.syncSizeWith(jbutton1, jbutton);
    }

    private static TaggedAction createReadOnlyAction(Runnable runnable)
    {
        return new RunnableAction(TagKeys.ENTER_READ_ONLY.getText(), runnable);
    }

    /**
     * Scales the font by the configured font-size factor through LoginContext, calls
     * ComponentUtils.protectFont on the component, then sets the scaled font.
     */
    public static void applyFont(JComponent jcomponent, Font font1)
    {
        Font font2 = LoginContext.getInstance().scaleFont(font1, ScaleFactors.getFontSize());
        ComponentUtils.protectFont(jcomponent);
        LoginContext.getInstance().setComponentFont(jcomponent, font2);
    }

    /**
     * Sets the border on jpanel and creates a 25-column text area. In session mode jpanel becomes
     * a horizontal row (BoxLayout axis 0 is X_AXIS): text, a 10-pixel strut, then a new text-only
     * styled button with theme icon and colour, and jpanel1 is left unused. Otherwise the button
     * sits at the top of jpanel1, which goes east in jpanel, and the caller adds the text area
     * north.
     */
    private static JTextArea buildReadOnlyArea(Border border, JPanel jpanel, JPanel jpanel1, JButton jbutton, Runnable runnable)
    {
        String[] aString = getStrings();
        JTextArea jtextarea = ButtonDecorator.createTextArea(TagKeys.MODERN_ENTER_READ_ONLY_TEXT, 25);
        jpanel.setBorder(border);
        if(aString==null)
        {
            if(JtsIniSettings.getSessionFlag())
            {
                Font font1 = jpanel.getFont();
                applyFont(jtextarea, font1);
                applyFont(jbutton, font1);
                jpanel.setOpaque(false);
                jpanel.setLayout(new BoxLayout(jpanel, 0));
                jpanel.add(jtextarea);
                jpanel.add(Box.createHorizontalStrut(10));
                // Only this new button is added to the row; the button passed in stays out of the
                // layout.
                jbutton = createReadOnlyAction(runnable).createStyledButton(font1, ModernUIUtils.ButtonStyle.TEXT_ONLY);
                jbutton.setIcon((Icon)UIManager.get("ModernreadonlyIcon"));
                jbutton.setForeground(UIManager.getColor("ModernreadOnlyTextArea.foreground"));
                jtextarea.setForeground(UIManager.getColor("ModernreadOnlyTextArea.foreground"));
                jtextarea.setOpaque(false);
                jtextarea.setBorder(null);
                LoginContext.getInstance().styleButton(jbutton);
                linkButtons(jbutton, jbutton);
                ComponentUtils.protectFont(jpanel);
                jpanel.add(jbutton);
                return jtextarea;
            }
            jpanel1.setLayout(new BorderLayout());
            jpanel1.add(jbutton, "North");
        }
        jpanel.add(jpanel1, "East");
        return jtextarea;
    }

    /**
     * With strings null and a null holder this does nothing. Otherwise it restores the holder's
     * read-only client with the protocol, finishes the progress first, then reports to the
     * callback with the given code and a finish message built with 6.
     */
    public static void performRestore(AuthClientHolder authClientHolder, AuthenticationProtocol authenticationProtocol, AuthCallback authCallback, AuthProgress authProgress, int i)
    {
        String[] aString = getStrings();
        if(aString!=null||authClientHolder!=null)
        {
            authClientHolder.getReadOnlyClient().restore(authenticationProtocol);
            AuthenticationFinishMessage authenticationFinishMessage = new AuthenticationFinishMessage(6);
            authProgress.finish();
            authCallback.onFinished(i, authenticationFinishMessage);
        }
    }

    /**
     * With strings null: false for a null holder, otherwise true only if the read-only client is
     * available and not busy. With strings set, availability alone decides.
     */
    public static boolean canRestore(AuthClientHolder authClientHolder)
    {
        String[] aString = getStrings();
        if(aString!=null||authClientHolder!=null)
        {
            return authClientHolder.getReadOnlyClient().isAvailable()&&(aString!=null||!authClientHolder.getReadOnlyClient().isBusy());
        } else
        {
            return false;
        }
    }

    /**
     * Tries the named algorithm from the SUN provider, falls back to a default SecureRandom if
     * that throws, and fills the 512 bytes from java.util.Random only if no SecureRandom could be
     * made.
     */
    private static byte[] createRandomBytes()
    {
        Object securerandom = null;
        try
        {
            securerandom = SecureRandom.getInstance("SHA11PRNG", "SUN");
        }
        catch(Exception exception1) { }
        if(securerandom==null)
        {
            try
            {
                securerandom = new SecureRandom();
            }
            catch(Exception exception2) { }
        }
        byte abyte0[] = new byte[512];
        if(securerandom!=null)
        {
            ((SecureRandom) (securerandom)).nextBytes(abyte0);
            return abyte0;
        }
        (new Random()).nextBytes(abyte0);
        return abyte0;
    }

    /**
     * Appends a 10-pixel gap and a west-aligned info panel holding the localized two-factor
     * message, formatted with the mobile app name.
     */
    public static void addTwoFactorNotice(JPanel jpanel)
    {
        String s = TagKeys.MOBILE_APP_NAME.getText();
        getStrings();
        String s1 = StringUtils.format(Messages.getMessage("DSA_ad_second_factor_auth_with_app_name"), new String[] {
            s
        });
        jpanel.add(Box.createVerticalStrut(10));
        jpanel.add(ButtonDecorator.createBorderPanel(new InfoPanel(s1, BorderFactory.createEmptyBorder(0, 0, 0, 0), new JSeparator(0)), "West"));
        // When StringUtils.getSnapshot() is null this sets strings to a one-element array, after
        // which later getStrings() checks in this package take their non-null branch.
        if(StringUtils.getSnapshot()==null)
        {
            setStrings(new String[1]);
        }
    }

    public static void setStrings(String[] strings1)
    {
        strings = strings1;
    }

    public static String[] getStrings()
    {
        return strings;
    }

    /**
     * Package-wide switch; null unless setStrings gives it a value.
     */
    private static String strings[];

    static
    {
        setStrings(null);
    }
}
