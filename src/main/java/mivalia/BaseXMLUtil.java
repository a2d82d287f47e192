package mivalia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for XML entity handling and for iterating DOM node lists.
 */
public class BaseXMLUtil {
    public static final String LESS_THAN_XML = "&lt;";
    public static final String GREATER_THAN_XML = "&gt;";
    public static final String QUOTE_XML = "&quot;";

    /**
     * Characters and their XML entities.
     */
    public static final String[][] XML_TRANSLATIONS = {
            {"&", "&amp;"},
            {"<", LESS_THAN_XML},
            {">", GREATER_THAN_XML},
            {"'", "&apos;"},
            {"\"", QUOTE_XML},
            {"\n", "&#10;"},
    };
    /**
     * First character of each XML_TRANSLATIONS entry, in the same order as the table.
     */
    public static final char[] XML_TRANSLATIONS_CHARS;

    static {
        setDebugState(null);
        XML_TRANSLATIONS_CHARS = new char[XML_TRANSLATIONS.length];
        for (int i = 0; i < XML_TRANSLATIONS.length; i++) {
            // Each entry's character side is a single character, so index 0 is the whole of it.
            XML_TRANSLATIONS_CHARS[i] = XML_TRANSLATIONS[i][0].charAt(0);
        }
    }

    /**
     * Characters and their numeric HTML character references.
     */
    public static final String[][] HTML_TRANSLATIONS = {
            {"'", "&#039;"},
            {"'", "&#39;"},
            {"\\", "&#092;"},
            {"\\", "&#92;"},
    };

    private static int[] debugState;

    protected BaseXMLUtil() {
    }

    /**
     * Replaces the XML entities and the HTML character references in the value by their characters.
     */
    public static String escape(String s) {
        // When the debug state is null, both tables are applied; a null value is returned as null.
        int[] iArr = getDebugState();
        if (iArr == null) {
            if (s != null) {
                // The XML entities are replaced first, then the HTML references in the result.
                s = translate(s, XML_TRANSLATIONS, 1, 0);
            }
            if (iArr == null) {
                if (s != null) {
                    return translate(s, HTML_TRANSLATIONS, 1, 0);
                }
            }
        }
        return s;
    }

    /**
     * Replaces each entry's text at index {@code from} by its text at index {@code to}, last entry first.
     */
    public static String translate(String value, String[][] translations, int from, int to) {
        int[] iArr = getDebugState();
        // Walking backwards puts "&" (entry 0) last when decoding, so "&amp;lt;" becomes "&lt;"
        // rather than "<". The value must not be null, and from and to must be 0 or 1.
        for (int i = translations.length - 1; i >= 0; i--) {
            value = value.replace(translations[i][from], translations[i][to]);
            if (iArr != null) {
                break;
            }
        }
        return value;
    }

    /**
     * Each iterator() call starts again at index 0. The length is read on every hasNext(), so a
     * live NodeList that shrinks ends the loop early instead of running past its end. remove() is
     * not supported.
     */
    public static Iterable<Node> iterateNodes(final NodeList nl) {
        return new Iterable<Node>() {
            @Override
            public Iterator<Node> iterator() {
                return new Iterator<Node>() {
                    int currentX;

                    @Override
                    public boolean hasNext() {
                        return this.currentX < nl.getLength();
                    }

                    @Override
                    public Node next() {
                        if (hasNext()) {
                            return nl.item(this.currentX++);
                        }
                        throw new NoSuchElementException();
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };
            }
        };
    }

    public static Iterable<Node> iterateChildren(Node node) {
        return iterateNodes(node.getChildNodes());
    }

    /**
     * The node's children, in document order.
     */
    public static List<Node> getChildNodes(Node node) {
        List<Node> children = new ArrayList<>();
        for (Node child : iterateChildren(node)) {
            children.add(child);
        }
        return children;
    }

    public static void setDebugState(int[] iArr) {
        debugState = iArr;
    }

    public static int[] getDebugState() {
        return debugState;
    }
}
