/*
 * Builds and shows a modal, non-resizable dialog warning that another session is competing, with
 * its icon, captions and layout taken from the listener's CompetitionType. The static show method
 * logs the competitor, picks a constructor that matches the parent window's type and hands off to
 * initialize. initialize wires the cancel action and window listener to the CompetitionListener,
 * builds the icon and message panels and displays the dialog. createMessagePanel creates the
 * continue and terminate buttons, plus a switch-to-read-write button for the read-only type, and
 * stores the continue button in a field that initialize later focuses.
 */
package obtator.jconnection;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jutils.DatePatternFormat;
import jutils.ManagedDialog;
import obtator.ScaleFactors;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.CommonUtils;
import obtator.jutils.StringUtil;
import obtator.jutils.thread.DelayedExecutor;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.tag.LocalizedTag;

/**
 * A confirmation dialog notifying the user of a competition and prompting
 * for action.
 */
public class CompetitionDialog extends JDialog implements ManagedDialog {
		
	private static final Logger logger = LogManager.getLogger(CompetitionDialog.class);
	
	/**
	 * UIManager returns null when this key is absent, so each use below checks for null before
	 * applying or deriving it.
	 */
	private static final Font labelFont = UIManager.getFont("Label.font"); //$NON-NLS-1$
	
	private static final int closeOperation = 2;
	
	private JButton continueButton;
	
	/**
	 * Shows a competition dialog.
	 * 
	 * @param parentWindow the parent window.
	 * @param competitorIp the ip address of the competitor.
	 * @param runningSince the date a competitor has been running since.
	 * @param competition the competition handler.
	 */
	public static void show(Window parentWindow, String competitorIp, Date runningSince, final CompetitionListener competition) {
		final boolean isTracing = FlowGuard.isDiverted();
		String logMsg;
		// The read-only type appends a note to the logged line, and both forms are logged at error
		// level.
		if (competition.getCompetitionType() == CompetitionType.COMPETITION_WITH_READ_ONLY) {
			logMsg = StringUtil.concat(new String[] {"Competition ip: ", competitorIp, ". " 
					+ "Competitor is in Read-Only mode."});
		} else {
			logMsg = "Competition ip: " + competitorIp; //$NON-NLS-1$
		}
		logger.error(logMsg);
		
		// The parent is raised only when it exists and FlowGuard.isDiverted() is false.
		if (!isTracing && parentWindow != null) {
			parentWindow.toFront();
		}

		CompetitionDialog competitionDialog = null;
		// When FlowGuard.isDiverted() is false, a JFrame parent gets the frame constructor and a
		// JDialog parent gets the dialog constructor. Any other parent, null included because
		// instanceof is false for null, is logged and gets an ownerless dialog.
		boolean isKnownParent = parentWindow instanceof JFrame;
		if (!isTracing) {
			if (isKnownParent) {
				competitionDialog = new CompetitionDialog((JFrame) parentWindow);
			} else {
				isKnownParent = parentWindow instanceof JDialog;
			}
		}
		if (competitionDialog == null) {
			if (isKnownParent) {
				competitionDialog = new CompetitionDialog((JDialog) parentWindow);
			}
			if (isTracing || !isKnownParent) {
				logger.error("Unknown parent window type for competition dialog:" //$NON-NLS-1$
						+ parentWindow);
				competitionDialog = new CompetitionDialog();
			}
		}
		
		competitionDialog.initialize(competitorIp, runningSince, competition);
	}
	
	/**
	 * Creates a new {@code CompetitionDialog}, where the parent is a dialog.
	 */
	private CompetitionDialog(Dialog parent) throws HeadlessException {
		super(parent);
	}
	
	/**
	 * Creates a new {@code CompetitionDialog}, where the parent is a frame.
	 */
	private CompetitionDialog(Frame parent) throws HeadlessException {
		super(parent);
	}
	
	/**
	 * Creates a new {@code CompetitionDialog}, where no parent is provided.
	 */
	private CompetitionDialog() throws HeadlessException {
		super();
	}
	
