package obtator.jutils;

/**
 * Checks of codes the user types.
 */
public final class TextChecks {
    private TextChecks() {
    }

    /** A response code: one or more letters or digits and nothing else. */
    public static boolean isHash(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isLetterOrDigit);
    }
}
