/*
 * Base for tagged actions that produce clickable labels and resolve their own icon. An instance is
 * built either with a text source, used by createHeaderLabel, or with a UIManager key, used by
 * getActionIcon. Both label factories attach the same shared mouse listener instance.
 */
package obtator.jclient;

import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import trader.common.IconSource;
import obtator.jsetting.JtsIniSettings;
import obtator.trader.action.TaggedAction;

abstract class ActionLabelBase
        extends TaggedAction implements IconHolder {
    private TextSource iconProvider;
    private String iconKey;
    private final MouseListener mouseHandler = new ComponentReleaseListener(this);

    public JLabel createLabel() {
        JLabel label;
        // The settings flag picks the label type; both types are given this action.
        if (JtsIniSettings.useHeaderLabels()) {
            label = new IconHeaderLabel(this);
        } else {
            label = new IconLabel(this);
        }

        label.addMouseListener(mouseHandler);

        return label;
    }

    @Override
    public Icon getActionIcon() {
        // The key's UIManager entry may be an Icon, which is returned directly, or an IconSource,
        // which is asked for its icon. A missing entry falls back to the inherited icon. Any other
        // type fails the cast with ClassCastException.
        if (iconKey != null) {
            Object iconObj = UIManager.get(iconKey);
            IconSource source;
            if (iconObj instanceof Icon)
                return (Icon) iconObj;

            source = (IconSource) iconObj;
            if (source == null)
                return super.getIcon();
            return source.getIcon();
        }

        return super.getIcon();
    }

    public HeaderLabel createHeaderLabel() {
        // iconProvider is null when this object was built with the String constructor.
        HeaderLabel button = new HeaderLabel(iconProvider);
        button.addMouseListener(mouseHandler);
        return button;
    }

    public ActionLabelBase(TextSource iconProvider) {
        super((String) null);
        this.iconProvider = iconProvider;
    }

    public ActionLabelBase(String iconKey) {
        super((String) null);
        this.iconKey = iconKey;
    }
}
