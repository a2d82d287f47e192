package feature.configure.language;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.management.modelmbean.XMLParseException;

import org.junit.jupiter.api.Test;

class SupportedLocaleParserTest {
    static final String XML = "<locales>"
            + "<SupportedLocale><name> de </name><verified> TRUE </verified>"
            + "<ArString varName=\"countries\"><String>DE</String><String>AT</String></ArString></SupportedLocale>"
            + "<SupportedLocale><name>fr</name><verified>1</verified>"
            + "<ArString varName=\"other\"><String>FR</String></ArString></SupportedLocale>"
            + "<SupportedLocale><verified>true</verified></SupportedLocale>"
            + "<Other><name>xx</name></Other>"
            + "</locales>";

    @Test
    void readsNamedLocalesWithFlagsAndCountries() throws Exception {
        SupportedLocales locales = new SupportedLocales();
        SupportedLocaleParser.parse2(locales, new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, locales.size());
        SupportedLocale de = locales.get(0);
        assertEquals("de", de.getName());
        assertTrue(de.isVerified());
        assertEquals(java.util.List.of("DE", "AT"), de.getCountries());
        SupportedLocale fr = locales.get(1);
        assertFalse(fr.isVerified());
        assertNull(fr.getCountries());
    }

    @Test
    void malformedXmlFails() {
        assertThrows(XMLParseException.class, () -> SupportedLocaleParser.parse2(new SupportedLocales(),
                new ByteArrayInputStream("<locales>".getBytes(StandardCharsets.UTF_8))));
    }
}
