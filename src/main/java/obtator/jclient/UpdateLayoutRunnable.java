/*
 * Runnable wrapper that calls updateLayout on the held context.
 */
package obtator.jclient;

class UpdateLayoutRunnable implements Runnable {
	UpdateLayoutRunnable(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void run() {
		m_ctx.updateLayout();
	}
	
	private final LoginContext m_ctx;
}
