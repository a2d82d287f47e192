package obtator.jconnection.validate;

/**
 * Runs the ISP check of its validator.
 */
class ValidationTask implements Runnable {
	//-------------------------------------------------------------------------
	ValidationTask(IspConnectivityValidator validator) {
		// The task is bound to one validator, whose check it runs once.
		this.owner = validator;
	}
	
	//-------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// This goes through performCheckFor because performCheck is private.
		IspConnectivityValidator.performCheckFor(owner);
	}
	
	//-------------------------------------------------------------------------
	
	/**
	 * <code>owner</code> represents the validator that this task is bound to.
	 */
	final IspConnectivityValidator owner;
}
