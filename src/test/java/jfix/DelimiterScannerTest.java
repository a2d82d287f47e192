package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class DelimiterScannerTest {
    @Test
    void emptyFieldsAreTokensAndTheLastDelimiterEndsTheMessage() {
        DelimiterScanner s = new DelimiterScanner("host;;7496;", ";");
        assertEquals("host", s.nextToken());
        assertEquals("", s.nextToken());
        assertEquals("7496", s.nextToken());
        assertFalse(s.hasMoreTokens());
        assertThrows(NoSuchElementException.class, s::nextToken);
    }
}
