package obtator.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

class UrlParserTest {
    @Test
    void miscUrlReplyIsSplitOnPipesAndValuesKeepTheirCommasAndEquals() {
        Map<String, String> urls = UrlParser.parseQuery("ssl=1|cookbook=https://h/c?a=b,c|pass_reset=x%7Cy|scope");
        assertEquals("1", urls.get("ssl"));
        assertEquals("https://h/c?a=b,c", urls.get("cookbook"));
        assertEquals("x|y", urls.get("pass_reset"));
        assertEquals(3, urls.size());
    }

    @Test
    void withoutPipesCommasSeparateAndEmptyRepliesGiveNull() {
        Map<String, String> urls = UrlParser.parseQuery("demo=1, maxuser=5");
        assertEquals("1", urls.get("demo"));
        assertEquals("5", urls.get("maxuser"));
        assertNull(UrlParser.parseQuery(""));
        assertNull(UrlParser.parseQuery(null));
    }
}
