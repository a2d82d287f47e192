/*
 * Creates and manages the user name, password, trading mode and demo type controls of a login
 * form, while the caller lays them out from the getters and the left and right panels. Email mode
 * and account login are stored in fields, and their setters re-run updateFieldStates. That method
 * enables the password field and relabels the name field from the current text and flags. Helper
 * classes in the package reach private state through the static access methods, and popup and text
 * restore work is queued through StringUtils.runOnEdt. Many branches depend on
 * LoginSupport.controlFlags(); the comments describe the path taken when it returns null.
 */
package obtator.jclient;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;

import obtator.autorestart.AutoRestart;
import obtator.autorestart.AutoRestartDescriptor;
import obtator.ji18n.Messages;
import obtator.jclient.login.LinkEntries;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.LoginState;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.Acceptor;
import obtator.jtscomponents.plaf.TriggerListener;
import obtator.jutils.StringUtils;
import obtator.jutils.inputmethod.InputMethodBase;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.document.CharFilter;
import obtator.trader.common.document.LauncherTextField;
import obtator.trader.common.document.WatermarkPasswordField;
import obtator.trader.common.url.AdditionalDemoUser;
import obtator.trader.common.url.MiscUrl;

public class LoginDialogPanel {
   private final JLabel nameLabel;
   private final JLabel passwordLabel;
   private final JLabel tradingModeLabel;
   private final JComboBox<AbstractLoginDialog.TradingMode> tradingModeCombo;
   private final JTextField userNameField;
   private final JPasswordField passwordField;
   private final JLabel demoTypeLabel;
   private final JComboBox<AdditionalDemoUser> demoTypeCombo;
   /**
    * Holds the last non-empty password taken by rememberPassword, so that restorePassword can put
    * it back.
    */
   private String savedPassword;
   /**
    * The user name text saved by RestoreTextRunnable when it runs in email mode; it is written
    * back when that runnable runs outside email mode.
    */
   private String lastText;
   /**
    * In updateFieldStates email mode disables the password field, switches the name header to the
    * email text and allows the arrow to show.
    */
   private boolean emailMode;
   /**
    * When true, updateFieldStates disables the password field. setPasswordEditable does not call
    * updateFieldStates, so a change only takes effect at the next refresh.
    */
   private boolean passwordEditable;
   private boolean accountLoginShown;
   /**
    * Created on the first getLeftPanel call, then reused; rightPanel works the same way.
    */
   private JPanel leftPanel;
   private JPanel rightPanel;
   /**
    * Saved logins for the popup and the arrow. It is null after the no-argument constructor, and
    * updateFieldStates, DemoDialogRunnable and RestoreTextRunnable then treat it as empty.
    */
   private final LinkEntries loginModel;
   /**
    * Passed unchanged to the popup as its submit callback.
    */
   private final Acceptor onSubmitListener;
   /**
    * Holds the caller's mode listener wrapped in ForwardingDocumentListener, so each mode callback
    * from the popup also refreshes the arrow.
    */
   private final Acceptor onModeListener;
   private final TriggerListener loginActionListener;

   public JLabel getNameLabel() {
      return this.nameLabel;
   }

   public JLabel getPasswordLabel() {
      return this.passwordLabel;
   }

   protected JLabel getDemoTypeLabel() {
      return this.demoTypeLabel;
   }

   protected JComboBox<AdditionalDemoUser> getDemoTypeCombo() {
      return this.demoTypeCombo;
   }

   public JLabel getTradingModeLabel() {
      return this.tradingModeLabel;
   }

   public JComboBox<AbstractLoginDialog.TradingMode> getTradingModeCombo() {
      return this.tradingModeCombo;
   }

   public JTextField getUserNameField() {
      return this.userNameField;
   }

   public JPasswordField getPasswordField() {
      return this.passwordField;
   }

   public void setEmailMode(boolean mode) {
      this.emailMode = mode;
      this.updateFieldStates();
   }

