package obtator.jclient;

/**
 * Which rows the login form shows: an account login with password and trading mode, or the demo
 * login with its caption row and no password.
 */
public enum LoginMode {
    ACCOUNT(false),
    DEMO(true);

    private final boolean demo;

    LoginMode(boolean demo) {
        this.demo = demo;
    }

    public boolean addDemoCaptionFields() {
        return this.demo;
    }

    /** The try-demo link sits on the caption row unless all fields are shown. */
    public boolean addLoginSwitchToDemoCaptionRowFields(boolean showAllFields) {
        return this.demo && !showAllFields;
    }

    /** With all fields shown, the demo form lays its fields out stretched across the window. */
    public boolean showHorizontallyStretchedLoginFields(boolean showAllFields) {
        return this.demo && showAllFields;
    }

    public boolean addPasswordField() {
        return !this.demo;
    }

    public boolean addTradingModeFields() {
        return !this.demo;
    }

    /** Storing settings on the server is offered to account logins only. */
    public boolean addRemoteSettings(boolean showAllFields) {
        return !this.demo;
    }
}
