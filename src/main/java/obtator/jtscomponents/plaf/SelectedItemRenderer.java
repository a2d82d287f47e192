/*
 * List cell renderer that keeps the default look but, for a selected row, blends the background
 * with the secondary palette's focus colour.
 */
package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import obtator.jutils.ColorUtils;

class SelectedItemRenderer extends DefaultListCellRenderer
{

    /**
     * The Owner.
     */
    final LazyValue owner;

    /**
     * Новый экземпляр.
     * @param owner владелец.
     */
    SelectedItemRenderer(final LazyValue owner)
    {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus)
    {
        // The superclass has already applied the list's selection colours, so the blend starts
        // from the selection background.
        Component label = super.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);

        if (isSelected)
        {
            Color focusColor = ThemeManager.getCurrentSecondaryPallet().getFocus();
            Color background = label.getBackground();

            // The blend factor is fixed at 0.35, and the palette is read on every render, so a
            // palette change shows on the next repaint.
            background = ColorUtils.blend(
                    background,
                    focusColor,
                    0.35f);

            label.setBackground(background);
        }

        return label;
    }
}
