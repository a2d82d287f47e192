/*
 * Runnable that refreshes the welcome screen's last message with a countdown. The seconds left are
 * the screen's pending ticks minus the timer task's count, floored at zero. At zero nothing is
 * shown. Otherwise the number replaces a "$sec" placeholder in the message, or, when there is
 * none, the localized Authentication_progress_bar text, with its own "$sec" filled, is appended
 * after a space.
 */
package obtator.feature.welcome;

import obtator.ji18n.Messages;

class WelcomeRunnable implements Runnable {
	final WelcomeTimerTask welcomeTimerTask;

	WelcomeRunnable(WelcomeTimerTask enclosingInstance) {
		super();
		welcomeTimerTask = enclosingInstance;
	}

	@Override
	public void run() {
    	final boolean blank = StartupFlags.blank();
    	String welcomeMessage = WelcomeSplashScreen.getLastMessage(welcomeTimerTask.screen);
    	String currentTicksLeftString = welcomeMessage;
    	if (!blank) {
    		if (welcomeMessage == null) {
    			return;
    		}
    		final int pendingTicksLeft = WelcomeSplashScreen.getPendingTicks(welcomeTimerTask.screen);
    		final int currentTick = WelcomeTimerTask.getCount(welcomeTimerTask);
    		// For example, 30 pending ticks and a count of 12 leave 18, while a count of 35 gives
    		// -5, which the next line clamps to 0.
    		final int currentTicksLeft1 = pendingTicksLeft - currentTick;
    		final int currentTicksLeft = Math.max(currentTicksLeft1, 0);
    		currentTicksLeftString = String.valueOf(currentTicksLeft);
    	}
    	final boolean noTicksLeft = "0".equals(currentTicksLeftString);
    	final boolean isFinishedProgress;
    	// When blank, the count string still holds the message itself, so only a message equal to
    	// "0" counts as finished.
    	if (blank) {
	    	isFinishedProgress = noTicksLeft;
    	} else {
    		if (noTicksLeft) {
    			return;
    		}
    		// For example, "Waiting $sec s" with 18 left is shown as "Waiting 18 s".
    		isFinishedProgress = welcomeMessage.contains("$sec");
    	}
    	// Fill the seconds placeholder in place, or append the progress text carrying it
    	if (isFinishedProgress) {
    		welcomeMessage = welcomeMessage.replace("$sec", currentTicksLeftString);
    		if (!blank) {
    			WelcomeSplashScreen.showMessageOf(welcomeTimerTask.screen, welcomeMessage, true);
    			return;
    		}
    	}
    	final String progressBarMessage = Messages.getString("Authentication_progress_bar");
    	final String progressBarMessage2 = progressBarMessage.replace("$sec", currentTicksLeftString);
    	welcomeMessage = welcomeMessage + " " + progressBarMessage2;
    	WelcomeSplashScreen.showMessageOf(welcomeTimerTask.screen, welcomeMessage, true);
	}
}
