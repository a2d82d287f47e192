package obtator.jtscomponents;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the launcher's own dialogs. It listens to its own window events through an
 * {@link IgnoringWindowListener}, which leaves activation and closing to the dialog itself.
 */
public class ManagedDialog extends JDialog {
    public ManagedDialog(Frame owner, boolean modal) {
        super(owner, modal);
        addWindowListener(new IgnoringWindowListener(this));
    }

    public ManagedDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        addWindowListener(new IgnoringWindowListener(this));
    }
}
