package obtator.trader.common.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/**
 * The documents behind the user name and password fields of the login form.
 */
class LoginFieldDocumentsTest {

    private static String type(Document doc, String... parts) throws BadLocationException {
        for (String part : parts) {
            doc.insertString(doc.getLength(), part, null);
        }
        return doc.getText(0, doc.getLength());
    }

    @Test
    void strictFilterDropsCharsOutsidePrintableAscii() throws BadLocationException {
        // As the login fields build it: limit 100, then forced strict.
        CharFilter doc = new CharFilter(100, false);
        doc.setStrict(true);
        assertEquals("user 1~", type(doc, "us\u00e9er", " 1~\t"));
        assertFalse(doc.hasInvalidCharacters());
    }

    @Test
    void lenientFilterKeepsRefusedCharsAndReportsThem() throws BadLocationException {
        CharFilter doc = new CharFilter(0, false);
        assertEquals("a\u00e9", type(doc, "a\u00e9"));
        assertTrue(doc.hasInvalidCharacters());
    }

    @Test
    void limitCutsTextAddedAtTheEndAndPushesOutTextAfterAnInsert() throws BadLocationException {
        CharFilter doc = new CharFilter(5, true, new char[] {'#'});
        assertEquals("ab#cd", type(doc, "ab#c", "defg"));
        doc.insertString(1, "X", null);
        assertEquals("aXb#c", doc.getText(0, doc.getLength()));
    }

    @Test
    void createdFiltersUpperCaseAndUnlimitedOneKeepsTheLatestChar() throws BadLocationException {
        assertEquals("AB", type(CharFilter.create(0, new char[0]), "a", "b"));
        // Inserts at the front and pushes the older char out at the end.
        assertEquals("B", type(CharFilter.create(CharFilter.UNLIMITED, new char[0]), "a", "b"));
    }

    @Test
    void stateListenersSeeTheHighlightOfRefusedChars() throws BadLocationException {
        CharFilter doc = new CharFilter(0, false);
        boolean[] highlighted = new boolean[1];
        doc.addStateListener(e -> highlighted[0] = e.isHighlighted());
        type(doc, "\u00e9");
        assertTrue(highlighted[0]);
        doc.remove(0, 1);
        assertFalse(highlighted[0]);
    }

    @Test
    void numericDocumentTakesDigitsAndMinusOnlyWhenNegativesAllowed() throws BadLocationException {
        assertEquals("-123", type(new NumericDocument(true), "-12a3"));
        assertEquals("123", type(new NumericDocument(false), "-12a3"));
    }
}
