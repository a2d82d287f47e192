package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunThenListener implements ActionListener {
    final Runnable   runnable;
    final KeyboardToggleButton owner;

    RunThenListener(KeyboardToggleButton panel, Runnable r) {
        owner    = panel;
        runnable = r;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action runs before the tooltip follows the new state, so if run throws, the tooltip
        // stays as it was.
        runnable.run();
        owner.updateTooltip();
    }
}