   /**
    * Builds a String from the password chars and trims it, so a password of only spaces reads as
    * empty.
    */
   public String getPasswordText() {
      return (new String(this.passwordField.getPassword())).trim();
   }

   /**
    * True only when the password document is a CharFilter that reports isDetached; any other
    * document type gives false.
    */
   public boolean isPasswordDocumentValid() {
      String[] flags = LoginSupport.controlFlags();
      boolean valid = this.passwordField.getDocument() instanceof CharFilter;
      if (flags == null) {
         if (!valid) {
            return false;
         }

         valid = ((CharFilter)this.passwordField.getDocument()).isDetached();
      }

      if (flags != null) {
         return valid;
      } else {
         return valid ? true : false;
      }
   }

   /** In demo mode the form asks for a demo login unless the user switched to the account login. */
   public boolean isDemoSelected() {
      return JtsIniSettings.isDemoMode() && !this.accountLoginShown;
   }

   public boolean isAccountLoginShown() {
      return this.accountLoginShown;
   }

   public void setAccountLoginShown(boolean shown) {
      this.accountLoginShown = shown;
      this.updateFieldStates();
   }

   public boolean hasDemoTypes() {
      return this.demoTypeCombo.getItemCount() > 0;
   }

   /** The listener hears every edit of the user name and the password. */
   public void addFieldListener(DocumentListener listener) {
      this.userNameField.getDocument().addDocumentListener(listener);
      this.passwordField.getDocument().addDocumentListener(listener);
   }

   /** Escape in either field presses the cancel button. */
   public void setCancelButton(JButton cancelButton) {
      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // WHEN_FOCUSED limits the Escape binding to the field that has focus, which is why it is
      // registered on both fields.
      this.userNameField.registerKeyboardAction(e -> cancelButton.doClick(), escape, JComponent.WHEN_FOCUSED);
      this.passwordField.registerKeyboardAction(e -> cancelButton.doClick(), escape, JComponent.WHEN_FOCUSED);
   }

   /** The labels of the demo type and trading mode rows. */
   public JPanel getLeftPanel() {
      if (this.leftPanel == null) {
         // GridLayout(0, 1, 0, 5) gives one column with as many rows as components; both panels
         // use it, so each label lines up with its combo in the same row order.
         this.leftPanel = new JPanel(new GridLayout(0, 1, 0, 5));
         this.leftPanel.add(this.demoTypeLabel);
         this.leftPanel.add(this.tradingModeLabel);
      }
      return this.leftPanel;
   }

   /** The demo type and trading mode choices. */
   public JPanel getRightPanel() {
      if (this.rightPanel == null) {
         this.rightPanel = new JPanel(new GridLayout(0, 1, 0, 5));
         this.rightPanel.add(this.demoTypeCombo);
         this.rightPanel.add(this.tradingModeCombo);
      }
      return this.rightPanel;
   }

   public void setPasswordEditable(boolean editable) {
      this.passwordEditable = editable;
   }

   public boolean isEmailMode() {
      return this.emailMode;
   }

   public LoginDialogPanel() {
      // Builds a panel with no saved logins and no submit or mode listener.
      this((LinkEntries)null, (Acceptor)null, (Acceptor)null);
   }

