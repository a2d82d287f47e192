/*
 * Shows an ownerless login progress dialog whose status text callers replace through setStatus
 * while a login runs elsewhere. Pressing Cancel, or calling triggerCancel from within the package,
 * stops nothing by itself: it logs, switches the label to a pending message and sets a flag that
 * the login code has to poll through isCancelled. showNextConnect reveals a second label with the
 * next connection time.
 */
package obtator.jconnection;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obtator.ji18n.Messages;
import obtator.jtscomponents.html.HtmlTextPanes;
import obtator.jutils.CommonUtils;
import obtator.jutils.Logs;
import obtator.jutils.ServerClock;
import obtator.trader.common.tag.Tags;

/**
 * A login progress dialog with a status label, a help link and a cancel button.
 */
public class ActionPanel extends JDialog implements ActionListener {
	
	private final JLabel statusLabel = new JLabel(Messages.getString("Login_in_progress")); //$NON-NLS-1$
	private final JButton cancelButton = new JButton(Messages.getString("Cancel")); //$NON-NLS-1$
	private final JLabel nextConnectLabel = new JLabel();
	/**
	 * Set on the Swing event thread by onCancel and read through isCancelled from whichever thread
	 * polls it, hence volatile; nothing here ever clears it once set.
	 */
	private volatile boolean cancelled = false;
	
	/**
	 * Creates a new {@code ActionPanel} instance.
	 */
	public ActionPanel() {
		super((Frame) null, Messages.getString("Login")); //$NON-NLS-1$
	
		boolean isTracing = FlowGuard.isDiverted();
		// The close button does nothing by default, so closing the window is handled only by
		// LoginWindowCloseListener.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new LoginWindowCloseListener(this));
		
        JPanel center1= new JPanel();
        center1.add(this.statusLabel);
        
        JPanel center2= new JPanel();
        center2.add(createHelpPanel());
        center2.add(this.nextConnectLabel);
        
        JPanel south = new JPanel();
        south.add(this.cancelButton);
        
        this.cancelButton.addActionListener(this);
        
        // Hidden until showNextConnect first runs, and never hidden again after that.
        this.nextConnectLabel.setVisible(false);
        
        getContentPane().add(center1, BorderLayout.NORTH);
        getContentPane().add(center2, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        
        setSize(250,135);
        CommonUtils.placeWindow(this);
        
        if (isTracing) {
        	CommonUtils.consume(new int[3]);
        }
    }
	
	@Override
	public void actionPerformed(ActionEvent ev) {
        onCancel();
    }
	
	private void onCancel() {
		Logs.logInfo("User canceled login");
		statusLabel.setText(Messages.getString("Cancel_pending")); //$NON-NLS-1$
		cancelled = true;
	}
	
	public void setStatus(String status) {
		this.statusLabel.setText(status);
	}

    public void showNextConnect(ServerClock nextConnect) {
    	// A time of zero or less gives an empty string, so the label becomes visible but blank; a
    	// getTimeInMillis() of 0 shows nothing.
    	String nextConnString = (nextConnect.getTimeInMillis() > 0L) ? (Messages.getString("Next_connect_at") + " "  //$NON-NLS-1$ //$NON-NLS-2$
    			+ nextConnect.formatTimeSeconds()): ""; //$NON-NLS-1$
		this.nextConnectLabel.setText(nextConnString);		
    	this.nextConnectLabel.setVisible(true);
    	validate();
    }

    public boolean isCancelled() {
    	return cancelled;
    }

    private JComponent createHelpPanel() {
    	return HtmlTextPanes.getInstance().createLinkPaneTracked(Tags.LOGIN_HELP.translate(), new CloseUrlListener(this)); 
	}

	/**
	 * Gives other classes in the package the same cancel path that the button takes.
	 */
	static void triggerCancel(ActionPanel panel) {
		panel.onCancel();
	}
}
