package obtator.jtscomponents.plaf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

import obtator.jtscomponents.effect.AbstractEffect;

/**
 * Effect that repaints a radio button through its UI, so the effect layer shows the normal button.
 */
class RadioButtonRepaintEffect extends AbstractEffect
{

    /**
     * The Ui.
     */
    final LauncherRadioButtonUI ui;

    /**
     * Instantiates a new radio button repaint effect.
     *
     * @param anUi
     *            the ui
     */
    RadioButtonRepaintEffect(
            final LauncherRadioButtonUI anUi)
    {
        this.ui = anUi;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintEffect(final Graphics g, final Component c)
    {
        // Assumes the component is a JComponent that this UI paints.
        this.ui.paint(g, (JComponent) c);
    }
}
