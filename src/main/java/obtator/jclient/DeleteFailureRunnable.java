/*
 * Shows a filesystem error dialog naming the file that could not be deleted, with localized title
 * and message built when the runnable runs.
 */
package obtator.jclient;

import obtator.ji18n.Messages;
import obtator.jutils.MessageDialogs;

class DeleteFailureRunnable implements Runnable {

	DeleteFailureRunnable(LoginContext ctx, String fileName) {
		m_ctx = ctx;
		m_fileName = fileName;
	}
	
	public void run() {
		MessageDialogs.showMessage(null,
				Messages.getString("Could_not_delete_file", m_fileName),
				1,
				Messages.getString("Filesystem_error"), false);

	}
	
	private final LoginContext m_ctx;
	private final String m_fileName;
}
