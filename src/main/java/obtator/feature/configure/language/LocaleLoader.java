/*
 * Downloads locales.jar into a jars directory, reads its locales.xml list, flag images and
 * per-locale text.LocaleRes dictionaries into static maps, and chooses which locale the
 * application runs in. initialize must run first: it refreshes the jar from the peer or a
 * configured URL, sets localesLoaded and the jar URL, then loadLocalesJar fills supportedLocales,
 * flagIcons and the LocaleBundles dictionaries in that order, since the last two iterate over
 * supportedLocales. selectLocale and applyLocale check candidates against supportedLocales and
 * publish the choice as the locale_to_use system property. Most methods branch on whether the
 * static command-line args array is null, and only that null-ness is ever examined.
 */
package obtator.feature.configure.language;

import feature.configure.language.SupportedLocale;
import feature.configure.language.SupportedLocaleParser;
import feature.configure.language.SupportedLocales;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

import jclient.SystemProperties;

import jutils.ArString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.ji18n.LocaleHelper;
import obtator.jclient.login.LoginContext;
import obtator.jsetting.AppSettings;
import obtator.jsetting.IniValueReader;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.AbstractTaskMonitor;
import obtator.jutils.StreamUtils;
import obtator.jutils.UrlCreator.CheckHbSitesToken;
import obtator.jutils.StringUtils;
import obtator.jutils.Logs;
import obtator.jutils.HotBackupUrl;
import obtator.trader.common.url.UrlBase;

public class LocaleLoader {

    private static final Logger logger = LogManager.getLogger();

    /**
     * Captured once at class load, so selectLocaleFromOs reports the JVM default as it was then,
     * even after resetToUsLocale changes it.
     */
    private static final Locale defaultLocale = Locale.getDefault();

    private static final String LOCALE_KEY = "locale";

    public static final String LOCALES_JAR = "locales.jar";

    protected static final String CONFIRMED_TRANSLATIONS = "ConfirmedTranslations";
    protected static final String LIST_SEPARATOR = ";";

    /**
     * Set by initialize; getSupportedLocales and getFlagIcon assert it before reading the maps. A
     * later initialize call returns early when its update fails but an earlier call already set
     * this.
     */
    private static boolean localesLoaded;
    /**
     * Read only by createLocalizedClassLoader; null until initialize runs.
     */
    private static URL localesUrl;

    private static File getJarDirectory() {
        String[] args = getCommandLineArgs();
        File dir;
        String installDir = SystemProperties.getInstallDir();
        // The install directory is used only when it is set and args is non-null; otherwise a jars
        // folder under the account name is used and the warning is logged, including when only a
        // null args array caused the fallback.
        if (StringUtils.isNotEmpty(installDir) && args != null) {
            dir = new File(installDir, "jars");
        } else {
            dir = new File(AppSettings.getAccountName(), "jars");
            logger.warn("The locales jar directory resolved to '{}' ('installDir' system property is not set).", dir.getAbsolutePath());
        }
        return dir;
    }

    private static File getLocalesJarFile() {
        return new File(getJarDirectory(), LOCALES_JAR);
    }

    // Only static members; instances are not allowed.
    protected LocaleLoader() {
        throw new AssertionError();
    }

    /** Update and load the locales jar. */
    public static void initialize() {
        String[] args = getCommandLineArgs();
        // No peer configured means no download is attempted and whatever jar is already on disk is
        // used.
        boolean localesJarLoaded = StringUtils.isNotEmpty(JtsIniSettings.getPeer());
        if (args != null) {
            if (localesJarLoaded) {
                localesJarLoaded = updateLocalesJar(getLocalesJarFile(), getLocalesSource());
            }
            // A failed or skipped update returns early only when an earlier call already loaded
            // the locales; otherwise the flag is forced true so the existing file, if any, is
            // still read. With null args the update is skipped and localesLoaded just records
            // whether a peer is set.
            if (!localesJarLoaded && localesLoaded) {
                return;
            }
            localesJarLoaded = true;
        }
        localesLoaded = localesJarLoaded;
        // The URL is set even when the file does not exist; loadLocalesJar checks the file itself.
        setLocalesUrl(StreamUtils.toUrl(getLocalesJarFile()));
        loadLocalesJar();
    }

