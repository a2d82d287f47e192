/*
 * Reads supported locales from an XML stream and adds each one to a SupportedLocales collection.
 * parse2 builds a DOM, walks the direct children of the root element, and hands each
 * SupportedLocale element to parseLocale. parseLocale collects the name, the verified flag and a
 * countries string array. Entries without a name are dropped. Any failure during parsing is
 * rethrown as an XMLParseException.
 */
package feature.configure.language;

import java.io.InputStream;
import java.util.List;

import javax.management.modelmbean.XMLParseException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jutils.ArString;

import mivalia.BaseXMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obtator.jutils.StreamUtils;

public class SupportedLocaleParser {

    private static final String NAME_TAG = "name";
    private static final String VERIFIED_TAG = "verified";
    private static final String ARRAY_TAG = "ArString";
    private static final String STRING_TAG = "String";
    private static final String LOCALE_TAG = "SupportedLocale";

    public static void parse2(final SupportedLocales supportedLocales,
            final InputStream input) throws XMLParseException {
        try {
            Document doc;
            DocumentBuilderFactory domFactory = DocumentBuilderFactory
                    .newInstance();
            // StreamUtils configures the factory before the builder is created, so its settings
            // apply to this parse.
            StreamUtils.configure(domFactory);
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            doc = builder.parse(input);
            // Only immediate children of the root are scanned, so SupportedLocale elements nested
            // deeper are ignored.
            NodeList root = doc.getDocumentElement().getChildNodes();
            for (int index = 0, count = root.getLength(); index < count; index++) {
                Node node = root.item(index);
                if (LOCALE_TAG.equals(node.getNodeName())) {
                    SupportedLocale locale = parseLocale(node);
                    if (locale != null) {
                        supportedLocales.add(locale);
                    }
                }
            }

        } catch (Exception e) {
            // Every exception is wrapped, including errors raised by supportedLocales.add. Locales
            // added before the failure stay in the collection.
            throw new XMLParseException(e, "Unable to parse XML");
        }
    }

    /**
     * If a tag repeats, the later name or verified value overwrites the earlier one, and a later
     * countries array replaces the earlier one.
     */
    private static SupportedLocale parseLocale(final Node node) {
        String name = null;
        boolean verified = false;
        ArString countries = null;
        List<Node> children = BaseXMLUtil.getChildNodes(node);
        for (Node child : children) {
            String tag = child.getNodeName();

            if (NAME_TAG.equals(tag)) {
                name = child.getTextContent().trim();
            } else if (VERIFIED_TAG.equals(tag)) {
                // The check trims and ignores case, so ' TRUE ' gives true, while 'yes' or '1'
                // give false.
                verified = "true".equals(child.getTextContent().trim()
                        .toLowerCase());
            } else if (ARRAY_TAG.equals(tag)) {
                String varName = ((Element) child).getAttribute("varName");
                // Arrays with any other varName are skipped. Inside the countries array only
                // String children are kept, each one trimmed.
                if ("countries".equals(varName)) {
                    countries = new ArString();
                    List<Node> codes = BaseXMLUtil.getChildNodes(child);
                    for (Node code : codes) {
                        if (STRING_TAG.equals(code.getNodeName())) {
                            countries.add(code.getTextContent().trim());
                        }
                    }
                }
            }
        }
        // An empty name still counts as present. Null is returned only when no name element was
        // seen.
        if (name != null) {
            return new SupportedLocale(name, verified, countries);
        } else {
            return null;
        }
    }
}
