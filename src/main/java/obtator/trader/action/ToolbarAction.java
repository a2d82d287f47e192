/*
 * Abstract Swing action whose name, secondary name, icon and visibility live in the AbstractAction
 * key/value table, so bound buttons see changes through its property events. An IconSource context
 * supplies the icon. A static suppressed flag, shared by every instance, steers how this class and
 * TaggedAction build and name buttons; the static initializer turns it on when the class loads.
 */
package obtator.trader.action;

import java.awt.Image;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import trader.common.IconSource;

import obtator.jtscomponents.ActionButton;
import obtator.jutils.StringUtils;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.ComponentUtils;

public abstract class ToolbarAction extends AbstractAction {

    /** Action property key of the visibility flag. */
    public static final String VISIBLE_KEY = "jts-visible";
    public static final String NAME_KEY = "jts-name";
    private IconSource context;
    private static boolean suppressed;

    static {
        // The field starts false, so this branch always runs and leaves the flag true after class
        // loading.
        if (isNotSuppressed())
            ToolbarAction.setSuppressed(true);
    }

    public ToolbarAction() {
        super();
    }

    public ToolbarAction(String name) {
        super(name);
    }

    public ToolbarAction(String name, IconSource context) {
        // The context must be non-null here, because getIcon is called on it before setContext.
        super(name, context.getIcon());
        setContext(context);
    }

    public JButton createButton() {
        ActionButton res = new ActionButton(this);
        boolean tagsEnabled = isNotSuppressed();
        ButtonDecorator.stripButtonDecoration(res);
        boolean tags = tagsEnabled;
        ComponentUtils.setUnlimitedMaxWidth(res);
        // tags holds the negation of the flag, so this write stores back the value already held.
        if (StringUtils.getFlags() == null)
            setSuppressed(!tags);
        return res;
    }

    public void setName(String name) {
        putValue(Action.NAME, name);
    }

    public void setJtsName(String name) {
        putValue(NAME_KEY, name);
    }

    public void setIcon(Icon icon) {
        putValue(Action.SMALL_ICON, icon);
    }

    public String getName() {
        return (String) getValue(Action.NAME);
    }

    public String getJtsName() {
        return (String) getValue(NAME_KEY);
    }

    public Icon getIcon() {
        return (Icon) getValue(Action.SMALL_ICON);
    }

    public IconSource getContext() {
        return context;
    }

    public void setContext(IconSource context) {
        // A null context is ignored, keeping the previous context and icon; a context without an
        // image keeps the current icon.
        if (context != null) {
            this.context = context;
            Image image = context.getImage();
            if (image != null) {
                putValue(Action.SMALL_ICON, new ImageIcon(image));
            }
        }
    }
    public boolean isVisible() {
        final Boolean result = (Boolean)getValue(VISIBLE_KEY);
        // When suppressed and no visibility value has been stored, the action counts as visible.
        return (isNotSuppressed() || result != null) ? result : true;
    }
    public void setVisible(boolean value) {
        putValue(VISIBLE_KEY, value);
    }

	public static void setSuppressed(boolean value) {
		ToolbarAction.suppressed = value;
	}

	public static boolean isSuppressed() {
		return ToolbarAction.suppressed;
	}

	public static boolean isNotSuppressed() {
		return !isSuppressed();
	}

}
