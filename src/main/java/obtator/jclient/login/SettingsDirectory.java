/*
 * Builds settings folder paths and provides two shared strategies, jtsSettings and ibSettings.
 * Each one's listSettings turns a source directory into SettingsOption choices. Every path comes
 * from buildSettingsDir and ends in a separator. With no source directory the folder is c:\<name>\
 * on Windows or <home>/<name>/ elsewhere. A private no-argument constructor and a package-private
 * one keep subclasses within this package.
 */
package obtator.jclient.login;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.Logs;
import obtator.jutils.StreamUtils;
import obtator.jutils.StringUtils;

public abstract class SettingsDirectory {
    private static final String jtsDirName = "Jts";
    private static final String ibJtsDirName = "IBJts";
    public static final SettingsDirectory jtsSettings = new JtsSettingsDirectory();
    public static final SettingsDirectory ibSettings = new IbSettingsDirectory();
    private static final String rootWindowsDir = "c:\\";

    public abstract SettingsOption[] listSettings(String sourceDir);

    private SettingsDirectory() {
    }

    /** A settings folder given on the command line (SettingsDir=...), as jts.ini can give one. */
    public static boolean isSpecified() {
        LoginContextBundle session = LoginLauncher.getSession();
        // Only a non-empty SettingsDir property on the launcher's session counts. When there is no
        // session the answer is false.
        return session != null && StringUtils.isNotEmpty(session.getProperties().getProperty(JtsIniSettings.settingsDirKey));
    }

    @Deprecated
    public static boolean isJnlp() {
        String string = LoginLauncher.class.getClassLoader().getClass().getName();
        // True when the name of the class loader's class contains JNLP after its first character.
        return string.indexOf("JNLP") > 0;
    }

    private static String buildSettingsDir(String sourceDir, String dirName) {
        if (sourceDir == null) {
            if (StringUtils.isWindows()) {
                // For example, dirName Jts gives c:\Jts\ on Windows, and a home of /home/u gives
                // /home/u/Jts/ elsewhere.
                return "c:\\" + dirName + "\\";
            }
            return System.getProperty("user.home") + StreamUtils.FILE_SEPARATOR + dirName + StreamUtils.FILE_SEPARATOR;
        }
        boolean windows = StringUtils.isWindows();
        // outside Windows a folder on a Windows drive is replaced by one in the home directory
        if (!windows && sourceDir.toLowerCase().indexOf(rootWindowsDir) >= 0) {
            // The match ignores case and may occur anywhere in the path. For example, C:\Work on
            // macOS becomes <home>/Jts.
            Logs.logInfo("Ignore Unix or Mac OSX with " + sourceDir + " and use $HOME/" + dirName + " as src dir instead");
            sourceDir = System.getProperty("user.home") + StreamUtils.FILE_SEPARATOR + dirName;
        }
        // A separator is appended in every case, so callers can add file names directly.
        return sourceDir + StreamUtils.FILE_SEPARATOR;
    }

    SettingsDirectory(JtsSettingsDirectory unused) {
        this();
    }

    /**
     * Package-level entry point to buildSettingsDir, called by both subclasses.
     */
    static String getSettingsDir(String sourceDir, String dirName) {
        return SettingsDirectory.buildSettingsDir(sourceDir, dirName);
    }
}
