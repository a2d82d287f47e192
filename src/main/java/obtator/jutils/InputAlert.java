package obtator.jutils;

import java.awt.Toolkit;

/**
 * Tells the user a typed character was refused.
 */
public final class InputAlert {
    private InputAlert() {
    }

    public static void signalRejectedInput() {
        Toolkit.getDefaultToolkit().beep();
    }
}
