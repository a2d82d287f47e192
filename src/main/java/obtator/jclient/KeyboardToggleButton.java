/*
 * A borderless toggle button showing the open-keyboard icon while unselected and the
 * close-keyboard icon while selected, in both the normal and rollover states; each press runs
 * onToggle through a RunThenListener built with this button.
 */
package obtator.jclient;

import javax.swing.JToggleButton;

import obtator.trader.common.ComponentUtils;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.TagKeys;

public class KeyboardToggleButton extends JToggleButton {
	public KeyboardToggleButton(Runnable onToggle) {
		ComponentUtils.stripButtonDecoration(this);
		this.setIcon(DefaultIcons.OPEN_KEYBOARD_ICON.getIcon());
		this.setRolloverIcon(DefaultIcons.OPEN_KEYBOARD_ICON.getIcon());
		this.setSelectedIcon(DefaultIcons.CLOSE_KEYBOARD_ICON.getIcon());
		this.setRolloverSelectedIcon(DefaultIcons.CLOSE_KEYBOARD_ICON.getIcon());
		this.addActionListener(new RunThenListener(this, onToggle));
		this.setSelected(false);
		this.updateTooltip();
	}

	/**
	 * Reads the selection at call time, so it must run again after each change of selection for
	 * the tooltip to match the icon.
	 */
	void updateTooltip() {
		this.setToolTipText((this.isSelected() ? TagKeys.CLOSE_KEYBOARD : TagKeys.OPEN_KEYBOARD).getText());
	}
}