   public LoginDialogPanel(LinkEntries loginModel, Acceptor submitListener, Acceptor modeListener) {
      String[] flags = LoginSupport.controlFlags();
      this.nameLabel = new JLabel();
      this.passwordLabel = new JLabel();
      this.tradingModeLabel = new JLabel();
      this.tradingModeCombo = new JComboBox<>();
      // The two text fields get watermarks from Messages and pass through
      // InputMethodBase.MODERN_FACTORY.install. The password cast requires install to return a
      // JPasswordField.
      this.userNameField = InputMethodBase.MODERN_FACTORY.install(LauncherTextField.createWithWatermark(100, 15, false, Messages.get("User_Name")));
      this.passwordField = (JPasswordField) InputMethodBase.MODERN_FACTORY.install(new WatermarkPasswordField(100, 15, false, Messages.get("Password")));
      this.demoTypeLabel = new JLabel();
      this.demoTypeCombo = new JComboBox<>();
      this.emailMode = false;
      this.passwordEditable = false;
      this.loginActionListener = new LoginActionAdapter(this);
      this.loginModel = loginModel;
      this.onSubmitListener = submitListener;
      // The caller's mode listener is wrapped, so every mode callback also updates the name
      // field's arrow.
      this.onModeListener = new ForwardingDocumentListener(this, modeListener);
      // With controlFlags() null, a LauncherTextField gets the LoginActionAdapter as its custom UI
      // trigger, and firing it opens the saved-login popup.
      if (flags == null) {
         if (this.userNameField instanceof LauncherTextField) {
            ((LauncherTextField)this.userNameField).setCustomUi(this.loginActionListener);
         }
      }

      this.demoTypeCombo.setRenderer(new DemoTypeRenderer(null));
   }

   public void showDemoDialog() {
      // The popup is built in DemoDialogRunnable, which StringUtils.runOnEdt runs instead of this
      // method.
      StringUtils.runOnEdt(new DemoDialogRunnable(this));
   }

   public void onModeSwitch() {
      // RestoreTextRunnable swaps the name text: in email mode it shows the newest saved login,
      // otherwise it restores the text saved earlier.
      StringUtils.runOnEdt(new RestoreTextRunnable(this));
   }

   /**
    * True only when email login is supported and the raw field text passes LoginSession.isEmail;
    * the text is not trimmed first.
    */
   public boolean isUserNameValid() {
      String userName = this.userNameField.getText();
      String[] flags = LoginSupport.controlFlags();
      boolean userOk = LoginSupport.isEmailLoginSupported();
      if (flags == null) {
         if (!userOk) {
            return false;
         }

         userOk = LoginSession.isEmail(userName);
      }

      if (flags != null) {
         return userOk;
      } else {
         return userOk ? true : false;
      }
   }

   public AdditionalDemoUser getSelectedDemoType() {
      int selectedIndex = this.getDemoTypeCombo().getSelectedIndex();
      // An index of -1 means nothing is selected, which gives null, for example before
      // refreshLabels has filled the combo.
      return selectedIndex < 0 ? null : (AdditionalDemoUser)this.getDemoTypeCombo().getItemAt(selectedIndex);
   }

   /**
    * Requires a valid email user name, additional demo users enabled in MiscUrl, and a selected
    * demo type; if any of these is missing the result is false.
    */
   public boolean canSubmit() {
      String[] flags = LoginSupport.controlFlags();
      boolean ok = this.isUserNameValid();
      if (flags == null) {
         if (!ok) {
            return false;
         }

         ok = MiscUrl.isAdditionalDemoEnabled();
      }

      return ok && this.getSelectedDemoType() != null;
   }

   /**
    * With email login supported, an email user name alone gives true, and email mode with a
    * non-email name gives false. In all other cases a non-empty password is needed. Example: name
    * "abc" with password "x" outside email mode gives true, and the same name with an empty
    * password gives false.
    */
   public boolean canLogin() {
      String[] flags = LoginSupport.controlFlags();
      String userName = this.userNameField.getText();
      boolean userOk = LoginSession.isEmail(userName);
      boolean passwordOk = LoginSupport.isEmailLoginSupported();
      if (flags == null) {
         if (passwordOk) {
            passwordOk = userOk;
            if (flags != null) {
               return passwordOk;
            }

            if (passwordOk) {
               passwordOk = userOk;
               return passwordOk;
            }

            passwordOk = this.emailMode;
            if (flags == null) {
               if (passwordOk) {
                  passwordOk = userOk;
                  return passwordOk;
               }

               passwordOk = StringUtils.isEmpty(this.passwordField.getPassword());
            }
         } else {
            passwordOk = StringUtils.isEmpty(this.passwordField.getPassword());
         }
      }

      if (flags == null) {
         // At this point passwordOk means the password is empty, so inverting it yields the
         // answer.
         passwordOk = !passwordOk;
      }

      return passwordOk;
   }

