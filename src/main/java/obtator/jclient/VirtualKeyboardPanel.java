/*
 * An on-screen keyboard holding two cards, letters and special, in a CardLayout, each a ten-column
 * grid of key labels built from a KeyboardLayout. Key labels type through KeyInputAction, which
 * reads the shared shifted flag, while the SHIFT_CODE and NO_KEY markers become the shift and
 * symbols labels that update shifted and cycle the cards. When getStartupArgs() returns non-null,
 * the constructor returns before setting the layout or adding any card.
 */
package obtator.jclient;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.traverse.ComponentTraverser;

public class VirtualKeyboardPanel extends JPanel {
	private static final String lettersCard = "letters";
	private static final String specialCard = "special";
	private final ActionLabelBase shiftAction = new ShiftAction(this, JtsIniSettings.getSessionFlag() ? "ModernKeyboardshift" : "Keyboard.icon.shift");
	private final ActionLabelBase symbolsAction = new SymbolsAction(this, JtsIniSettings.getSessionFlag() ? "ModernKeyboardspecialChar" : "Keyboard.icon.symbols");
	final CardLayout cardLayout = new CardLayout();
	/**
	 * Read by every KeyInputAction on each press; onShiftPressed flips it only when the startup
	 * args are null.
	 */
	boolean shifted = false;

	public VirtualKeyboardPanel() {
        String[] args = LoginContext.getStartupArgs();
		if(args != null) return;
		if (JtsIniSettings.getSessionFlag()) {
			this.setOpaque(false);
		}
		this.setLayout(cardLayout);
		this.add(createKeyPanel(KeyboardLayout.lettersLayout), lettersCard);
		this.add(createKeyPanel(KeyboardLayout.symbolsLayout), specialCard);
	}

	private JPanel createKeyPanel(KeyboardLayout keyboardLayout) {
		String[] keyboardRowsArray = LoginContext.getStartupArgs();
		// Zero rows lets the row count follow the number of keys: forty letter-card keys make four
		// rows, thirty symbol keys make three, with 1-pixel gaps.
		GridLayout gridLayout = new GridLayout(0, 10, 1, 1);
		JPanel keyPanel = new JPanel(gridLayout);
		if (JtsIniSettings.getSessionFlag()) {
			keyPanel.setBackground(new Color(0, 0, 0, 0));
		}
		ModifierKey[][] rows = keyboardLayout.getRows();
		int rowsLen = rows.length;
		for (int r = 0; r < rowsLen; r++) {
			ModifierKey[] row = rows[r];
			for (int k = 0; k < row.length; k++) {
				keyPanel.add(this.createKeyComponent(row[k]));
				if (keyboardRowsArray != null) break;
			}
			if (keyboardRowsArray != null) break;
		}
		return ComponentUtils.createBorderPanel(keyPanel, "South");
	}

	private JComponent createKeyComponent(ModifierKey key) {
        String[] args = LoginContext.getStartupArgs();
		if( key == ModifierKey.NO_KEY
            && args == null) {
			return this.symbolsAction.createLabel();
        }
		if( key == ModifierKey.SHIFT_CODE
            && args == null) {
			return this.shiftAction.createLabel();
        }
		return new KeyInputAction(this, key, key).createHeaderLabel();
	}

	void onShiftPressed() {
        String keyboardRowsArray[] = LoginContext.getStartupArgs();
        boolean bl = this.shifted;
		if (keyboardRowsArray == null) {
			bl = !bl;
        }
		this.shifted = bl;
		// Each label is refreshed through a recursive traversal so captions follow the new shift
		// state.
		ComponentTraverser.traverseRecursive(new LabelTextUpdater(this), this).enter();
	}

	@Override
	public Dimension getMaximumSize() {
		return super.getMinimumSize();
	}
}
