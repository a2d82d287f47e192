package jfix;

import java.util.NoSuchElementException;

/**
 * Reads the fields of a message one by one. Each field ends with the delimiter string; unlike
 * StringTokenizer an empty field between two delimiters is a token of its own, so "a;;b;"
 * gives "a", "" and "b". Text after the last delimiter is the last token.
 */
public class DelimiterScanner {
    private final String text;
    private final String delimiter;
    private int position;

    public DelimiterScanner(String text, String delimiter) {
        this.text = text == null ? "" : text;
        this.delimiter = delimiter;
    }

    public boolean hasMoreTokens() {
        return position < text.length();
    }

    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new NoSuchElementException("No more fields in: " + text);
        }
        int end = text.indexOf(delimiter, position);
        String token;
        if (end < 0) {
            token = text.substring(position);
            position = text.length();
        } else {
            token = text.substring(position, end);
            position = end + delimiter.length();
        }
        return token;
    }
}