   public String getTrimmedUserName() {
      String[] flags = LoginSupport.controlFlags();
      String userName = this.userNameField.getText();
      if (flags == null) {
         // Null text stays null; any other text loses leading and trailing whitespace.
         userName = userName != null ? userName.trim() : null;
      }

      return userName;
   }

   /**
    * Enter in the password field always fires the client action, while the name field goes through
    * a guarding listener.
    */
   public void addListeners(ActionListener clientAction) {
      this.nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.tradingModeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.userNameField.addActionListener(new GuardedActionListener(this, clientAction));
      this.passwordField.addActionListener(clientAction);
      this.userNameField.getDocument().addDocumentListener(new DocumentChangeListener(this));
   }

   /**
    * Picks the initial trading mode and installs the control for it. A pending automatic restart
    * supplies the mode when it has a descriptor; otherwise the mode stored for the current ini
    * section is used.
    */
   public void setupTradingModes(Runnable modeAction) {
      String[] flags = LoginSupport.controlFlags();
      String intendedMode = null;
      // a pending automatic restart decides the mode: "p" for paper, "l" for live
      if (AutoRestart.isActive()) {
         AutoRestartDescriptor descriptor = AppSettings.instance().getAutoRestartDescriptor();
         if (flags == null) {
            if (descriptor != null) {
               intendedMode = descriptor.isPaperMode() ? "p" : "l";
            }
         } else {
            intendedMode = descriptor.isPaperMode() ? "p" : "l";
         }
      }

      if (flags == null) {
         if (intendedMode == null) {
            intendedMode = JtsIniSettings.tradingModeOf(JtsIniSettings.currentSection());
         }

         // Both sources go through normalizeTradingMode, so fromCode below always receives a
         // normalized code.
         intendedMode = LoginSupport.normalizeTradingMode(intendedMode);
      }

      boolean paperMode = LoginState.isPaperRequested();
      if (flags == null) {
         if (paperMode) {
            String paperCode = "p";
         }

         paperMode = JtsIniSettings.isModernLayout();
      }

      // the modern layout installs its own mode switch instead of the combo box
      if (paperMode) {
         LoginSupport.installTradingModeSwitch(intendedMode, modeAction);
         if (flags == null) {
            return;
         }
      }

      // The combo is ordered LIVE, then PAPER, and the selection comes from TradingMode.fromCode
      // of the chosen code.
      this.tradingModeCombo.setModel(new DefaultComboBoxModel<>(new AbstractLoginDialog.TradingMode[]{AbstractLoginDialog.TradingMode.LIVE, AbstractLoginDialog.TradingMode.PAPER}));
      this.tradingModeCombo.setSelectedItem(AbstractLoginDialog.TradingMode.fromCode(intendedMode));
      // The listener is added after setSelectedItem, so the initial selection does not run
      // modeAction. Each call to this method adds one more listener.
      this.tradingModeCombo.addActionListener((e) -> {
         modeAction.run();
      });
   }

   /**
    * With controlFlags() null, the modern layout decorates neither field, and the classic layout
    * decorates the name field, then the password field, for target.
    */
   public void installInputMethod(JComponent target) {
      if (LoginSupport.controlFlags() == null) {
         if (JtsIniSettings.isModernLayout()) {
            return;
         }

         ButtonDecorator.decorate(target, this.userNameField);
      }

      ButtonDecorator.decorate(target, this.passwordField);
   }

