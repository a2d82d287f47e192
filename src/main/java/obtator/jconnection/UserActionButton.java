/*
 * Base class for the competition dialog buttons: subclasses supply onUserAction, and the
 * constructor installs a DialogButtonAction that disposes the owner dialog before calling it.
 */
package obtator.jconnection;

import javax.swing.JButton;
import javax.swing.JComponent;

import obtator.jclient.ComponentRegistry;
import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.tag.LocalizedTag;

@SuppressWarnings("serial")
abstract class UserActionButton extends JButton {
    final CompetitionDialog owner;

    abstract void onUserAction();
    UserActionButton(CompetitionDialog owner, LocalizedTag text, boolean expand) {
        super(text.translate());
        this.owner = owner;
        // The button is registered with ComponentRegistry only when registration is enabled in the
        // settings.
        if (JtsIniSettings.isRegistrationEnabled()) ComponentRegistry.getInstance().register(this);
        // setAction replaces the text set by super with the action's name, which is the same
        // translated label.
        setAction(new DialogButtonAction(this, text.translate(), owner));
        // When expand is set, the width cap is removed so that layouts can stretch the button.
        if (expand)
            ComponentUtils.setUnlimitedMaxWidth((JComponent) this);
    }
}
