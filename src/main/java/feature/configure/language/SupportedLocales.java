package feature.configure.language;

import java.util.ArrayList;

/**
 * The locales read from locales.xml, in file order.
 */
public class SupportedLocales extends ArrayList<SupportedLocale> {
    private static final long serialVersionUID = 1L;
}
