package obtator.jclient;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.modern.RootPaneCustomizer;

/**
 * Shared switches of the launcher's dialogs and frames. The control flags gate branches and are
 * null, so the normal branch runs.
 * <p>
 * An instance is the message view of a login window: the hint pane under the credentials (main),
 * the text pane of the classic form's action row (secondary), and the WAN status label, held in a
 * panel that restyles both panes when the look and feel changes. A tooltip that is showing on the
 * label follows a new tooltip text at once.
 */
public class LauncherView {
    private final TooltipUpdater tooltipOwner = new TooltipUpdater();
    private final JPanel paneHolder;
    private final JTextPane mainTextPane;
    private final JTextPane secondaryTextPane;
    private final JLabel statusLabel;

    LauncherView() {
        // the holder restyles the panes on UI changes, so it exists before them
        this.paneHolder = new PaneHolderPanel(this);
        this.mainTextPane = createPane();
        this.secondaryTextPane = createPane();
        this.paneHolder.updateUI();
        this.statusLabel = new TooltipLabel(this);
        this.statusLabel.addPropertyChangeListener(JComponent.TOOL_TIP_TEXT_KEY, e -> this.tooltipOwner.forwardEvent());
    }

    private static JTextPane createPane() {
        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        pane.setOpaque(false);
        return pane;
    }

    // the holder's super constructor restyles before the holder knows its view
    static JTextPane getMainTextPane(LauncherView view) {
        return view == null ? null : view.mainTextPane;
    }

    static JTextPane getSecondaryTextPane(LauncherView view) {
        return view == null ? null : view.secondaryTextPane;
    }

    static TooltipUpdater getTooltipOwner(LauncherView view) {
        return view.tooltipOwner;
    }

    static JPanel getPaneHolder(LauncherView view) {
        return view.paneHolder;
    }

    static JLabel getStatusLabel(LauncherView view) {
        return view.statusLabel;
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
