/*
 * Calls prepareRefresh before refreshComponents on the given context.
 */
package obtator.jclient;

class RefreshComponentsRunnable implements Runnable {
	RefreshComponentsRunnable(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void run() {
		LoginContext.prepareRefresh(m_ctx);
		m_ctx.refreshComponents();
	}

	private final LoginContext m_ctx;
}
