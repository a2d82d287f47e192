package obtator.trader.common.url;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Query parameters of a URL, stored encoded.
 */
public class UrlParameters {
    /**
     * UTF-8 form encoding; null stays null.
     */
    public static String encode(String text) {
        return text == null ? null : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
