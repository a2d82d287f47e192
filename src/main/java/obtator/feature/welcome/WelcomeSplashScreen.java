/*
 * Builds and runs a login splash window. The window shows a background image (an ad image when the
 * ad state supplies one), a progress bar, a status and version row, and a connectivity notice.
 * Callers report progress through reportStep, which advances the bar once for each distinct step
 * and phase pair that arrives at least STEP_THRESHOLD_MS after the last counted one, and takes
 * back the last count on a reconnect phase. Status text passes through setStatus and showMessage,
 * which queue a SetStatusTextTask on the event thread. A repeating Task is started from
 * setVisible, and a separate one-second java.util.Timer countdown is started by startMonitor.
 * Static package accessors give the helper actions, listeners and timer tasks, which are each
 * built with this screen, access to its private state.
 */
package obtator.feature.welcome;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.WindowListener;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.NumberFormatter;
import obtator.autoupdate.InstallerType;
import obtator.ibgconnect.ConnectionStatus;
import obtator.jclient.context.IApplicationContext;
import obtator.jconnection.ClientContext;
import obtator.jconnection.ClientContextAccess;
import obtator.jfix.ProxySettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.html.HtmlTextPanes;
import obtator.jutils.NamedThread;
import obtator.jutils.StringUtils;
import obtator.jutils.thread.Task;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.LocalizedTag;
import obtator.trader.common.tag.TagKeys;

public class WelcomeSplashScreen extends JFrame {
    private static final Logger LOG = LogManager.getLogger(WelcomeSplashScreen.class);

    private static final Color PROGRESS_FOREGROUND = new Color(0x8DCA03);
    private static final Color PROGRESS_BACKGROUND = new Color(0x424242);
    private static final Color GREY_TEXT = new Color(150, 150, 150);
    private static final Color BLACK_UI_COLOR = new ColorUIResource(Color.BLACK);
    private static final Color WHITE_UI_COLOR = new ColorUIResource(Color.WHITE);
    private static final Color DARK_GREY = new Color(42, 42, 42);
    private static final Color BLACK_COLOR = new ColorUIResource(Color.BLACK);
    /**
     * Negative insets pull the status row and the notice row two pixels closer to their
     * neighbours.
     */
    private static final Border EMPTY_BORDER_TOP = BorderFactory.createEmptyBorder(0, 5, -2, 5);
    private static final Border EMPTY_BORDER_BOTTOM = BorderFactory.createEmptyBorder(-2, 10, 5, 5);
    private static final int PROGRESS_MAX_DEFAULT = 20;
    /**
     * Repeat interval handed to Task.submitRepeating when setVisible starts the restart monitor.
     */
    private static int MONITOR_TIMEOUT = 300000;

    static final String LOG_PREFIX = "SPLASH ";
    /**
     * Floor for the progress maximum applied by reset: a maximum of 21 becomes 40, and a maximum
     * of 45 stays 45.
     */
    private static final int PROGRESS_MAX_STEPS = 40;
    /**
     * Headroom kept above the step count. With a maximum of 20, step 16 exceeds 15, so the maximum
     * grows to 21.
     */
    private static final int PROGRESS_MARGIN = 5;
    private static final int STEP_THRESHOLD_MS = 200;
    private static final int ONE_SECOND_MS = 1000;
    /**
     * Removed together with its trailing space by setStatus, so "Retry in $sec 5" is shown as
     * "Retry in 5".
     */
    private static final String SECONDS_MARKER = "$sec";
    private static final String ZERO_TEXT = "0";
    /**
     * Ad tool ids whose splash image needs black text instead of the mode's usual font colour.
     */
    private static final List<String> NO_SPLASH_TEXT_PHASES = Arrays.asList("DSAAuthentication");
    private static final LocalizedTag CANCEL_PENDING_TAG = new LocalizedTag("Cancel_pending");
    private static final LocalizedTag LOGIN_TAG = new LocalizedTag("Login");
    private static final LocalizedTag LOGGING_IN_TAG = new LocalizedTag("Logging_in");
    private static final LocalizedTag LOGGING_IN_DEMO_TAG = new LocalizedTag("Logging_in_to_demo");
    private static final LocalizedTag NO_ISP_TAG = new LocalizedTag("No_ISP_connectivity");

