package obtator.jutils;

import java.awt.Component;

/**
 * Short hints for the user, shown without blocking.
 */
public final class TipDialogs {
    private TipDialogs() {
    }

    public static void showTipMessage(Component parent, String text) {
        DialogUtils.showDefaultMessage(parent, text);
    }
}
