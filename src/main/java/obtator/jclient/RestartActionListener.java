/*
 * Restarts the JVM through the frame's auto-updater, passing the frame's JVM arguments.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.autoupdate.AutoUpdateException;

class RestartActionListener implements ActionListener {
    final ClientFrame owner;

    RestartActionListener(ClientFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            ClientFrame.getAutoUpdater(owner).restartJvm(owner.getJvmArgs());
        } catch (AutoUpdateException e1) {
            // A failed restart is only logged and the exception does not propagate, so the current
            // process keeps running.
            ClientFrame.getLogger().error("Exception occurred", e1);
        }
    }
}