    /**
     * Shared by all instances and filled by each non-restartable constructor, so flushImages can
     * release every splash image shown so far. Because it is a set, an image that is used again is
     * stored once.
     */
    private static Set<Image> IMAGES = new HashSet<Image>();

    private final JLabel versionLabel = new JLabel();
    private final JLabel statusLabel = new JLabel();
    private final JPanel statusPanel = new JPanel();
    private final JProgressBar progressBar;
    /**
     * Count of distinct steps reported since the last reset. It can drop by one when a reconnect
     * takes back a pending step.
     */
    private int step;
    /**
     * Zero means no step has been counted yet, and reportStep then logs an elapsed value of -1.
     */
    private long lastStepTime;
    private final DecimalFormat stepFormat = new NumberFormatter("0000");
    private JLabel messageLabel;
    private Image splashImage;

    private WelcomeButton loginControl;
    private Task monitorThread;
    private final Runnable closeAction;
    /**
     * When true, there is no splash image or ad, the owner frame is never hidden or shown, the
     * restart monitor never starts, and closing goes through CloseWindowListener.
     */
    private final boolean restartable;
    private boolean reconnecting;
    /**
     * Read by startMonitor: false makes the countdown start at once instead of after 3000 ms.
     */
    private boolean waiting;
    private String lastStep;
    private String lastPhase;
    /**
     * Last text given to setStatus, or null after reset. setStatusFlag uses it to decide whether
     * it may overwrite.
     */
    private String noticeText;
    private int pendingTicks;
    private boolean startNow;
    private Timer monitorTimer;
    private WelcomeTimerTask monitorTask;
    final private JComponent htmlNotice;
    private final JComponent noticeLabel;
    /**
     * True after reportStep counts a step, until a reconnect phase takes that step back. This
     * keeps each step from being undone more than once.
     */
    private boolean stepPending;
    private boolean ready;
    private boolean connected;
    private final Runnable monitorRunnable;
    private final JFrame ownerFrame;
    private final Color backgroundColor;

    private final WindowListener ownerWindowListener;
    /**
     * Set from outside via setTickCount, cleared by stopMonitor, and read through getLoginResult.
     */
    private int tickCount;

    int getStep() {
        return step;
    }

