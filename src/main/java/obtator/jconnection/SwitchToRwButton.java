/*
 * Dialog button whose user action tells the CompetitionListener from the constructor that the user
 * switched to RW, after the dialog has been disposed.
 */
package obtator.jconnection;

import obtator.trader.common.tag.LocalizedTag;

@SuppressWarnings("serial")
class SwitchToRwButton extends UserActionButton {
    final CompetitionListener listener;
    SwitchToRwButton(CompetitionDialog owner, LocalizedTag text, boolean expand, CompetitionListener listener) {
        super(owner, text, expand);
        this.listener = listener;
    }

    @Override
    void onUserAction() {
        listener.onUserSwitchedToRW();
    }
}
