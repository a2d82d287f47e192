/*
 * Modifier key whose shift behaviour is fixed by its inverted flag rather than by the caller.
 * withLabel creates a copy with the flag flipped, which lets one key produce both its shifted and
 * unshifted variants.
 */
package obtator.jclient;

import java.awt.event.KeyEvent;

public class ToggledModifierKey extends ModifierKey {
    private final boolean inverted;

    public boolean isToggled() {
        return this.inverted;
    }

    /**
     * Flips the flag each time, so calling it twice gives back the original shift behaviour under
     * the new label.
     */
    public ModifierKey withLabel(String label) {
        return new ToggledModifierKey(this.getKeyCode(), label, !this.inverted);
    }

    public ToggledModifierKey(int keyCode, String label) {
        this(keyCode, label, false);
    }

    public ToggledModifierKey(int keyCode, String label, boolean inverted) {
        super(keyCode, label);
        this.inverted = inverted;
    }

    public ToggledModifierKey(int keyCode) {
        this(keyCode, KeyEvent.getKeyText(keyCode));
    }

    /**
     * The caller's shift argument is ignored; Shift is held only when this key is inverted.
     */
    @Override
    public void typeKey(boolean withShift) {
        super.typeKey(this.inverted);
    }
}