    /** Update the jar from the given source. */
    protected static boolean updateLocalesJar(File targetFile, HotBackupUrl sourceUrl) {
        String[] args = getCommandLineArgs();
        boolean success = false;

        try {
            String filePathName = targetFile.getAbsolutePath();
            // The monitor receives the download's progress and error callbacks; its finished and
            // done states decide the outcome below.
            AbstractTaskMonitor monitor = new LocalesDownloadListener(filePathName);
            StreamUtils.download(sourceUrl, filePathName, monitor, StreamUtils.DEFAULT_DOWNLOAD_OPTIONS);
            boolean result = StreamUtils.isDownloadFailed(filePathName);
            if (args != null) {
                // A failure flag from StreamUtils or an unfinished monitor counts as failed, and
                // the log says whether an older copy exists to fall back on. Otherwise success is
                // monitor.isDone(); with null args the raw isDownloadFailed value is returned
                // instead.
                boolean updateFailed = result || !monitor.isFinished();
                if (updateFailed) {
                    String message = targetFile.isFile() ? String.format("unable to update %s, using existing version", targetFile.getName()) : String.format("%s is missing and cannot update", targetFile.getName());
                    Logs.logInfoMessage("LOCALE: " + message);
                    return success;
                }
                result = monitor.isDone();
            }
            success = result;
        } catch (Exception e) {
            // Any exception is logged and the method reports false.
            Logs.logCatching(e);
        }

        return success;
    }

    /** Set the URL of the locales jar. */
    protected static void setLocalesUrl(URL url) {
        localesUrl = url;
    }

    /** Get an app setting, or null when no settings store is available. */
    protected static String getSetting(String key) {
        LoginContext store = AppSettings.getStore();
        if (store != null) {
            return store.getProperty(key);
        } else {
            return null;
        }
    }

    protected static void setSetting(String key, String value) {
        // Does nothing when no settings store is available.
        LoginContext store = AppSettings.getStore();
        if (store != null) {
            store.putProperty(key, value);
        }
    }

    public static HotBackupUrl getLocalesSource() {
        String[] args = getCommandLineArgs();
        // A non-empty "Locale" setting names a base URL with the jar directly beneath it, e.g.
        // base "X" gives "X/locales.jar", fetched with hot-backup site checking.
        String baseUrl = getSetting("Locale");
        logger.debug("baseUrl={}", baseUrl);
        String file = baseUrl;
        if (args != null) {
            if (StringUtils.isNotEmpty(baseUrl)) {
                return new HotBackupUrl(baseUrl + "/" + "locales.jar", CheckHbSitesToken.CHECK_HB_SITES);
            }
            // Without that setting the jar is fetched relative to the peer; with null args the raw
            // setting value, possibly null, is passed to createForPeer instead.
            file = "locales.jar";
        }

        return UrlBase.createForPeer(file).toHotBackupUrl();
    }

    public static ClassLoader createLocalizedClassLoader(ClassLoader parent) {
        ClassLoader resources = parent;
        try {
            // Returns the parent itself when no jar URL is set or creating the loader fails; the
            // URLClassLoader asks its parent first, so parent resources win over the jar's.
            URL err = localesUrl;
            if (err != null) {
                resources = new URLClassLoader(new URL[]{err}, parent);
                Logs.logInfo("LOCALE: created classloader " + resources + " with " + err + ", parent: " + parent);
            }
        } catch (Exception e) {
            Logs.logCaught("LOCALE: could not create classloader", e);
        }

        return resources;
    }

    private static String readLocaleFromIni(JtsIniSettings ini) {
        // Shared by loadSavedLocale, selectLocaleFromIni and getCurrentLocale, all reading the
        // Locale entry of the Logon section.
        return (new IniValueReader(ini, "Logon", "Locale", "")).getStringValue();
    }

