package obtator.jclient;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.modern.RootPaneCustomizer;

/**
 * Shared switches of the launcher's dialogs and frames. The control flags gate branches and are
 * null, so the normal branch runs.
 */
public class LauncherView {

    private LauncherView() {
    }

    public static String[] controlFlags() {
        return null;
    }

    /** The customizer modern dialogs apply to their root pane. */
    public static RootPaneCustomizer getRootPaneCustomizer() {
        return LoginContext.rootPaneCustomizer;
    }

    /** Stores the chosen time zone (its id) as Logon/TimeZone; no choice stores nothing. */
    static void applyTimeZone(Object selected) {
        if (selected != null) {
            JtsIniSettings.setUserToken(selected.toString());
        }
    }
}
