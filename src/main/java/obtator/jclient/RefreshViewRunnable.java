/*
 * Runnable wrapper that calls refreshView on the held context.
 */
package obtator.jclient;

class RefreshViewRunnable implements Runnable {
	RefreshViewRunnable(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void run() {
		m_ctx.refreshView();
	}
	private final LoginContext m_ctx;
}
