package obtator.jtscomponents.html;

/**
 * Helpers for html text shown in Swing components.
 */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    /**
     * Wraps the text in an html tag unless it is wrapped already, so Swing renders its markup.
     */
    public static String wrap(String text) {
        if (text == null) {
            return "<html></html>";
        }
        return text.startsWith("<html>") ? text : "<html>".concat(text).concat("</html>");
    }
}
