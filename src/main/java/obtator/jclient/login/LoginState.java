package obtator.jclient.login;

/**
 * What the launch asked of the login window.
 */
public final class LoginState {
    static final String PAPER_FLAG = "paper";

    /** Paper trading was asked for with the paper argument. */
    public static boolean isPaperRequested() {
        return PropertyHelper.isFlagSet(PropertyHelper.getArguments(), PAPER_FLAG);
    }

    private LoginState() {
    }
}
