/*
 * Supplies the letters card: four rows of ten keys, digits first and then three QWERTY rows, with
 * SHIFT_CODE ending the third row and NO_KEY ending the fourth; VirtualKeyboardPanel replaces
 * those two markers with the shift and symbols labels.
 */
package obtator.jclient;

final class LettersKeyboardLayout
extends KeyboardLayout {
    LettersKeyboardLayout() {}
    
    @Override
    protected ModifierKey[][] buildRows() {
        return new ModifierKey[][]{
            {getDigit1Key(), getDigit2Key(), getDigit3Key(), getDigit4Key(), getDigit5Key(), getDigit6Key(), getDigit7Key(), getDigit8Key(), getDigit9Key(), getDigit0Key()},
            {getQKey(), getWKey(), getEKey(), getRKey(), getTKey(), getYKey(), getUKey(), getIKey(), getOKey(), getPKey()},
            { getAKey(), getSKey(), getDKey(), getFKey(), getGKey(), getHKey(), getJKey(), getKKey(), getLKey(), ModifierKey.SHIFT_CODE},
            {getZKey(), getXKey(), getCKey(), getVKey(), getBKey(), getNKey(), getMKey(), getCommaKey(), getPeriodKey(), ModifierKey.NO_KEY}
        };
    }
}