    /** Read the locale from the ini file, returns null on failure. */
    public static String loadSavedLocale() {
        try {
            JtsIniSettings ie = new JtsIniSettings();
            if (!ie.load(JtsIniSettings.getDefaultIniPath())) {
                return null;
            } else {
                return readLocaleFromIni(ie);
            }
        } catch (Exception e) {
            Logs.logCatching(e);
            return null;
        }
    }

    /** Change to the english locale. */
    public static void resetToUsLocale() {
        // Changes only the JVM default; the locale_to_use property and the defaultLocale captured
        // at class load stay as they were.
        Locale.setDefault(Locale.US);
    }

    /** Choose the locale to use from ini locale, command-line locale or system locale */
    public static void selectLocale(boolean loadDefaultIni, JtsIniSettings ie, Properties cmdLineParams) {
        String[] args = getCommandLineArgs();
        boolean selected = false;
        boolean selected2 = loadDefaultIni;
        // Sources are tried in the order ini, command line, OS, each only while nothing earlier
        // succeeded, and the ini only when loadDefaultIni is true; if all fail the default locale
        // is set. With null args no source is tried and the default is set only when
        // loadDefaultIni is false.
        if (args != null) {
            if (selected2) {
                selected = selectLocaleFromIni(ie);
            }
            selected2 = selected;
        }

        if (args != null) {
            if (!selected2) {
                selected = selectLocaleFromArguments(cmdLineParams);
            }
            selected2 = selected;
        }

        if (args != null) {
            if (!selected2) {
                selected = selectLocaleFromOs();
            }
            selected2 = selected;
        }

        if (!selected2) {
            setLocale(LocaleHelper.DEFAULT_LOCALE);
        }
    }

    // tries to find a locale to use from the ini file
    // @return true when the ini file names a locale.
    private static boolean selectLocaleFromIni(JtsIniSettings ie) {
        String[] args = getCommandLineArgs();
        String locale = readLocaleFromIni(ie);
        boolean isIniFileLoaded = StringUtils.isNotEmpty(locale);
        if (args != null) {
            // A non-empty ini entry always counts as selected, even when applyLocale rejects it;
            // the default locale is then set, so a bad ini value still stops the argument and OS
            // lookups.
            if (isIniFileLoaded) {
                Logs.logInfo("Locale from ini: " + locale);
                isIniFileLoaded = applyLocale(locale, false);
                if (!isIniFileLoaded) {
                    setLocale(LocaleHelper.DEFAULT_LOCALE);
                }

                isIniFileLoaded = true;

                return isIniFileLoaded;
            }

            isIniFileLoaded = false;
        }

        return isIniFileLoaded;
    }

    private static boolean selectLocaleFromArguments(Properties cmdLineParams) {
        String[] args = getCommandLineArgs();
        // Returns false when no "locale" parameter exists; a given one is applied without the
        // verified check, so any locale listed in locales.xml is accepted.
        boolean selectedFromArguments = cmdLineParams.containsKey(LOCALE_KEY);
        if (args != null && selectedFromArguments) {
            String locale = cmdLineParams.getProperty(LOCALE_KEY);
            Logs.logInfo("LOCALE: from argument: " + locale);
            return applyLocale(locale, false);
        }

        return selectedFromArguments;
    }

    private static boolean selectLocaleFromOs() {
        Logs.logInfo("LOCALE: from OS: " + defaultLocale);
        // Unlike the ini and argument paths, the OS locale must be both listed and verified.
        return applyLocale(LocaleHelper.getLanguageTag(defaultLocale), true);
    }

