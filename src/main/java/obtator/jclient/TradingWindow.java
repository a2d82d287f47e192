package obtator.jclient;

/**
 * The main window of the application the launcher hands over to, as a reconnect sees it: it
 * reloads its data, lays its workspace out again and comes to the front.
 */
public interface TradingWindow {
    void reload();

    WorkspaceLayout getWorkspaceLayout();

    void bringToFront();

    /** The arrangement of the windows of the workspace. */
    interface WorkspaceLayout {
        void refresh();
    }
}
