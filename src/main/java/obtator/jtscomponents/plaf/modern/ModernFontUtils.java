/*
 * Chooses the font family and point size for the modern look, based on whether the current locale
 * is CJK. Both methods read AbstractOnOffCheckBox.Schema.isStandardMode(). In that mode, a CJK
 * locale gets Dialog at 13 points. Other locales get Verdana at 10 points when it is installed
 * locally, and Dialog at 10 points when it is not.
 */
package obtator.jtscomponents.plaf.modern;

import java.awt.GraphicsEnvironment;

import obtator.iserver.IServerLocator;
import obtator.ji18n.LocaleHelper;
import obtator.jutils.StringUtils;

public class ModernFontUtils {

    private static final String DIALOG_FAMILY = "Dialog";
    private static final String VERDANA_FAMILY = "Verdana";

    private static final int LARGE_FONT_SIZE = 13;
    private static final int SMALL_FONT_SIZE = 10;

    /**
     * Returns Dialog for CJK locales, otherwise Verdana when it is installed, falling back to Dialog.
     */
    public static String getFontFamily() {
        boolean insitu = AbstractOnOffCheckBox.Schema.isStandardMode();

        if (LocaleHelper.isCurrentCjk()) {
            return DIALOG_FAMILY;
        }

        String fontType = null;
        // The installed-font scan is skipped when IServerLocator reports a remote server. fontType
        // then stays null, and in standard mode Dialog is returned.
        if (!IServerLocator.getIServer().isRemote()) {
            String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            int i = 0;
            while (i < fonts.length) {
                String font = fonts[i];
                if (insitu) {
                    if (StringUtils.isEqual(VERDANA_FAMILY, font)) {
                        fontType = VERDANA_FAMILY;
                        break;
                    }
                    i++;
                }
            }
        }
        if (insitu) {
            fontType = fontType != null ? fontType : DIALOG_FAMILY;
        }
        return fontType;
    }


    public static int getFontSize() {
        boolean insitu = AbstractOnOffCheckBox.Schema.isStandardMode();
        // fontSize first holds 1 for a CJK locale and 0 otherwise. In standard mode this flag
        // becomes a point size: a CJK locale goes from 1 to 13, any other locale from 0 to 10.
        int fontSize = (LocaleHelper.isCurrentCjk()) ? 1 : 0;

        if (insitu) {
            fontSize = fontSize != 0 ? LARGE_FONT_SIZE : SMALL_FONT_SIZE;
        }
        return fontSize;
    }
}
