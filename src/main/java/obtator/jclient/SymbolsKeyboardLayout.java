/*
 * Supplies the symbols card: three rows of ten keys built from the shared digit and punctuation
 * keys, where several keys appear both as they are and through withLabel, as the open bracket does
 * with "{". The third row ends with NO_KEY, which the keyboard panel turns into the card switch.
 */
package obtator.jclient;

final class SymbolsKeyboardLayout
extends KeyboardLayout {
    SymbolsKeyboardLayout() {}
    
    @Override
    protected ModifierKey[][] buildRows() {
        return new ModifierKey[][]{
            {getDigit1Key().withLabel("!"), getDigit2Key().withLabel("@"), getDigit3Key().withLabel("#"), getDigit4Key().withLabel("$"), getDigit5Key().withLabel("%"), getDigit6Key().withLabel("^"), getDigit7Key().withLabel("&"), getDigit8Key().withLabel("*"), getDigit9Key().withLabel("("), getDigit0Key().withLabel(")")},
            {getOpenBracketKey().withLabel("{"), getCloseBracketKey().withLabel("}"), getOpenBracketKey(), getCloseBracketKey(), getQuoteKey(), getBackslashKey(), getBackslashKey().withLabel("|"), getCommaKey().withLabel("<"), getPeriodKey().withLabel(">"), getSlashKey().withLabel("?")},
            {getEqualsKey().withLabel("+"), getMinusKey(), getEqualsKey(), getMinusKey().withLabel("_"), getSemicolonKey().withLabel(":"), getSemicolonKey(), getQuoteKey().withLabel("\""), getSlashKey(), getBackquoteKey().withLabel("~"), ModifierKey.NO_KEY}
        };
    }
}
