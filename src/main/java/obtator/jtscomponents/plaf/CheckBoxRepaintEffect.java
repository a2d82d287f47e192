package obtator.jtscomponents.plaf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

import obtator.jtscomponents.effect.AbstractEffect;

/**
 * Effect that repaints a check box through its UI, so the effect layer draws the normal check box.
 */
class CheckBoxRepaintEffect extends AbstractEffect
{

    /**
     * The Ui.
     */
    final LauncherCheckBoxUI ui;

    /**
     * Instantiates a new check box repaint effect.
     * @param anUi
     *            the Ui
     */
    CheckBoxRepaintEffect(final LauncherCheckBoxUI anUi)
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
