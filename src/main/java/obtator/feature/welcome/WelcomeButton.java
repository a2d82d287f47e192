package obtator.feature.welcome;

import obtator.jtscomponents.ActionButton;
import obtator.trader.action.ToolbarAction;

class WelcomeButton extends ActionButton {
    final WelcomeSplashScreen screen;

    /**
     * Creates a button with an associated action.
     *
     * @param a the action to associate with this button
     */
    public WelcomeButton(WelcomeSplashScreen screen, ToolbarAction a, String text) {
        super(a);
        this.screen = screen;
        // Installs the splash text UI before the text is set, so the text is rendered by that UI.
        this.setUI(new SplashTextUI(this, screen));
        this.setText(text);
    }
}
