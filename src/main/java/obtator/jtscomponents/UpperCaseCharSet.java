package obtator.jtscomponents;

import java.util.HashSet;
import java.util.Set;

/**
 * Set of characters compared ignoring case; each character is kept in upper case.
 */
final class UpperCaseCharSet {
    private final Set<Character> chars = new HashSet<Character>();

    void addIgnoreCase(Character c) {
        chars.add(Character.toUpperCase(c));
    }

    boolean containsIgnoreCase(Character c) {
        return chars.contains(Character.toUpperCase(c));
    }
}
