/*
 * Holds one shared instance of every key the on-screen keyboard can type and exposes each through
 * a package-level getter, so both concrete layouts reuse the same key objects. Each layout fills
 * its rows once, when constructed, by calling its own buildRows, and getRows then hands out that
 * array. The two layout instances are static fields declared after all key fields, so class
 * initialisation has every key in place before either layout's buildRows reads them through the
 * getters.
 */
package obtator.jclient;

import java.awt.event.KeyEvent;

public abstract class KeyboardLayout {
    /**
     * Letter keys are plain ModifierKey values built from their KeyEvent code alone.
     */
    private static final ModifierKey qKey = new ModifierKey(KeyEvent.VK_Q);
    private static final ModifierKey wKey = new ModifierKey(KeyEvent.VK_W);
    private static final ModifierKey eKey = new ModifierKey(KeyEvent.VK_E);
    private static final ModifierKey rKey = new ModifierKey(KeyEvent.VK_R);
    private static final ModifierKey tKey = new ModifierKey(KeyEvent.VK_T);
    private static final ModifierKey yKey = new ModifierKey(KeyEvent.VK_Y);
    private static final ModifierKey uKey = new ModifierKey(KeyEvent.VK_U);
    private static final ModifierKey iKey = new ModifierKey(KeyEvent.VK_I);
    private static final ModifierKey oKey = new ModifierKey(KeyEvent.VK_O);
    private static final ModifierKey pKey = new ModifierKey(KeyEvent.VK_P);
    private static final ModifierKey aKey = new ModifierKey(KeyEvent.VK_A);
    private static final ModifierKey sKey = new ModifierKey(KeyEvent.VK_S);
    private static final ModifierKey dKey = new ModifierKey(KeyEvent.VK_D);
    private static final ModifierKey fKey = new ModifierKey(KeyEvent.VK_F);
    private static final ModifierKey gKey = new ModifierKey(KeyEvent.VK_G);
    private static final ModifierKey hKey = new ModifierKey(KeyEvent.VK_H);
    private static final ModifierKey jKey = new ModifierKey(KeyEvent.VK_J);
    private static final ModifierKey kKey = new ModifierKey(KeyEvent.VK_K);
    private static final ModifierKey lKey = new ModifierKey(KeyEvent.VK_L);
    private static final ModifierKey zKey = new ModifierKey(KeyEvent.VK_Z);
    private static final ModifierKey xKey = new ModifierKey(KeyEvent.VK_X);
    private static final ModifierKey cKey = new ModifierKey(KeyEvent.VK_C);
    private static final ModifierKey vKey = new ModifierKey(KeyEvent.VK_V);
    private static final ModifierKey bKey = new ModifierKey(KeyEvent.VK_B);
    private static final ModifierKey nKey = new ModifierKey(KeyEvent.VK_N);
    private static final ModifierKey mKey = new ModifierKey(KeyEvent.VK_M);
    /**
     * Punctuation keys are ToggledModifierKey values that also carry the character shown on the
     * key, while the digit keys below are built from the key code alone.
     */
    private static final ToggledModifierKey commaKey = new ToggledModifierKey(KeyEvent.VK_COMMA, ",");
    private static final ToggledModifierKey periodKey = new ToggledModifierKey(KeyEvent.VK_PERIOD, ".");
    /**
     * Digit keys appear on both cards: as they are on the letters card, and through withLabel
     * calls on the symbols card.
     */
    private static final ToggledModifierKey digit1Key = new ToggledModifierKey(KeyEvent.VK_1);
    private static final ToggledModifierKey digit2Key = new ToggledModifierKey(KeyEvent.VK_2);
    private static final ToggledModifierKey digit3Key = new ToggledModifierKey(KeyEvent.VK_3);
    private static final ToggledModifierKey digit4Key = new ToggledModifierKey(KeyEvent.VK_4);
    private static final ToggledModifierKey digit5Key = new ToggledModifierKey(KeyEvent.VK_5);
    private static final ToggledModifierKey digit6Key = new ToggledModifierKey(KeyEvent.VK_6);
    private static final ToggledModifierKey digit7Key = new ToggledModifierKey(KeyEvent.VK_7);
    private static final ToggledModifierKey digit8Key = new ToggledModifierKey(KeyEvent.VK_8);
    private static final ToggledModifierKey digit9Key = new ToggledModifierKey(KeyEvent.VK_9);
    private static final ToggledModifierKey digit0Key = new ToggledModifierKey(KeyEvent.VK_0);
    private static final ToggledModifierKey minusKey = new ToggledModifierKey(KeyEvent.VK_MINUS, "-");
    private static final ToggledModifierKey equalsKey = new ToggledModifierKey(KeyEvent.VK_EQUALS, "=");
    private static final ToggledModifierKey openBracketKey = new ToggledModifierKey(KeyEvent.VK_OPEN_BRACKET, "[");
    private static final ToggledModifierKey closeBracketKey = new ToggledModifierKey(KeyEvent.VK_CLOSE_BRACKET, "]");
    private static final ToggledModifierKey semicolonKey = new ToggledModifierKey(KeyEvent.VK_SEMICOLON, ";");
    private static final ToggledModifierKey quoteKey = new ToggledModifierKey(KeyEvent.VK_QUOTE, "'");
    private static final ToggledModifierKey backslashKey = new ToggledModifierKey(KeyEvent.VK_BACK_SLASH, "\\");
    private static final ToggledModifierKey slashKey = new ToggledModifierKey(KeyEvent.VK_SLASH, "/");
    private static final ToggledModifierKey backquoteKey = new ToggledModifierKey(KeyEvent.VK_BACK_QUOTE, "`");

