package obtator.jconnection;

/**
 * Callback passed to {@link obtator.jauthentication.AuthDialogs#invokeOnWindows}
 * by {@link ConnectionAttemptTask}; it performs no action.
 */
class WindowActionCallback implements Runnable {
	/**
	 * Reference to the launching task; nothing here reads it.
	 */
	final ConnectionAttemptTask parentTask;

	WindowActionCallback( ConnectionAttemptTask parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public void run() {
	}

}
