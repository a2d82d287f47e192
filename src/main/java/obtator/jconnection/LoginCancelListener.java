/*
 * On cancel, clears both permanent-token flags and the dialog-shown flag, disposes the dialog and
 * cancels its authenticator. It then starts a ReconnectWorker built with this listener, which
 * carries the dialog and the onConfirm runnable.
 */
package obtator.jconnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.jauthentication.AuthenticationHandler;

class LoginCancelListener implements ActionListener {

	LoginCancelListener(final ConnectionFrame cfp,
			final Runnable onSeqAct) {
		dialog = cfp;
		onConfirm = onSeqAct;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		AuthenticationHandler.setPermTokenRequested(false);
		AuthenticationHandler.setPermTokenAllowed(false);
		ConnectionFrame.setDialogShown(false);

		dialog.dispose();
		ConnectionFrame.getAuthenticator(dialog).cancel();

		new ReconnectWorker(this).execute();
	}

	final Runnable onConfirm;
	final ConnectionFrame dialog;
    
}
