package obtator.jauthentication;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

/**
 * Shows the tooltip of the device under the mouse in the device list.
 */
class ListMouseMotionListener extends MouseMotionAdapter {
   ListMouseMotionListener(final AccountSelectionDialog owner) {
      this.owner = owner;
   }

   @Override
   public void mouseMoved(final MouseEvent e) {
      final JList<?> list = (JList<?>) e.getSource();
      final int index = list.locationToIndex(e.getPoint());
      final Object item = index > -1 ? list.getModel().getElementAt(index) : null;
      AccountSelectionDialog.updateTooltipFrom(e, list, item instanceof ValueWrapper ? ValueWrapper.getValue((ValueWrapper) item) : null);
   }

   final AccountSelectionDialog owner;
}