   /**
    * Recomputes the arrow, the password field's enabled state and the name header from the flags
    * and the current name text. When email login is supported, this method ends after setting the
    * header; the requiresNoPassword step below runs only without email login support.
    */
   public void updateFieldStates() {
      String[] flags = LoginSupport.controlFlags();
      boolean enableName = LoginSupport.isEmailLoginSupported();
      if (flags == null) {
         if (enableName) {
            JTextField field = this.userNameField;
            if (flags == null) {
               if (field instanceof LauncherTextField) {
                  LauncherTextField nameField = (LauncherTextField)this.userNameField;
                  // The arrow shows only in email mode with at least one saved entry; a null
                  // loginModel counts as having no entries.
                  int hasSavedEntries = this.emailMode ? 1 : 0;
                  savedEntries: {
                     if (flags == null) {
                        if (hasSavedEntries == 0) {
                           hasSavedEntries = 0;
                           break savedEntries;
                        }

                        hasSavedEntries = this.loginModel == null ? 0 : this.loginModel.size();
                     }

                     if (flags == null) {
                        if (hasSavedEntries > 0) {
                           hasSavedEntries = 1;
                        } else {
                           hasSavedEntries = 0;
                        }
                     }
                  }

                  nameField.setArrowVisible(hasSavedEntries != 0);
               }

               field = this.userNameField;
            }

            String currentName = field.getText();
            JPasswordField password = this.passwordField;
            // The password field is enabled only when passwordEditable and emailMode are both
            // false and the name is not an email. Example: both false with the name "abc" enables
            // the field; an email name or either flag set disables it.
            boolean enablePassword = this.passwordEditable;
            passwordState: {
               if (flags == null) {
                  if (enablePassword) {
                     enablePassword = false;
                     break passwordState;
                  }

                  enablePassword = this.emailMode;
               }

               if (flags == null) {
                  if (enablePassword) {
                     enablePassword = false;
                     break passwordState;
                  }

                  enablePassword = LoginSession.isEmail(currentName);
               }

               if (flags == null) {
                  if (!enablePassword) {
                     enablePassword = true;
                  } else {
                     enablePassword = false;
                  }
               }
            }

            password.setEnabled(enablePassword);
            String headerKey = currentName;
            if (flags == null) {
               // The header is the localized Email text when the name looks like an email or email
               // mode is on, otherwise the User_Name text; resolveLabelKey uses the same rule.
               headerKey = !LoginSession.isEmail(headerKey) && !this.emailMode ? Messages.get("User_Name") : Messages.get("Email");
            }

            String header = headerKey;
            if (flags == null) {
               LoginDialogPanel panel;
               // In the modern layout the header also becomes the name field's watermark, because
               // the label may not be shown there.
               if (JtsIniSettings.isModernLayout()) {
                  panel = this;
                  if (flags == null) {
                     if (panel.userNameField instanceof LauncherTextField) {
                        ((LauncherTextField)this.userNameField).setWatermark(header);
                     }

                     panel = this;
                  }
               } else {
                  panel = this;
               }

               panel.nameLabel.setText(header);
            }

            if (flags == null) {
               return;
            }
         }

         enableName = this.getPasswordField().isEnabled();
      }

      LoginDialogPanel target;
      if (flags == null) {
         if (!enableName) {
            // Without email login support, the password field first follows the name field's
            // enabled state.
            this.getPasswordField().setEnabled(this.getUserNameField().isEnabled());
         }

         target = this;
         if (flags != null) {
            target.passwordField.setEnabled(false);
            return;
         }

         enableName = LoginSession.requiresNoPassword(target.getUserNameField().getText());
      }

      if (!enableName) {
         return;
      }

      // A name that needs no password has any typed password cleared and the field disabled.
      this.passwordField.setText("");
      target = this;
      target.passwordField.setEnabled(false);
   }

