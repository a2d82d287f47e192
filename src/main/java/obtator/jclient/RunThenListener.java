package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunThenListener implements ActionListener {
    final Runnable   runnable;
    final ActionPopup owner;

    RunThenListener(ActionPopup panel, Runnable r) {
        owner    = panel;
        runnable = r;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action runs before the popup closes, so if run throws, the popup stays open.
        runnable.run();
        owner.close();
    }
}