    private static boolean applyLocale(String locale, boolean checkIsDefined) {
        String[] args = getCommandLineArgs();
        boolean applied = false;
        if (args != null && locale != null) {
            // The default locale's tag is accepted without a lookup, so it works even when
            // locales.jar is absent or lists nothing.
            if (locale.equals(LocaleHelper.getLanguageTag(LocaleHelper.DEFAULT_LOCALE))) {
                setLocaleToUse(locale);
                applied = true;
                return applied;
            }
        }

        // Other tags must match a locales.xml name exactly, since the map key is that name string.
        SupportedLocale match = findLocale(locale);
        if (args != null && match == null) {
            Logs.logInfo("LOCALE: " + locale + ": not translated");
            return applied;
        }

        boolean isValid = checkIsDefined;
        if (args != null) {
            // checkIsDefined additionally demands the verified flag; on any rejection
            // locale_to_use is left unchanged and false is returned.
            if (isValid) {
                isValid = match.isVerified();
                if (!isValid) {
                    Logs.logInfo("LOCALE: " + locale + ": not verified");
                    return applied;
                }
            }
            setLocaleToUse(locale);
            isValid = true;
        }

        applied = isValid;
        return applied;
    }

    /** Store the locale in the ini file */
    public static void saveLocale(Locale locale) {
        String[] args = getCommandLineArgs();
        String langTag = LocaleHelper.getLanguageTag(locale);
        // section holds an ini file path, not a section name: the tag is always written to the
        // default ini path, and again to the current ini file path only when that file is ready.
        // With null args only the single final write to the default path happens.
        String section = JtsIniSettings.getDefaultIniPath();
        String value = langTag;
        if (args != null) {
            JtsIniSettings.setLoginValue(section, value);
            if (!JtsIniSettings.isIniFileReady()) {
                return;
            }
            section = JtsIniSettings.getIniFilePath();
            value = langTag;
        }

        JtsIniSettings.setLoginValue(section, value);
    }

    /** Get the absolute file path to the locales.jar */
    private static String getLocalesJarPath() {
        // Same file as getLocalesJarFile; this is the path loadLocalesJar opens.
        return (new File(getJarDirectory(), "locales.jar")).getAbsolutePath();
    }

