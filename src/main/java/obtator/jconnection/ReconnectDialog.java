/*
 * Asks the user, through one shared option pane and a lazily created OptionDialog, whether to
 * reconnect or exit, and reports the choice to a ConnectionListener. When FlowGuard.isStraight()
 * is true, a call made while the dialog is still visible is logged and ignored, and duplicateLogon
 * switches the message to the duplicate-logon text.
 */
package obtator.jconnection;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jutils.ManagedDialog;
import obtator.jutils.Logs;
import obtator.jutils.OptionDialog;
import obtator.trader.common.tag.LocalizedTag;
import obtator.trader.common.tag.Tags;

public class ReconnectDialog extends JDialog implements ManagedDialog {
	
	/**
	 * The options are tag objects rather than strings, so a button choice comes back as a
	 * LocalizedTag.
	 */
	private static final Object[] buttonOptions = new Object[] {
		Tags.RECONNECT,
		Tags.EXIT
	};

	/**
	 * A single static pane whose message each call rewrites before showing it.
	 */
	private static final JOptionPane optionPane = new JOptionPane(
			Tags.RECONNECT_MESSAGE.translate(),
			JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION, null, buttonOptions, buttonOptions[0]);
	
	/**
	 * Created on first use and reused by later calls.
	 */
	private static OptionDialog reconnectDialog;

	private ReconnectDialog(Window parent) {
		super(parent);
	}

	public static void show(final Window parentWindow, final ConnectionListener flags, boolean duplicateLogon) {
		boolean isTracing = FlowGuard.isStraight();
		Logs.logInfo(Tags.RECONNECT_MESSAGE.translate());

		if (isTracing) {
			if (parentWindow != null) {
				parentWindow.toFront();
			}
		} else {
			parentWindow.toFront();
		}
		OptionDialog dialog = reconnectDialog;
		if (isTracing) {
			if (dialog == null) {
				reconnectDialog = OptionDialog.create(optionPane, parentWindow, Tags.RECONNECT_TITLE.translate(),
						true);
			}
			dialog = reconnectDialog;
		}
		boolean visible = dialog.isVisible();
		if (isTracing) {
			if (visible) {
				Logs.logInfo("New reconnect dialog is shown before last one is fully disposed"); //$NON-NLS-1$
				return;
			}
			visible = duplicateLogon;
		}
		
		if (visible) {
			optionPane.setMessage(Tags.DUPLICATE_LOGON_MESSAGE.translate());
			if (!isTracing) {
				optionPane.setMessage(Tags.RECONNECT_MESSAGE.translate());
			}
		} else {
			optionPane.setMessage(Tags.RECONNECT_MESSAGE.translate());
		}
		
		Object option = reconnectDialog.showDialog().getValue();

		// A value that is not a LocalizedTag, such as one left by closing the window, counts as
		// not reconnecting and leads to onClose.
		boolean shouldReconnect = option instanceof LocalizedTag;
		if (isTracing) {
			if (!shouldReconnect) {
				flags.onClose();
				return;
			}
			// The keys are compared, not the objects, to tell Reconnect apart from Exit.
			shouldReconnect = Tags.RECONNECT.resolveKey().equals(((LocalizedTag) option).resolveKey());
		}
		
		if (shouldReconnect) {
			flags.onReconnect();
			if (isTracing) {
				return;
			}
		}
		flags.onClose();
		if (isTracing) {
			return;
		}
		flags.onClose();
	}
}
