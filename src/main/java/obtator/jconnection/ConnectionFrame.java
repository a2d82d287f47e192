package obtator.jconnection;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jutils.ManagedDialog;
import obtator.ScaleFactors;
import obtator.jauthentication.AuthListener3;
import obtator.jclient.LoginContext;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.CommonUtils;
import obtator.jutils.StateListener;
import obtator.jutils.thread.DelayedExecutor;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.tag.Tags;

/**
 * Dialog offering to retry the connection or to exit the application.
 */
public class ConnectionFrame extends JDialog implements ManagedDialog, StateListener {
	
	/**
	 * Set true by every show and cleared only through setDialogShown.
	 */
	private static boolean s_dialogShown;
	
	private JButton retryButton;
	
	private final AuthListener3 authenticator;

	public static boolean isDialogShown() {
		return s_dialogShown;
	}

	/**
	 * Shows the dialog.
	 * 
	 * @param parentWindow
	 *            the dialog's parent window.
	 * @param retryTask
	 *            a task to run in case a retry was initiated.
	 */
	public static void show(Window parentWindow, 
			Runnable retryTask,
			AuthListener3 authenticator) {
		// Set before the dialog is built, so isDialogShown is already true while the modal dialog
		// blocks.
		s_dialogShown = true;
		// A new dialog per call; nothing stops two from being built.
		ConnectionFrame connectErrorDialog = new ConnectionFrame(parentWindow, authenticator);

		connectErrorDialog.initialize(retryTask);
	}

	/**
	 * Creates a new {@code ConnectionFrame} instance.
	 * 
	 * @param parentWindow
	 *            the dialog's parent window.
	 */
	private ConnectionFrame(Window parentWindow, final AuthListener3 authenticator) {
		super(parentWindow);
		this.authenticator = authenticator;
	}

	/**
	 * Creates the internal UI components and initializes the dialog.
	 * 
	 * @param retryTask
	 *            a task to run in case a retry was initiated.
	 */
	private void initialize(Runnable retryTask) {
		// The authenticator is prepared before any UI is built.
		authenticator.prepare();

		setModal(true);
		setResizable(false);
		setAutoRequestFocus(false); // don't request focus when showing
		
		// The close box does nothing by default; MainWindowCloseListener decides what closing
		// means.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle(Tags.CONNECTION_ERROR_TITLE.translate());

		// Escape is handled by ShowFrameListener, not the retry or exit buttons.
		ButtonDecorator.bindCancelAction(this, 
			new ShowFrameListener(this));

		addWindowListener(new MainWindowCloseListener(this));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

		JPanel iconPanel = new JPanel(new BorderLayout());
		iconPanel.add(new JLabel(DefaultIcons.CONNECTION_ERROR.getIcon()), BorderLayout.NORTH);
		topPanel.add(iconPanel);

		topPanel.add(ButtonDecorator.createSmallGap());
		topPanel.add(createButtonPanel(retryTask));
		
		topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		setContentPane(topPanel);

		pack();
		
		retryButton.requestFocusInWindow(); // forcefully request focus on retry button
		
		CommonUtils.centerWindow(this);

		// show the dialog
		setVisible(true);

		// Reached only after the modal dialog is hidden; raises the window 500 ms later.
		DelayedExecutor.schedule(500, new FrontRaiser(this));
	}

	/**
	 * Creates the message panel.
	 * 
	 * @param retryTask
	 *            a task to run in case a retry was initiated.
	 * 
	 * @return the created panel.
	 */
	private JPanel createButtonPanel(Runnable retryTask) {
		// Builds the message and the Retry/Exit row.
		boolean isTracing = FlowGuard.isStraight();
		JTextArea textArea = new JTextArea(Tags.CONNECTION_ERROR_MESSAGE.translate());
		textArea.setEditable(false);
		textArea.setFocusable(false);
		textArea.setCursor(null);
		textArea.setOpaque(false);
		
		textArea.setBorder(null);

		Font labelFont = UIManager.getFont("Label.font"); //$NON-NLS-1$
		// The scaled font size applies only when FlowGuard.isStraight() is true and the session
		// flag is set.
		if (isTracing) {
			if (JtsIniSettings.getSessionFlag()) {
				textArea.setFont(new Font(labelFont.getName(), labelFont
						.getStyle(), ScaleFactors.getFontSize()));
			} else {
				textArea.setFont(labelFont);
			}
		} else {
			textArea.setFont(labelFont);
		}

		JButton exitButton = new JButton(Tags.EXIT.translate());
		exitButton.addActionListener(new ShowFrameAltListener(this));

		retryButton = new JButton(Tags.RETRY.translate());
		// When FlowGuard.isStraight() is true, both buttons are registered with LoginContext under
		// the session flag, and retry gets its listener.
		if (isTracing) {
			if (JtsIniSettings.getSessionFlag()) {
				LoginContext.getInstance().registerButton(exitButton);
				LoginContext.getInstance().registerButton(retryButton);
			}
			retryButton.addActionListener(new LoginCancelListener(this, retryTask));
		}

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(retryButton);
		buttonPanel.add(ButtonDecorator.createSmallGap());
		buttonPanel.add(exitButton);
		
		mainPanel.add(buttonPanel);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.add(textArea);
		topPanel.add(ButtonDecorator.createVerticalGap());
		topPanel.add(mainPanel);
		return topPanel;
	}

	private void onExitApplication() {
		// Ends the JVM with status 0; no cleanup runs here.
		System.exit(0);
	}

	/**
	 * State changes are ignored by this dialog.
	 */
	@Override
	public void onStateChanged(boolean enable) {
	}

	static void exitApplication(ConnectionFrame loginFrame) {
		loginFrame.onExitApplication();
	}

	/**
	 * Returns the value just stored.
	 */
	static boolean setDialogShown(boolean value) {
		s_dialogShown = value;
		return s_dialogShown;
	}

	static AuthListener3 getAuthenticator(ConnectionFrame frame) {
		return frame.authenticator;
	}
}
