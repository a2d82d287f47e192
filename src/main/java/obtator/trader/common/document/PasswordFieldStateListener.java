/*
 * Sets its password field's background from each FieldStateEvent through
 * WatermarkPasswordField.resolveBackground, which reaches the field's private colour rule.
 */
package obtator.trader.common.document;

 class PasswordFieldStateListener implements FieldStateListener {
    final WatermarkPasswordField passwordField;

     PasswordFieldStateListener(WatermarkPasswordField passwordField) {
        this.passwordField = passwordField;
    }

    @Override
    public void stateChanged(FieldStateEvent e) {
        passwordField.setBackground(WatermarkPasswordField.resolveBackground(passwordField, e));
    }
}
