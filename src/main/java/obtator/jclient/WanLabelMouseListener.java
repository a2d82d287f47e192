package obtator.jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * After a failed WAN check, a click on the status label dismisses the message and lets the login
 * go on without the connection option.
 */
class WanLabelMouseListener extends MouseAdapter {
    final WanLoginTask task;

    WanLabelMouseListener(WanLoginTask task) {
        this.task = task;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.task.onFinished();
    }
}
