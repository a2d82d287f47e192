/*
 * Represents a virtual keyboard key as a key code and a display label, and types it into the
 * focused component through one lazily created java.awt.Robot. typeKey wraps the tap in a Shift
 * press and release when asked, and logs instead of throwing when the Robot cannot be made.
 */
package obtator.jclient;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import obtator.jutils.Logs;

public class ModifierKey implements TextSource {
    /**
     * typeKey also holds VK_SHIFT for shifted presses.
     */
    public static final ModifierKey SHIFT_CODE = new ModifierKey(KeyEvent.VK_SHIFT, "U");
    public static final ModifierKey NO_KEY = new ModifierKey(0, "S");
    /**
     * Shared by all keys and created on first use, so a headless environment fails only when a key
     * is typed.
     */
    private static Robot robot;
    private final int keyCode;
    private final String label;

    public int getKeyCode() {
        return this.keyCode;
    }

    private static Robot getRobot() throws AWTException {
        String[] flags = LoginContext.flowFlags();
        if (flags == null && robot == null) {
            robot = new Robot();
        }

        return robot;
    }

    public ModifierKey(int keyCode, String label) {
        this.keyCode = keyCode;
        this.label = label;
    }

    public ModifierKey(int keyCode) {
        this(keyCode, KeyEvent.getKeyText(keyCode));
    }

    /**
     * The label's case follows the caller's shift state, so "U" shows as "u" when shift is off.
     */
    public String getLabel(boolean toUpperCase) {
        return toUpperCase ? this.label.toUpperCase() : this.label.toLowerCase();
    }

    @Override
    public String getText(boolean toUpperCase) {
        return this.getLabel(toUpperCase);
    }

    /**
     * An AWTException from creating the Robot is logged and swallowed, so a failed key press does
     * not reach the caller.
     */
    public void typeKey(boolean withShift) {
        String[] flags = LoginContext.flowFlags();

        try {
            Robot keyRobot = getRobot();
            if (flags == null && withShift) {
                // 16 is the Shift virtual key code, so the tap is sent as a shifted character and
                // Shift is released afterwards.
                keyRobot.keyPress(16);
                this.tapKey();
                keyRobot.keyRelease(16);
                return;
            }

            this.tapKey();
        } catch (AWTException e) {
            Logs.logInfoMessage("Can't send KeyEvent since java.awt.Robot can't be initialized");
        }
    }

    /**
     * Press and release are sent back to back, so the key never stays down.
     */
    private void tapKey() throws AWTException {
        getRobot().keyPress(this.keyCode);
        getRobot().keyRelease(this.keyCode);
    }
}