    private static URL getLocalesJarUrl() {
        try {
            // Returns null when the path cannot form a URL, and loadLocalesJar then skips the
            // dictionaries.
            return (new File(getJarDirectory(), "locales.jar")).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static void setLocale(Locale locale) {
        setLocaleToUse(LocaleHelper.getLanguageTag(locale));
    }

    private static void setLocaleToUse(String locale) {
        // The selection is published only through this system property; Locale.getDefault is not
        // changed here.
        System.setProperty("locale_to_use", locale);
    }

    public static SupportedLocale[] getSupportedLocales() {
        Logs.assertCondition(localesLoaded, "LOCALE: should have checked locales.jar before looking for supported locales");
        // Returns locales in locales.xml order, as kept by the LinkedHashMap, or an empty array if
        // the jar was not read.
        return supportedLocales.values().toArray(new SupportedLocale[0]);
    }

    public static ImageIcon getFlagIcon(String country) {
        Logs.assertCondition(localesLoaded, "LOCALE: should have checked locales.jar before looking for country flag");
        // Keys are upper-cased on both sides, so "de" and "DE" find the same icon; null when no
        // image was loaded for that country.
        return flagIcons.get(country.toUpperCase());
    }

    private static SupportedLocale findLocale(String locale) {
        String[] args = getCommandLineArgs();
        Object match = locale;
        if (args != null) {
            // Empty names return null; otherwise the lookup is an exact match on the locales.xml
            // name, null when absent.
            if (StringUtils.isEmpty(locale)) {
                return null;
            }
            match = supportedLocales.get(locale);
        }
        return (SupportedLocale) match;
    }

    private static void loadLocalesJar() {
        String[] args = getCommandLineArgs();
        ZipFile zipFileObj = null;

        try {
            File jarFile = new File(getLocalesJarPath());
            // The jar is read only if it is a regular, non-empty file.
            boolean shouldLoadLocales = jarFile.isFile();
            if (args != null) {
                if (!shouldLoadLocales) {
                    return;
                }
                shouldLoadLocales = jarFile.length() > 0L;
            }
            if (shouldLoadLocales) {
                zipFileObj = new ZipFile(jarFile);
                // Order matters: flags and dictionaries both iterate over supportedLocales, which
                // loadSupportedLocales fills first.
                loadSupportedLocales(zipFileObj);
                loadFlagImages(zipFileObj);
                URL localesJarUrl = getLocalesJarUrl();
                if (args != null && localesJarUrl != null) {
                    // This loader has no explicit parent, so the system class loader is its
                    // parent; it is used only to find the dictionaries.
                    ClassLoader classloader = new URLClassLoader(new URL[]{localesJarUrl});
                    loadLocaleDictionaries(classloader);
                }
            }
        } catch (Exception e) {
            // An error part way through leaves whatever maps were already filled; the zip is
            // closed in every case.
            Logs.logCaught("LOCALE: error loading resources from locales.jar", e);
        } finally {
            StreamUtils.closeQuietly(zipFileObj);
        }

    }

    private static void loadSupportedLocales(ZipFile zipFileObj) {
        String[] args = getCommandLineArgs();
        // Cleared first so a reload replaces the old list instead of merging. With null args only
        // the first locale is stored and the count is not logged.
        supportedLocales.clear();

        try {
            for (SupportedLocale locale : readLocalesXml(zipFileObj)) {
                // A repeated name replaces the earlier entry but keeps its first position in the
                // map.
                supportedLocales.put(locale.getName(), locale);
                if (args == null) {
                    return;
                }
            }

            Logs.logInfo("LOCALE: " + String.format("loaded %s supported locales", Integer.valueOf(supportedLocales.size())));
        } catch (Exception e) {
            Logs.logCaught("LOCALE: error loading supported locales", e);
        }

    }

    private static SupportedLocales readLocalesXml(ZipFile zipFileObj) throws Exception {
        SupportedLocales list = new SupportedLocales();
        InputStream stream = null;

        try {
            // A jar without locales.xml makes getInputStream throw on the null entry;
            // loadSupportedLocales logs it and the map stays empty.
            stream = zipFileObj.getInputStream(zipFileObj.getEntry("locales.xml"));
            SupportedLocaleParser.parse2(list, stream);
        } finally {
            StreamUtils.closeQuietly(stream);
        }

        return list;
    }

    private static void loadFlagImages(ZipFile zipFileObj) {
        String[] args = getCommandLineArgs();
        // Old icons have their images flushed and the map is cleared before reloading, so
        // countries dropped from the jar disappear. With null args only the first icon is flushed
        // and the map is kept.
        Iterator<ImageIcon> iconIterator = flagIcons.values().iterator();

        while (true) {
            if (!iconIterator.hasNext()) {
                flagIcons.clear();
                break;
            }

            ImageIcon icon = iconIterator.next();
            icon.getImage().flush();
            if (args == null) {
                break;
            }
        }

        try {
            // No supported locales means no flags are loaded and no count is logged.
            if (args != null && supportedLocales.isEmpty()) {
                return;
            }

            for (SupportedLocale locale : supportedLocales.values()) {
                ArString countries = locale.getCountries();
                if (args == null) {
                    return;
                }

                if (countries != null && !countries.isEmpty()) {
                    for (String country : countries) {
                        InputStream stream = null;

                        try {
                            // E.g. country "de" reads images/mnTempFlag_DE.gif and is stored under
                            // "DE"; a missing image or read error affects only that country and
                            // the loop goes on.
                            ZipEntry entry = zipFileObj.getEntry("images/mnTempFlag_" + country.toUpperCase() + ".gif");
                            if (entry != null) {
                                stream = zipFileObj.getInputStream(entry);
                                byte[] imageData = StreamUtils.readBytes(stream);
                                flagIcons.put(country.toUpperCase(), new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageData)));
                            } else {
                                Logs.logInfo("LOCALE: missing flag image " + country.toUpperCase());
                            }
                        } catch (IOException e) {
                            Logs.logCaught("LOCALE: error reading flag image " + country.toUpperCase(), e);
                        } finally {
                            StreamUtils.closeQuietly(stream);
                        }
                    }
                }
            }

            Logs.logInfo("LOCALE: " + String.format("loaded %s countries", Integer.valueOf(flagIcons.size())));
        } catch (Exception e) {
            Logs.logCaught("LOCALE: error loading flag images", e);
        }
    }

