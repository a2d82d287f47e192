/*
 * Runnable wrapping a dialog; running it makes the dialog visible.
 */
package obtator.jutils;

import javax.swing.JDialog;

final class ShowDialogTask implements Runnable {
    final JDialog dialog;

    
    ShowDialogTask( JDialog dialog) { this.dialog = dialog; }
    
    
    @Override
    public void run() { dialog.setVisible( true); }
}
