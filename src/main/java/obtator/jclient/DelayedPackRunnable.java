/*
 * Packs the window, then schedules a follow-up pack chosen by mode.
 */
package obtator.jclient;

class DelayedPackRunnable implements Runnable {

	DelayedPackRunnable(LoginContext ctx, int mode) {
		m_ctx = ctx;
		m_mode = mode;
	}
	
	public void run() {
		String[] form = LoginContext.formState();
	final LoginContext ctx = m_ctx; 
	ctx.pack();
// With formState null, mode 50 schedules 200, mode 200 schedules 500, and other modes schedule
// nothing; otherwise only mode 50 schedules 500.
if (form == null) {
	if (m_mode == 50) {
	    ctx.schedulePack(200);
	    return; }
	if (m_mode == 200)
	    ctx.schedulePack(500);
	return; }
if (m_mode == 50)
	ctx.schedulePack(500);
}

	private final LoginContext m_ctx;
	private final int m_mode;
}