	/**
	 * Initializes the dialog.
	 * 
	 * @param competitorIp the ip address of the competitor.
	 * @param runningSince the date a competitor has been running since.
	 * @param competition the competition handler.
	 */
	private void initialize(String competitorIp, Date runningSince, CompetitionListener competition) {
		// Because the dialog is modal, setVisible(true) below blocks the caller until the dialog
		// is hidden.
		setModal(true);
		setResizable(false);
		// The window's close button does nothing by itself, so closing is left to the
		// LoginWindowListener added below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		CompetitionType competitionType = competition.getCompetitionType();

		setTitle(competitionType.titleTag().translate());
		
		boolean isTracing = FlowGuard.isDiverted();
		
		ButtonDecorator.bindCancelAction(this,
			new TerminateButtonListener(this, competition));

		addWindowListener(new LoginWindowListener(this, competition));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		
		JLabel warningIcon = new JLabel(competitionType.icon().getIcon());

		JPanel iconPanel = new JPanel(new BorderLayout());
		// The read-only type centres the icon vertically, while other types pin it to the top.
		String iconPos = (competitionType == CompetitionType.COMPETITION_WITH_READ_ONLY) ? BorderLayout.CENTER : BorderLayout.NORTH;
		iconPanel.add(warningIcon, iconPos);
		topPanel.add(iconPanel);
		
		topPanel.add(ButtonDecorator.createSmallGap());

		JPanel topContainerPanel = topPanel;
		
		if (!isTracing) {
			// add message panel with message and buttons
			topPanel.add(createMessagePanel(competition));
			
			// The details line needs both a non-empty competitor address and a start time. Only
			// then is topPanel wrapped in a vertical container, so that the line can sit below it,
			// right-aligned.
			if (!CommonUtils.isEmpty(competitorIp) && runningSince != null) {
				topContainerPanel = new JPanel();
				topContainerPanel.setLayout(new BoxLayout(topContainerPanel, BoxLayout.Y_AXIS));
				topContainerPanel.add(topPanel);
				topContainerPanel.add(ButtonDecorator.createVerticalGap());
				
				LocalizedTag detailsLineTag = competitionType.detailsLineTag();
				JLabel detailsLabel = new JLabel(detailsLineTag.format(competitorIp,
						new DatePatternFormat("HH:mm:ss MM/dd/yyyy z").format(runningSince))); //$NON-NLS-1$
				detailsLabel.setEnabled(false);
				
				JPanel detailsPanel = new JPanel(new BorderLayout());
				detailsPanel.add(detailsLabel, BorderLayout.EAST);
				if (labelFont != null) {
					// The font is two points smaller than the look-and-feel label font and plain,
					// so a 12-point bold font becomes 10-point plain.
					Font smallerSize = labelFont.deriveFont((float) (labelFont.getSize() - 2));
					detailsLabel.setFont(smallerSize.deriveFont(Font.PLAIN));
				}
				
				topContainerPanel.add(detailsPanel);
			}
		}

		// There is no bottom padding, and the border goes on whichever panel ended up as the
		// content pane.
		topContainerPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
		setContentPane(topContainerPanel);

		pack();
		
		// continueButton is assigned in createMessagePanel. Focus is requested after pack because
		// a component must be displayable for requestFocusInWindow to succeed.
		continueButton.requestFocusInWindow();
		
		CommonUtils.centerWindow(this);

		setVisible(true);

		DelayedExecutor.schedule(500, new BringToFrontTask(this));
	}

	/**
	 * Creates the message panel.
	 * 
	 * @param competition the competition handler.
	 * 
	 * @return a panel containing a warning message and dialog buttons.
	 */
	private JPanel createMessagePanel(CompetitionListener competition) {
		CompetitionType competitionType = competition.getCompetitionType();

		// The text area is read-only, unfocusable, transparent and borderless, so the multi-line
		// message looks like a label.
		JTextArea textArea = new JTextArea(competitionType.msgTag().translate());
		textArea.setEditable(false);
		textArea.setFocusable(false);
		boolean isTracing = FlowGuard.isStraight();
		textArea.setCursor(null);
		textArea.setOpaque(false);
		textArea.setBorder(null);
		if (labelFont != null) {
			// When the session flag is set, the scaled size from ScaleFactors is applied. It stays
			// only if FlowGuard.isStraight() is true; otherwise the plain label font replaces it.
			if (JtsIniSettings.getSessionFlag()) {
				textArea.setFont(new Font(labelFont.getName(), labelFont.getStyle(), ScaleFactors.getFontSize()));
				if (!isTracing) {
					textArea.setFont(labelFont);
				}
			} else {
				textArea.setFont(labelFont);
			}
		} 
		boolean isReadOnly = competitionType == CompetitionType.COMPETITION_WITH_READ_ONLY;
		
		TerminateLoginButton terminateLoginButton = new TerminateLoginButton(this, competitionType.cancelCaptionTag(), isReadOnly, competition);
		continueButton = new ContinueLoginButton(this, competitionType.continueLoginCaptionTag(), isReadOnly, competition);

		JButton switchToRwButton = null;
		// Only the read-only type gets a third button for switching to read-write.
		if (competitionType == CompetitionType.COMPETITION_WITH_READ_ONLY) {
			switchToRwButton = new SwitchToRwButton(this, competitionType.swithROToRWLoginCaptionTag(), isReadOnly,
					competition);
		}

		JPanel buttonsPanel = new JPanel();
		JPanel inlineButtonsPanel = buttonsPanel;
		// When FlowGuard.isStraight() is true, buttonsPanel becomes a vertical stack: the centred
		// switch button, a gap, and then a new horizontal row for continue and terminate.
		if (isTracing) {
			buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
			if (switchToRwButton != null) {
				switchToRwButton.setAlignmentX(0.5f);
				buttonsPanel.add(switchToRwButton);
				buttonsPanel.add(ButtonDecorator.createSmallGap());
			}
			inlineButtonsPanel = new JPanel();
		}

		inlineButtonsPanel.setLayout(new BoxLayout(inlineButtonsPanel, BoxLayout.X_AXIS));
		inlineButtonsPanel.add(continueButton);
		inlineButtonsPanel.add(ButtonDecorator.createSmallGap());
		inlineButtonsPanel.add(terminateLoginButton);

		buttonsPanel.add(inlineButtonsPanel);

		JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		messagePanel.add(textArea);
		messagePanel.add(ButtonDecorator.createVerticalGap());
		messagePanel.add(buttonsPanel);
		return messagePanel;
	}
}
