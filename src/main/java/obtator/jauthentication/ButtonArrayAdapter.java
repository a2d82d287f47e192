/*
 * Exposes an Object array as a ButtonProvider; the array is stored by reference, not copied.
 */
package obtator.jauthentication;

import javax.swing.AbstractButton;

/**
 *
 * convert array of buttons to a button provider
 */
final class ButtonArrayAdapter implements obtator.jtscomponents.ButtonProvider {
   @Override
   public final AbstractButton getButton(final int index) {
      // Each element must be an AbstractButton or the cast fails.
      return (AbstractButton) buttons[index];
   }

   @Override
   public final int getButtonCount() {
      return buttons.length;
   }

   final Object[] buttons;

   ButtonArrayAdapter(final Object[] buttons) {
      this.buttons = buttons;
   }
}
