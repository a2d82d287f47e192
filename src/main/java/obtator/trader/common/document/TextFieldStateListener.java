/*
 * Sets its LauncherTextField's background from each FieldStateEvent through
 * LauncherTextField.resolveBackground.
 */
package obtator.trader.common.document;

 class TextFieldStateListener implements FieldStateListener {
    final LauncherTextField field;

     TextFieldStateListener(LauncherTextField field) {
        this.field = field;
    }

    @Override
    public void stateChanged(FieldStateEvent e) {
        field.setBackground(LauncherTextField.resolveBackground(field, e));
    }
}
