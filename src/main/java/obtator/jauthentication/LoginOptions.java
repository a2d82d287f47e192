package obtator.jauthentication;

/**
 * What an authentication dialog ended with (BaseAuthDialog.buildResult): the entered value,
 * whether the dialog was still open (not ended by the user), whether the user closed it, whether
 * read-only was chosen, and the code of a change-device request.
 */
public class LoginOptions implements DialogResult, AuthDialogResult {
   private final String name;
   private final boolean open;
   private final boolean readOnly;
   private final boolean closing;
   private final Integer errorCode;

   public LoginOptions(String name, boolean open, boolean readOnly, boolean closing, Integer errorCode) {
      this.name = name;
      this.open = open;
      this.readOnly = readOnly;
      this.closing = closing;
      this.errorCode = errorCode;
   }

   public String getName() {
      return name;
   }

   /** Closed by the user, or gone without the user's choice. */
   public boolean isEnabled() {
      return closing || open;
   }

   /** Gone without the user's choice, e.g. disposed by the login. */
   public boolean isVisible() {
      return open;
   }

   public boolean isRequired() {
      return readOnly;
   }

   /** The user asked to change the device. */
   public boolean isValueDefault() {
      return errorCode != null;
   }

   @Override
   public boolean isConfirmed() {
      return isEnabled();
   }

   @Override
   public boolean isCancelled() {
      return isVisible();
   }

   @Override
   public boolean isRetry() {
      return isRequired();
   }

   @Override
   public boolean isRetryAllowed() {
      return isValueDefault();
   }

   @Override
   public String getText() {
      return name;
   }

   @Override
   public boolean isClosed() {
      return isEnabled();
   }

   @Override
   public boolean isClosedBySystem() {
      return isVisible();
   }

   @Override
   public boolean isReadOnlySelected() {
      return isRequired();
   }
}