   /**
    * Sets every label text from Messages, choosing the name label from the current text and email
    * mode. The demo type combo gets a new model only when MiscUrl returns a non-empty array;
    * otherwise the previous items stay.
    */
   public void refreshLabels() {
      String[] flags = LoginSupport.controlFlags();
      String baseKey = this.resolveLabelKey(this.userNameField.getText());
      if (flags == null) {
         LoginDialogPanel panel;
         labels: {
            if (JtsIniSettings.isModernLayout()) {
               panel = this;
               if (flags != null) {
                  break labels;
               }

               if (panel.userNameField instanceof LauncherTextField) {
                  ((LauncherTextField)this.userNameField).setWatermark(baseKey);
               }
            }

            // The label is set in both layouts; the modern layout additionally copies the text
            // into the watermark.
            this.nameLabel.setText(baseKey);
            this.passwordLabel.setText(Messages.get("Password"));
            this.tradingModeLabel.setText(Messages.get("Trading_Mode"));
            panel = this;
         }

         panel.getDemoTypeLabel().setText(Messages.get("Demo_Type"));
      }

      AdditionalDemoUser[] users = MiscUrl.getAdditionalDemoUsers();
      if (flags == null) {
         if (users == null) {
            return;
         }
      }

      // An empty array keeps the earlier demo types, so hasDemoTypes can still return true.
      if (users.length > 0) {
         this.getDemoTypeCombo().setModel(new DefaultComboBoxModel<>(users));
      }

   }

   protected void applyTheme() {
      // Only the demo type label and combo receive the modern primary text color from UIManager;
      // the other controls keep their colors.
      this.getDemoTypeLabel().setForeground(UIManager.getColor("ModernprimaryText.foreground"));
      this.getDemoTypeCombo().setForeground(UIManager.getColor("ModernprimaryText.foreground"));
   }

   protected String resolveLabelKey(String userName) {
      String[] flags = LoginSupport.controlFlags();
      String baseKey = userName;
      if (flags == null) {
         // The same Email or User_Name choice as the header in updateFieldStates, returned here as
         // a translated string.
         baseKey = !LoginSession.isEmail(baseKey) && !this.emailMode ? "User_Name" : "Email";
      }

      String translated = Messages.get(baseKey);
      return translated;
   }

   public void refreshTradingModes() {
      // The model is rebuilt in the same LIVE, PAPER order and the choice is restored by index, so
      // the selection survives the rebuild; an index of -1 leaves nothing selected.
      int selected = this.tradingModeCombo.getSelectedIndex();
      this.tradingModeCombo.setModel(new DefaultComboBoxModel<>(new AbstractLoginDialog.TradingMode[]{AbstractLoginDialog.TradingMode.LIVE, AbstractLoginDialog.TradingMode.PAPER}));
      this.tradingModeCombo.setSelectedIndex(selected);
   }

   public void rememberPassword() {
      String[] flags = LoginSupport.controlFlags();
      String password = this.getPasswordText();
      // A non-empty password is kept and an empty field never overwrites an earlier saved one; the
      // field is cleared in both cases.
      if (flags == null) {
         if (StringUtils.isNotEmpty(password)) {
            this.savedPassword = password;
         }

         this.passwordField.setText((String)null);
      }

   }

   public void restorePassword() {
      this.passwordField.setText(this.savedPassword);
   }

   /**
    * These static accessors give the package's helper runnables and listeners read and write
    * access to private fields.
    */
   static JTextField accessUserNameField(LoginDialogPanel panel) {
      return panel.userNameField;
   }

   static boolean accessEmailMode(LoginDialogPanel panel) {
      return panel.emailMode;
   }

   static LinkEntries accessLoginModel(LoginDialogPanel panel) {
      return panel.loginModel;
   }

   static Acceptor accessOnSubmitListener(LoginDialogPanel panel) {
      return panel.onSubmitListener;
   }

   static Acceptor accessOnModeListener(LoginDialogPanel panel) {
      return panel.onModeListener;
   }

   static String setLastText(LoginDialogPanel panel, String text) {
      // Returns the stored value, like an assignment expression.
      return panel.lastText = text;
   }

   static String getLastText(LoginDialogPanel panel) {
      return panel.lastText;
   }

   static JPasswordField accessPasswordField(LoginDialogPanel panel) {
      return panel.passwordField;
   }
}
