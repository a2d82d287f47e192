/*
 * Re-applies the current look and feel and pallet colours to Swing components. updateList styles a
 * JList from the primary pallet. When PlafArrays.getArray() is non-null, updateComponent walks a
 * component tree depth-first and calls updateUI on children before their parents. It skips combo
 * boxes, root panes, combo box buttons and components flagged as protected.
 */
package obtator.jtscomponents.plaf;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.plaf.metal.MetalComboBoxButton;

import obtator.ScaleFactors;
import obtator.jsetting.JtsIniSettings;

public final class UiUpdater {
    private UiUpdater() {}

    public static void updateList(final JList<?> list) {
        if (PlafArrays.getArray() != null) {
            // The font is left alone when JtsIniSettings.isEnabled() is true; the colours below
            // are set either way.
            if (!JtsIniSettings.isEnabled()) {
                // The font size is multiplied by the font scale, for example 12 * 1.5 = 18.0, and
                // deriveFont(float) keeps the face and style while setting that size.
                final int size = ThemeManager.getCurrentPrimaryPallet().getPrimaryFont().getSize();

                list.setFont(ThemeManager
                                .getCurrentPrimaryPallet()
                                .getPrimaryFont()
                                .deriveFont(size * ScaleFactors.getFontScale()));
            }

            list.setForeground(ThemeManager.getCurrentPrimaryPallet().getEditForeground());
            list.setBackground(ThemeManager.getCurrentPrimaryPallet().getEditBackground());
            list.setSelectionForeground(ThemeManager.getCurrentPrimaryPallet().getEditForeground());
            list.setSelectionBackground(ThemeManager.getCurrentPrimaryPallet().getSelectionBackground());
        }
    }

    public static void updateComponent(final Component c) {
        final boolean clear = PlafArrays.getArray() != null;
        // Without PlafArrays.getArray(), only c itself is refreshed, with no walk into its
        // children.
        if (!clear) {
            if (c instanceof JComboBox)
                return;

            ((JComponent) c).updateUI();
            return;
        }

        if (c == null)
            return;

        // Returning before the child loop also leaves a combo box's inner components untouched.
        if (c instanceof JComboBox)
            return;

        // Update the viewed component as well as the viewport's children.
        if (c instanceof JViewport)
            UiUpdater.updateComponent(((JViewport) c).getView());

        if (c instanceof Container) {
            for (int i = 0; i < ((Container) c).getComponentCount(); ++i)
                UiUpdater.updateComponent(((Container) c).getComponent(i));
        }

        if (!(c instanceof JComponent))
            return;

        // Root panes and combo box buttons are not refreshed themselves, but their children
        // already were in the loop above.
        if (c instanceof JRootPane)
            return;

        if (c instanceof MetalComboBoxButton)
            return;

        final JComponent jc = (JComponent) c;

        // Components marked as protected keep their current UI.
        if (jc.getClientProperty("JTS_COMPONENT_UI_PROTECTED") == null)
            jc.updateUI();
    }
}