    private static void loadLocaleDictionaries(ClassLoader classLoader) {
        String[] args = getCommandLineArgs();
        Iterator<SupportedLocale> iterator = supportedLocales.values().iterator();

        while (iterator.hasNext()) {
            SupportedLocale locale = iterator.next();
            // Each supported locale gets the text.LocaleRes bundle from the jar, and
            // ResourceBundle.getBundle may return a more general candidate when no exact match
            // exists. A failure is logged and the other locales still load; with null args only
            // the first is tried.
            Locale localeObj = LocaleHelper.parseLocale(locale.getName());

            try {
                ResourceBundle bundle = ResourceBundle.getBundle("text.LocaleRes", localeObj, classLoader);
                LocaleBundles.putBundle(localeObj, bundle);
            } catch (Exception e) {
                Logs.logCaught("LOCALE: error loading locale selection dictionary for " + localeObj, e);
            }

            if (args == null) {
                break;
            }
        }

    }

    public static Locale getCurrentLocale() {
        String[] args = getCommandLineArgs();
        JtsIniSettings ie = new JtsIniSettings();

        // Prefers a non-empty locale from the default ini file, otherwise LocaleHelper's current
        // locale; with null args an ini locale is parsed even when empty.
        boolean fileLoaded = ie.load(JtsIniSettings.getDefaultIniPath());
        if (fileLoaded) {
            String locale = readLocaleFromIni(ie);
            if (args == null || StringUtils.isNotEmpty(locale)) {
                return LocaleHelper.parseLocale(locale);
            }
        }

        return LocaleHelper.getCurrentLocale();
    }

    /** Save the translation confirmation in the app settings. */
    public static void confirmTranslation(String locale, boolean changed) {
        LoginContext store = AppSettings.getStore();
        if (store != null) {
            // New entries are prepended and never de-duplicated: with old value "de-DE/V",
            // confirmTranslation("fr-FR", false) stores "fr-FR/U;de-DE/V", and with no old value
            // it stores "fr-FR/U;".
            String oldValue = store.getProperty("ConfirmedTranslations");
            String newValue = buildTranslationKey(locale, changed);
            store.putProperty("ConfirmedTranslations", newValue + ";" + StringUtils.nullToEmpty(oldValue));
        }
    }

    public static String buildTranslationKey(String locale, boolean verif) {
        String[] args = getCommandLineArgs();
        // Produces locale, "/", then "V" when verified or "U" otherwise, e.g. "de-DE/V"; with null
        // args the result is just locale plus "/".
        StringBuilder builder = new StringBuilder().append(locale);
        String suffix = "/";
        if (args != null) {
            builder = builder.append(suffix);
            suffix = verif ? "V" : "U";
        }
        return builder.append(suffix).toString();
    }

    protected static boolean isLocaleVerified(String locale) {
        // Unknown or empty names count as unverified.
        SupportedLocale match = findLocale(locale);
        if (match != null) {
            return match.isVerified();
        } else {
            return false;
        }
    }

    public static String[] getCommandLineArgs() {
        // Only whether this array is null is ever checked; its contents are never read.
        return commandLineArgs;
    }

    public static void setCommandLineArgs(String[] commandLineArgs) {
        LocaleLoader.commandLineArgs = commandLineArgs;
    }

    private static String[] commandLineArgs;
    /**
     * Keyed by each locale's name from locales.xml, in file order; rebuilt by
     * loadSupportedLocales.
     */
    private static final Map<String, SupportedLocale> supportedLocales = new LinkedHashMap<>();
    /**
     * Keyed by upper-case country code; cleared and refilled by loadFlagImages.
     */
    private static final Map<String, ImageIcon> flagIcons;

    static {
        // Starts non-null, so the args != null branches run unless setCommandLineArgs is given
        // null.
        String[] initialArgs = new String[4];
        setCommandLineArgs(initialArgs);
        flagIcons = new HashMap<>();
    }
}
