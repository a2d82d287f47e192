/*
 * Confirms the time zone dialog through performOk on a double click that is not a popup trigger.
 */
package obtator.jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
  final TimeZoneDialog owner;

  DoubleClickListener(TimeZoneDialog owner) {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
      // A triple click delivers counts 2 and 3, so performOk runs for each.
      if (!e.isPopupTrigger())
        if (e.getClickCount() >= 2)
          TimeZoneDialog.performOk(owner);
    }
  }
