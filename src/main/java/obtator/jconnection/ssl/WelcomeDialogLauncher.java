package obtator.jconnection.ssl;

import java.util.concurrent.atomic.AtomicBoolean;

import obtator.feature.welcome.WelcomeFeature;

/**
 * Shows a modal {@link SslErrorDialog} for a failed certificate check.
 */
final class WelcomeDialogLauncher implements Runnable {
	//-------------------------------------------------------------------------
	/**
	 * Constructs a new launcher for SSL error dialogs.
	 * @param certificateError the check-failure of the certificate
	 * @param accepted the flag shared with the dialog
	 */
	WelcomeDialogLauncher(CertificateCheckException certificateError,
			AtomicBoolean accepted) {
		this.certificateError	= certificateError;
		this.acceptedFlag		= accepted;
	}
	
	//-------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The dialog is given this launcher, which carries both the error and the accepted flag it
		// shares with the caller.
		SslErrorDialog dialog	= new AcceptingSslErrorDialog(
				this, WelcomeFeature.getFrame(), certificateError);
		// The dialog is modal, so setVisible blocks and run() returns only once the dialog is
		// closed.
		dialog.setModal(true);
		dialog.setVisible(true);
	}
	
	//-------------------------------------------------------------------------

	/**
	 * <code>certificateError</code> represents the check-failure of the
	 * certificate.
	 */
	final CertificateCheckException certificateError;
	
	/**
	 * <code>acceptedFlag</code> represents the connection-accept state.
	 */
	final AtomicBoolean acceptedFlag;
}