    void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public WelcomeSplashScreen(JFrame ownerFrame, int maxProgress, Runnable onClose, boolean restartable) {
        // These helpers keep a reference to this screen and are created first so the final fields
        // are set before anything can call back.
        this.monitorRunnable = new ExitOnFailureTask(this);
        this.ownerWindowListener = new IconifyWindowListener(this);
        this.ownerFrame = ownerFrame;
        tickCount = 0;
        this.restartable = restartable;
        setTitle(LOGIN_TAG.translate());
        this.setIconImage(DefaultIcons.LOGIN_ICON.getImage());
        closeAction = onClose;
        ((JComponent) getContentPane()).setOpaque(false);
        final WelcomeSplashScreen t = this;
        final CloseSplashAction closeAction1 = new CloseSplashAction(t);
        // IBIS mode uses a black background with white text. Other modes use dark grey, with black
        // text for a white-labeled installer and white text otherwise.
        this.backgroundColor = StringUtils.getApplicationMode() == IApplicationContext.Mode.IBIS ? BLACK_COLOR : DARK_GREY;
        Color fontColor = StringUtils.getApplicationMode() == IApplicationContext.Mode.IBIS ? WHITE_UI_COLOR : InstallerType.getInstance().isInstall4jWhiteLabeled() ? BLACK_UI_COLOR : WHITE_UI_COLOR;
        boolean adActive = false;
        boolean undecorated;
        // A non-restartable screen is always undecorated and may show an ad, unless a bridge
        // connection is set.
        if (!restartable) {
            undecorated = true;
            final boolean bridgeSet = ConnectionStatus.isBridgeSet();
            final boolean userPrefersAds;
            if (bridgeSet) {
                adActive = false;
            } else {
                boolean b = StartupFlags.getAdState().shouldShowAd();
                if (b) {
                    userPrefersAds = true;
                } else {
                    userPrefersAds = false;
                }
                adActive = userPrefersAds;
            }
            boolean needsImageIcon = true;
            // An ad without an icon cannot be shown, so it is switched off and the ad state is
            // reset. The default splash image is then loaded below.
            if (adActive) {
                if (NO_SPLASH_TEXT_PHASES.contains(StartupFlags.getAdState().getToolId())) {
                    fontColor = BLACK_UI_COLOR;
                }
                if (StartupFlags.getAdState().getIcon() != null) {
                    splashImage = StartupFlags.getAdState().getIcon().getImage();
                    needsImageIcon = false;
                } else {
                    adActive = false;
                    StartupFlags.getAdState().reset();
                }
            }

            if (needsImageIcon) {
                splashImage = PrivateSplash.loadSplashImage();
            }
            IMAGES.add(splashImage);
        } else {
            // A restartable screen follows the look and feel's default decoration and has no
            // background image.
            undecorated = JDialog.isDefaultLookAndFeelDecorated();
            splashImage = null;
        }

        Box buttonBox = null;
        // With no native title bar, the minimize and close controls are drawn here as rounded icon
        // buttons at the top right.
        if (undecorated) {
            buttonBox = new Box(BoxLayout.X_AXIS);
            buttonBox.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 5));
            buttonBox.setOpaque(false);
            buttonBox.setAlignmentY(Component.TOP_ALIGNMENT);
            final RoundedIconButton openButton = new RoundedIconButton(t, new OpenAction(t), DefaultIcons.LOAD_SCREEN_MINIMIZE_ICON);
            final RoundedIconButton closeButton = new RoundedIconButton(t, closeAction1, DefaultIcons.LOAD_SCREEN_CLOSE_ICON);
            buttonBox.add(Box.createHorizontalGlue());
            buttonBox.add(openButton);
            buttonBox.add(Box.createHorizontalStrut(8));
            buttonBox.add(closeButton);
            buttonBox.add(Box.createHorizontalStrut(8));
        }

        Font messageFont = UIManager.getFont("Label.font");
        messageFont.deriveFont(messageFont.getSize() - 2);
        messageLabel = new JLabel();
        messageLabel.setForeground(fontColor);
        messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // A null message gives a single space, so the label keeps its height before any text
        // arrives.
        setMessage(null, false);
        // maxProgress is only the starting maximum. reportStep and reset can raise it later.
        progressBar = new JProgressBar(0, maxProgress);
        progressBar.setForeground(PROGRESS_FOREGROUND);
        progressBar.setBackground(PROGRESS_BACKGROUND);
        progressBar.setPreferredSize(new Dimension(592, 10));
        progressBar.setBorderPainted(false);
        versionLabel.setForeground(fontColor);
        versionLabel.setMinimumSize(new Dimension(versionLabel.getMinimumSize().width, 13));
        versionLabel.setMaximumSize(new Dimension(4096, 4096));
        statusLabel.setForeground(GREY_TEXT);
        // Puts the text before the first comma of the secondary address into statusLabel.
        updateVersionText();
        JPanel progressPanel = new JPanel();
        progressPanel.setOpaque(false);
        progressPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        progressPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        progressPanel.add(progressBar);
        statusPanel.setOpaque(true);
        statusPanel.setBackground(backgroundColor);
        statusPanel.setLayout(new BorderLayout());
        statusPanel.setBorder(EMPTY_BORDER_TOP);
        JPanel statusNorthPanel = new JPanel();
        statusNorthPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        statusNorthPanel.setOpaque(false);
        statusNorthPanel.add(statusLabel);
        statusNorthPanel.add(versionLabel);
        statusPanel.add(statusNorthPanel, BorderLayout.WEST);
        statusPanel.add(messageLabel, BorderLayout.EAST);
        JPanel notifyPanel = new JPanel();
        notifyPanel.setLayout(new BorderLayout());
        notifyPanel.setOpaque(true);
        notifyPanel.setBackground(backgroundColor);
        htmlNotice = createHtmlPanel();
        noticeLabel = createNoticeLabel(fontColor);
        // Stays hidden until updateNoticeVisibility runs while disconnected during a reconnect.
        htmlNotice.setVisible(false);
        notifyPanel.add(htmlNotice, BorderLayout.EAST);
        notifyPanel.add(noticeLabel, BorderLayout.WEST);
        notifyPanel.setBorder(EMPTY_BORDER_BOTTOM);
        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        TryToolMouseListener mouseListener = null;
        // If the ad has a tool action, a try button is placed above the progress bar. Otherwise
        // the whole content pane becomes clickable through TryToolMouseListener. In both cases the
        // showing is recorded with the current time.
        if (adActive) {
            AdState adState = StartupFlags.getAdState();
            final String toolId = adState.getToolId();
            final ToolAction toolAction = adState.getToolAction();
            if (toolAction != null) {
                String text = adState.getToolAction().getStartingLabel();
                JPanel loginPanel = new JPanel();
                // The panel is not opaque, so this red background is never painted.
                loginPanel.setBackground(Color.red);
                loginPanel.setOpaque(false);
                loginPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
                loginPanel.setBorder(new EmptyBorder(20, 38, 25, 0));
                loginControl = new WelcomeButton(t, new TryToolAction(t, toolId, text), adState.getToolAction().getTryLabel());
                loginPanel.add(loginControl);
                panel.add(loginPanel);
            } else {
                mouseListener = new TryToolMouseListener(t, toolId);
            }
            adState.recordShow(toolId, System.currentTimeMillis());
        }
        panel.add(progressPanel);
        panel.add(statusPanel);
        panel.add(notifyPanel);
        JPanel contentPane = new JPanel();
        if (mouseListener != null) {
            contentPane.addMouseListener(mouseListener);
        }
        contentPane.setOpaque(false);
        contentPane.setLayout(new BorderLayout());
        if (undecorated) {
            contentPane.add(buttonBox, BorderLayout.NORTH);
        }
        contentPane.add(panel, BorderLayout.SOUTH);
        this.add(contentPane);
        this.setUndecorated(undecorated);
        this.setResizable(false);
        // The native close is ignored. Closing goes through the Escape key, the bound cancel
        // action and, for restartable screens, CloseWindowListener.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addKeyListener(new EscapeKeyListener(t));
        if (restartable) {
            this.addWindowListener(new CloseWindowListener(t));
        }
        ComponentUtils.bindCancelAction(this, closeAction1);
        // The window is sized to the image plus 20 pixels of height so the bottom rows fit.
        // Centering comes after pack so the final size is known.
        if (splashImage != null) {
            setPreferredSize(new Dimension(splashImage.getWidth(null), splashImage.getHeight(null) + 20));
        }
        pack();

        StringUtils.centerOnScreen(this);
        WindowDragger.installDragger(this);
        lastStep = "init";
        lastPhase = "init";
        // The listener is only attached when an owner exists, and dispose detaches it again.
        if (this.ownerFrame == null) {
            return;
        }
        ownerFrame.addWindowListener(ownerWindowListener);
    }

    /**
     * Does nothing for restartable screens or when there is no owner. bringToFront has the same
     * guards.
     */
    public void hideOwner() {
        if (restartable) {
            return;
        }
        if (ownerFrame == null) {
            return;
        }
        ownerFrame.setVisible(false);
    }

    /** Minimizes the splash and shows its owner window. */
    public void openTrader() {
        this.setExtendedState(ICONIFIED);
        bringToFront();
    }

    public void bringToFront() {
        if (restartable) {
            return;
        }
        if (ownerFrame == null) {
            return;
        }
        ownerFrame.setVisible(true);
        ownerFrame.toFront();
    }

    @Override
    protected JRootPane createRootPane() {
        return new SplashRootPane(this);
    }

    @Override
    public void dispose() {
        // The monitor is stopped and the owner listener removed before the frame is released, so
        // neither calls back into a disposed splash.
        stopMonitor();
        if (this.ownerFrame != null) {
            ownerFrame.removeWindowListener(ownerWindowListener);
        }
        super.dispose();
    }

    private void stopMonitor() {
        // Does nothing if the monitor was never started. Otherwise it also clears tickCount.
        if (monitorThread == null) {
            return;
        }
        tickCount = 0;
        LOG.info(LOG_PREFIX + "Stop monitor");
        monitorThread.stop();
    }

    /**
     * Static, so it releases the three default load-screen images and every image recorded by any
     * instance.
     */
    public static void flushImages() {
        DefaultIcons.LOAD_SCREEN_ICON.getImage().flush();
        DefaultIcons.LOAD_SCREEN_IB_ICON.getImage().flush();
        DefaultIcons.LOAD_SCREEN_IBIS_ICON.getImage().flush();
        for (Image image : IMAGES) {
            image.flush();
        }
    }

    @Override
    public void setVisible(boolean visibility) {
        // The owner is hidden only when the ini setting asks for it, the screen is not
        // restartable, it is being shown, and the owner is currently visible.
        if (!restartable && JtsIniSettings.isHideOwnerOnSplash() && visibility && ownerFrame != null && ownerFrame.isVisible()) {
            ownerFrame.setVisible(false);
        }
        super.setVisible(visibility);
        if (visibility) {
            // The monitor runs only for non-restartable screens when the "restart" system property
            // is non-empty. The first showing submits it, later showings rerun the existing task,
            // and hiding stops it.
            if (restartable || !StringUtils.isNotEmpty(System.getProperty("restart"))) {
                return;
            }
            if (monitorThread == null) {
                monitorThread = Task.submitRepeating(MONITOR_TIMEOUT, monitorRunnable);
            } else {
                monitorThread.run();
            }
            LOG.info(LOG_PREFIX + "Starting monitor");
        } else {
            stopMonitor();
        }
    }

    /**
     * An empty or null message gives a blank label. A hint shows the demo login text and ignores
     * the message. Otherwise the message is formatted into the login text.
     */
    public void setMessage(String message, boolean hint) {
        String messageText;
        if (!StringUtils.isNotEmpty(message)) {
            messageText = " ";
        } else if (hint) {
            messageText = LOGGING_IN_DEMO_TAG.translate();
        } else {
            messageText = LOGGING_IN_TAG.format(message);
        }
        messageLabel.setText(messageText);
    }

    /**
     * While connected, the no-ISP label is shown and the status link is hidden. When the
     * connection drops, the label is hidden and the link appears only if the last counted phase
     * was a reconnect.
     */
    public void setConnected(boolean value) {
        connected = value;
        if (connected) {
            htmlNotice.setVisible(false);
            noticeLabel.setVisible(true);
        } else {
            noticeLabel.setVisible(false);
            if ("reconnect".equals(lastPhase)) {
                updateNoticeVisibility();
            }
        }
    }

    /**
     * Example: the first call has elapsed -1 and counts as step 1. A call 150 ms later is ignored
     * except for the reconnect handling. A call 250 ms later with a new step name makes it step 2.
     * During a reconnect, the bar value is kept even though step goes down.
     */
    void reportStep(String stepName, String phase) {
        long now = System.currentTimeMillis();
        final long elapsed = lastStepTime == 0 ? -1L : now - lastStepTime;
        reconnecting = "reconnect".equals(phase);
        if (reconnecting) {
            if (!connected) {
                updateNoticeVisibility();
            }
        }
        if (connected) {
            noticeLabel.setVisible(true);
        }
        // During a reconnect, waiting becomes false when stepName is "wait" or a suffix of it.
        // Outside a reconnect it is always true.
        waiting = reconnecting ? !"wait".endsWith(stepName) : true;
        if (reconnecting) {
            // a reconnect takes back the step counted last
            if (stepPending) {
                step--;
                stepPending = false;
            }
        } else if (elapsed == -1L || elapsed >= STEP_THRESHOLD_MS) {
            lastStepTime = now;
            final boolean changed = !StringUtils.areEqual(phase, lastPhase) || !StringUtils.areEqual(stepName, lastStep);
            lastStep = stepName;
            lastPhase = phase;
            if (changed) {
                // Math.max keeps the bar from moving backwards after a reconnect has lowered step.
                progressBar.setValue(Math.max(progressBar.getValue(), ++step));
                stepPending = true;
            }
            LOG.info(LOG_PREFIX + stepFormat.format(elapsed) + " step " + step + " " + stepName + "." + phase);
            if (step > progressBar.getMaximum() - PROGRESS_MARGIN) {
                progressBar.setMaximum(progressBar.getMaximum() + 1);
            }
            // Painting right away only on the event thread forces the bar to redraw while that
            // thread is busy with login work.
            if (SwingUtilities.isEventDispatchThread()) {
                final Dimension size = progressBar.getSize();
                progressBar.paintImmediately(0, 0, size.width, size.height);
            }
        }
        // Marks login as started when no login context exists yet.
        if (StringUtils.getLoginContext() == null) {
            StartupFlags.setLoginStarted(true);
        }
    }

    /**
     * When a notice is already shown and the flag is false, the existing notice is kept. Otherwise
     * the text replaces it.
     */
    public void setStatusFlag(boolean b, String s) {
        if (noticeText != null && !b) {
            return;
        }
        setStatus(s, false);
    }

    public void setStatus(String s, final boolean b) {
        noticeText = s;
        // Clearing both markers makes the next reportStep count as a change, whatever its names.
        lastStep = null;
        lastPhase = null;
        if (s != null) {
            s = s.replace(SECONDS_MARKER + " ", "");
        }
        showMessage(s, b);
    }

    private void showMessage(final String message, final boolean quiet) {
        if (!quiet) {
            LOG.info(LOG_PREFIX + message);
        }
        // The label text is applied later on the event thread. When the caller is already on that
        // thread, the status panel is also repainted straight away.
        StringUtils.invokeLater(new SetStatusTextTask(this, message));
        if (SwingUtilities.isEventDispatchThread()) {
            final Dimension size = statusPanel.getSize();
            statusPanel.paintImmediately(0, 0, size.width, size.height);
        }
    }

    public void setMonitorActive(boolean b) {
        if (monitorTask == null) {
            return;
        }
        // The flag goes straight to the task's setStopped. This does nothing before the first
        // startMonitor.
        monitorTask.setStopped(b);
    }

    /**
     * Any earlier countdown is cancelled first. A count of zero or less only cancels, as
     * closeSplashScreen does with 0. Otherwise WelcomeTimerTask fires every second, starting at
     * once when not waiting, or else after 3000 ms.
     */
    void startMonitor(int n) {
        if (monitorTimer != null) {
            monitorTimer.cancel();
        }
        pendingTicks = n;
        startNow = false;
        if (!waiting) {
            startNow = true;
        }
        if (pendingTicks <= 0) {
            return;
        }
        monitorTimer = new Timer(NamedThread.threadName("SplashTimer"));
        monitorTask = new WelcomeTimerTask(this);
        monitorTimer.schedule(monitorTask, startNow ? 0L : 3000L, ONE_SECOND_MS);
    }

    /**
     * Returns progress to zero for a new attempt, clears step history, notice and title, and
     * cancels any running countdown.
     */
    void reset() {
        step = 0;
        lastStepTime = 0L;
        progressBar.setValue(0);
        progressBar.setMaximum(Math.max(progressBar.getMaximum(), PROGRESS_MAX_STEPS));
        lastStep = null;
        lastPhase = null;
        noticeText = null;
        this.setTitle("");
        if (monitorTimer == null) {
            return;
        }
        monitorTimer.cancel();
    }

    /**
     * The countdown is stopped before the cancel text is shown, so it cannot overwrite that text.
     * The caller's close action then runs, and the monitor is stopped last.
     */
    public void closeSplashScreen() {
        LOG.info(LOG_PREFIX + "Close pressed");
        startMonitor(0);
        showMessage(CANCEL_PENDING_TAG.translate(), false);
        if (closeAction != null) {
            closeAction.run();
        }
        stopMonitor();
    }

    public void updateVersionText() {
        if (statusLabel == null) {
            return;
        }
        String productVersion = ProxySettings.getSecondaryAddress();
        // Only the part before the first comma is kept, so "a,b" shows "a". An empty value shows a
        // single space.
        final String versionText = StringUtils.isNotEmpty(productVersion) ? (productVersion.indexOf(',') >= 0 ? productVersion.substring(0, productVersion.indexOf(',')) : productVersion) : " ";
        statusLabel.setText(versionText);
        WelcomeSplashScreen.this.validate();
    }

    public void showLoginHint() {
        StringUtils.invokeLater(new RestoreWindowTask(this));
    }

    public void showNotice() {
        StringUtils.invokeLater(new ShowWindowTask(this));
    }

    private JComponent createHtmlPanel() {
        final JComponent contentPane = HtmlTextPanes.getInstance().createLinkPane(TagKeys.IB_SYSTEM_STATUS.translate(), new OpenLinkListener(this));
        contentPane.setOpaque(false);
        return contentPane;
    }

    private JComponent createNoticeLabel(Color fontColor) {
        final JLabel label = new JLabel(NO_ISP_TAG.translate());
        label.setIcon(DefaultIcons.FAIL_ICON.getIcon());
        label.setForeground(fontColor);
        label.setOpaque(false);
        label.setBackground(backgroundColor);
        return label;
    }

    /**
     * Never hides the link. The link is shown in test mode or whenever the installer is not
     * white-labeled, and hiding is left to setConnected.
     */
    private void updateNoticeVisibility() {
        boolean showHtml = false;
        final ClientContext context = ClientContextAccess.getClientContext();
        if (context != null && context.isTestMode()) {
            showHtml = true;
        }
        if (showHtml || htmlNotice != null && !InstallerType.getInstance().isInstall4jWhiteLabeled()) {
            htmlNotice.setVisible(true);
        }
    }

    /** Non-zero while a login is running: the seconds it has taken so far. */
    static int getLoginResult(WelcomeSplashScreen screen) {
        return screen.tickCount;
    }

    /** The image is washed out while the connection is being re-established. */
    static boolean shouldDim(WelcomeSplashScreen screen) {
        return screen.reconnecting;
    }

    static Logger getLogger() {
        return LOG;
    }

    static WelcomeButton getTryButton(WelcomeSplashScreen screen) {
        return screen.loginControl;
    }

    static boolean isClickBlocked(WelcomeSplashScreen screen) {
        return screen.ready;
    }

    /**
     * Returns the value it stored, so callers can assign and test in one expression.
     */
    static boolean setClickBlocked(WelcomeSplashScreen screen, boolean ready) {
        screen.ready = ready;
        return ready;
    }

    static Image getBackgroundImage(WelcomeSplashScreen screen) {
        return screen.splashImage;
    }

    static Color getBackgroundColor(WelcomeSplashScreen screen) {
        return screen.backgroundColor;
    }

    /**
     * Returns versionLabel, which holds text set elsewhere, not the label that updateVersionText
     * fills.
     */
    static JLabel getStatusLabel(WelcomeSplashScreen screen) {
        return screen.versionLabel;
    }

    static void stopMonitorOf(WelcomeSplashScreen screen) {
        screen.stopMonitor();
    }

    static JFrame getOwnerFrame(WelcomeSplashScreen screen) {
        return screen.ownerFrame;
    }

    /**
     * Returns startNow, which is true when the last startMonitor began counting at once because
     * the screen was not waiting.
     */
    static boolean isAdShownToday(WelcomeSplashScreen screen) {
        return screen.startNow;
    }

    static String getLastMessage(WelcomeSplashScreen screen) {
        return screen.noticeText;
    }

    /**
     * Count passed to the last startMonitor, for the timer task to read.
     */
    static int getPendingTicks(WelcomeSplashScreen screen) {
        return screen.pendingTicks;
    }

    static void showMessageOf(WelcomeSplashScreen screen, String message, boolean quiet) {
        screen.showMessage(message, quiet);
    }
}