    /**
     * These two must stay below every key field: static fields initialise in textual order, so
     * moving them up would run buildRows while the getters still return null.
     */
    public final static KeyboardLayout lettersLayout = new LettersKeyboardLayout();
    public final static KeyboardLayout symbolsLayout = new SymbolsKeyboardLayout();

    /**
     * Set by calling the abstract buildRows while the superclass part is initialised, before a
     * subclass's own field initialisers or constructor body run, so a buildRows override must not
     * read fields of its own class; both layouts here use only the static getters.
     */
    private ModifierKey[][] rows = buildRows();

    /**
     * Returns the stored array itself, not a copy, so a caller that changes it alters the rows
     * every later caller sees.
     */
    public ModifierKey[][] getRows() {
        return rows;
    }

    /**
     * Called once per instance; the outer array lists rows top to bottom. VirtualKeyboardPanel
     * places keys in a ten-column grid, so rows of exactly ten keys keep each row on its own grid
     * line.
     */
    protected abstract ModifierKey[][] buildRows();

    /**
     * The getters are static and package-private, which lets the layout subclasses in this package
     * reach the private key constants.
     */
    static ToggledModifierKey getDigit1Key() {
        return digit1Key;
    }

    static ToggledModifierKey getDigit2Key() {
        return digit2Key;
    }

    static ToggledModifierKey getDigit3Key() {
        return digit3Key;
    }

    static ToggledModifierKey getDigit4Key() {
        return digit4Key;
    }

    static ToggledModifierKey getDigit5Key() {
        return digit5Key;
    }

    static ToggledModifierKey getDigit6Key() {
        return digit6Key;
    }

    static ToggledModifierKey getDigit7Key() {
        return digit7Key;
    }

    static ToggledModifierKey getDigit8Key() {
        return digit8Key;
    }

    static ToggledModifierKey getDigit9Key() {
        return digit9Key;
    }

    static ToggledModifierKey getDigit0Key() {
        return digit0Key;
    }

    static ModifierKey getQKey() {
        return qKey;
    }

    static ModifierKey getWKey() {
        return wKey;
    }

    static ModifierKey getEKey() {
        return eKey;
    }

    static ModifierKey getRKey() {
        return rKey;
    }

    static ModifierKey getTKey() {
        return tKey;
    }

    static ModifierKey getYKey() {
        return yKey;
    }

    static ModifierKey getUKey() {
        return uKey;
    }

    static ModifierKey getIKey() {
        return iKey;
    }

    static ModifierKey getOKey() {
        return oKey;
    }

    static ModifierKey getPKey() {
        return pKey;
    }

    static ModifierKey getAKey() {
        return aKey;
    }

    static ModifierKey getSKey() {
        return sKey;
    }

    static ModifierKey getDKey() {
        return dKey;
    }

    static ModifierKey getFKey() {
        return fKey;
    }

    static ModifierKey getGKey() {
        return gKey;
    }

    static ModifierKey getHKey() {
        return hKey;
    }

    static ModifierKey getJKey() {
        return jKey;
    }

    static ModifierKey getKKey() {
        return kKey;
    }

    static ModifierKey getLKey() {
        return lKey;
    }

    static ModifierKey getZKey() {
        return zKey;
    }

    static ModifierKey getXKey() {
        return xKey;
    }

    static ModifierKey getCKey() {
        return cKey;
    }

    static ModifierKey getVKey() {
        return vKey;
    }

    static ModifierKey getBKey() {
        return bKey;
    }

    static ModifierKey getNKey() {
        return nKey;
    }

    static ModifierKey getMKey() {
        return mKey;
    }

    /**
     * Comma and period appear on the letters card as they are and on the symbols card again with
     * other labels.
     */
    static ToggledModifierKey getCommaKey() {
        return commaKey;
    }

    static ToggledModifierKey getPeriodKey() {
        return periodKey;
    }

    static ToggledModifierKey getOpenBracketKey() {
        return openBracketKey;
    }

    static ToggledModifierKey getCloseBracketKey() {
        return closeBracketKey;
    }

    static ToggledModifierKey getQuoteKey() {
        return quoteKey;
    }

    static ToggledModifierKey getBackslashKey() {
        return backslashKey;
    }

    static ToggledModifierKey getSlashKey() {
        return slashKey;
    }

    static ToggledModifierKey getEqualsKey() {
        return equalsKey;
    }

    static ToggledModifierKey getMinusKey() {
        return minusKey;
    }

    static ToggledModifierKey getSemicolonKey() {
        return semicolonKey;
    }

    static ToggledModifierKey getBackquoteKey() {
        return backquoteKey;
    }
}
