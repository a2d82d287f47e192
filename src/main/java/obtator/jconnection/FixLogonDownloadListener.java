package obtator.jconnection;

import obtator.download.JarDownloader;

class FixLogonDownloadListener extends JarDownloader {
	final int attempt;

	final ReconnectableConnection owner;

	FixLogonDownloadListener(ReconnectableConnection owner, int attempt) {
		this.owner = owner;
		this.attempt = attempt;
	}

	@Override
	public void onDownloadError() {
		// Clears the in-progress flag so a later attempt is not blocked, and tells the login window.
		ReconnectableConnection.getSession(owner).setInProgress(false);		
		ReconnectableConnection.getHandler(owner).handleDownloadError(false);
	}
	
	@Override
	public void onDownloadComplete() {
		ReconnectableConnection.getLogger().debug("onDownloadComplete(), calling startFixLogon"); //$NON-NLS-1$
		// Continues with the same attempt number once the download finishes.
		ReconnectableConnection.startFixLogon(owner, attempt);
	}
}
