/*
 * Popup list for the launcher combo box. It styles the list through UiUpdater, gives the scroller
 * the primary palette's edit background, and, depending on a flag in the owning UI, sizes the
 * popup to show every item.
 */
package obtator.jtscomponents.plaf;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

public class LauncherComboPopup extends BasicComboPopup
{
    final LauncherComboBoxUI ui;

    protected LauncherComboPopup(LauncherComboBoxUI comboBoxUI, JComboBox comboBox)
    {
        super(comboBox);
        this.ui = comboBoxUI;
    }
    @Override
    protected Rectangle computePopupBounds(int x, int y, int width, int height)
    {
        // With the flag off, the height is the list's full preferred height, so all items are
        // visible and the scroll pane has nothing to scroll. The height offered by the caller is
        // ignored.
        if (!this.ui.m_showPopupScrollbar) {
            return new Rectangle(x, y, width, this.list.getPreferredSize().height);
        }
        return super.computePopupBounds(x, y, width, height);
    }
    @Override
    protected void configureList()
    {
        super.configureList();
        styleList();
    }
    @Override
    protected void configureScroller()
    {
        super.configureScroller();

        Pallet primaryPallet = ThemeManager.getCurrentPrimaryPallet();
        // The colour is read once when the scroller is configured, so a later palette change does
        // not recolour an existing popup.
        this.scroller.setBackground(
                primaryPallet.getEditBackground());
    }

    protected void styleList()
    {
        UiUpdater.updateList(this.list);
    }
}
