/*
 * Button UI for the combo box arrow button. Its background is filled flat with the button colour,
 * both on normal update and when pressed, so no bevel gradient is drawn.
 */
package obtator.jtscomponents.plaf;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

class ComboBoxButtonUI extends LauncherButtonUI
{
    /**
     * Владелец.
     */
    final LauncherComboBoxUI ui;

    ComboBoxButtonUI(final LauncherComboBoxUI anUi)
    {
        this.ui = anUi;
    }

    /**
     * The fill happens before paint so that the content is drawn over a plain background instead
     * of the inherited bevel.
     */
    public void update(Graphics graphics, JComponent component)
    {
        graphics.setColor(component.getBackground());
        graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
        paint(graphics, component);
    }

    @Override
    protected void paintButtonPressed(Graphics graphics, AbstractButton button)
    {
        graphics.setColor(button.getBackground());
        graphics.fillRect(0, 0, button.getWidth(), button.getHeight());
    }
}
