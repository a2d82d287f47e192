/*
 * Base for toolbar actions that may carry a localized tag: subclasses supply performAction, which
 * actionPerformed forwards to, and the tag gives the action its translated name and, where naming
 * applies, the Swing component name of the buttons built here. All three button factories follow
 * one pattern driven by the shared ToolbarAction suppressed flag. While not suppressed, the naming
 * switch or the requested style decides styling or naming. While suppressed, the tag name is
 * applied and styling follows the modern-buttons setting or the requested ButtonStyle.
 */
package obtator.trader.action;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import trader.common.IconSource;

import obtator.jclient.ButtonStyler;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.ActionButton;
import obtator.jtscomponents.plaf.modern.ModernUIUtils;
import obtator.jutils.StringUtils;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.LocalizedTag;

public abstract class TaggedAction extends ToolbarAction {

    /**
     * Null unless built from a LocalizedTag; every naming step below checks for null.
     */
    private LocalizedTag tag;
    
    public LocalizedTag getTag() {
		return tag;
	}

	public abstract void performAction(ActionEvent e);
    
    public TaggedAction(String name) {
        this(name, DefaultIcons.DEFAULT_ACTION_ICON);
    }

    public TaggedAction(LocalizedTag tag) {
        this(tag.translate(), DefaultIcons.DEFAULT_ACTION_ICON);
        // Assigned after the delegated constructor, so setName and setContext have already run
        // with the translated text.
        this.tag = tag;
    }
    
    public TaggedAction(String name, IconSource context) {
        super();
        setName(name);
        setContext(context);
    }

    public final void actionPerformed(ActionEvent e) {
        performAction(e);
    }

    @Override
    public JButton createButton() {
    	// Trace: not suppressed with naming enabled gives a styled but unnamed button. Suppressed
    	// gives the tag name when naming is enabled, then styling only if modern buttons are
    	// configured.
    	final boolean tagsEnabled = isNotSuppressed();
        final JButton res = super.createButton();
        boolean ok = StringUtils.isNamingEnabled();
        if (!tagsEnabled) {
            if (ok && tag != null)
                res.setName(tag.resolveKey());
            ok = JtsIniSettings.useModernButtons();
        }
        if (ok) {
            ComponentUtils.protectFont(res);
            ButtonStyler.getInstance().styleDefault(res);
        }
    	return res;
    }
    public JButton createStyledButton(Font f, ModernUIUtils.ButtonStyle buttonStyle) {
        final JButton res = new ActionButton(this);
        final boolean tagsEnabled = isNotSuppressed();
        ComponentUtils.protectFont(res);
        res.setFont(f);
        // without tags the name is set for default style buttons only
        boolean nameIt = buttonStyle.defaultStyle();
        // While suppressed, the requested ButtonStyle picks the styler, decoration is stripped,
        // width is unbounded and naming follows the global switch. Otherwise the button only gets
        // the font and naming driven by defaultStyle.
        if (!tagsEnabled) {
            if (nameIt) {
            	ButtonStyler.getInstance().styleDefault(res);
            	if (tagsEnabled)
            		StringUtils.setFlags(new int[3]);
            }
            else if (buttonStyle.borderless())
            	ButtonStyler.getInstance().styleBorderless(res);
            else if (buttonStyle.textOnly())
            	ButtonStyler.getInstance().styleTextOnly(res);
        	ButtonDecorator.stripButtonDecoration(res);
        	ComponentUtils.setUnlimitedMaxWidth(res);
        	nameIt = StringUtils.isNamingEnabled();
        }
        if (nameIt && tag != null)
        	res.setName(tag.resolveKey());
        return res;
    }
    /**
     * Makes the same decisions as createButton, but starts from a bare ActionButton, so
     * ToolbarAction's decoration stripping and width change are not applied.
     */
    public JButton createTagButton() {
        final JButton res = new ActionButton(this);
        final boolean tagsEnabled = isNotSuppressed();
        boolean ok = StringUtils.isNamingEnabled();
        if (!tagsEnabled) {
            if (ok && tag != null)
                res.setName(tag.resolveKey());
            ok = JtsIniSettings.useModernButtons();
        }
        if (ok) {
            ComponentUtils.protectFont(res);
            ButtonStyler.getInstance().styleDefault(res);
        }
    	return res;
    }
}
