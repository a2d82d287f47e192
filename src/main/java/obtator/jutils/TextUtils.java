package obtator.jutils;

public final class TextUtils {
    private TextUtils() {
    }

    /** Null becomes "", other text is trimmed. */
    public static String normalize(String s) {
        return StringUtils.normalize(s);
    }
}
