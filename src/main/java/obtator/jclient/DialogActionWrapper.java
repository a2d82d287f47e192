/*
 * Tagged action whose only effect is to dispose the message dialog it was built for, so a button
 * created from it closes that dialog.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;
import obtator.trader.common.tag.LocalizedTag;

class DialogActionWrapper extends TaggedAction {

  final MessageDialog dialog;

  @Override
  public void performAction(final ActionEvent e) {
    MessageDialog.disposeDialog(dialog);
  }

  DialogActionWrapper(final MessageDialog dialog, final LocalizedTag tag) {
    super(tag);
    this.dialog = dialog;
  }
}
