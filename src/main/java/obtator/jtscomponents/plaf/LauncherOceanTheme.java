/*
 * Ocean theme whose control-info, control-shadow and inactive-text colours come from the secondary
 * palette. After the standard Ocean entries are added, a supplied customizer edits the defaults
 * table.
 */
package obtator.jtscomponents.plaf;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.OceanTheme;

public class LauncherOceanTheme extends OceanTheme
{
    private final DefaultsCustomizer tableCustomizer;
    private final ColorUIResource controlInfoColor;
    private final ColorUIResource controlShadowColor;
    private final ColorUIResource inactiveTextColor;

    public LauncherOceanTheme(DefaultsCustomizer customizer)
    {
        // The palette is read in the constructor, so these colours are fixed for the life of this
        // theme instance.
        this.controlInfoColor =
                new ColorUIResource(ThemeManager.getCurrentSecondaryPallet().getEditForeground());
        this.controlShadowColor =
                new ColorUIResource(ThemeManager.getCurrentSecondaryPallet().getEditDisabledForeground());
        this.inactiveTextColor =
                new ColorUIResource(ThemeManager.getCurrentSecondaryPallet().getForeground());

        this.tableCustomizer = customizer;
    }

    public ColorUIResource getControlInfo()
    {
        return this.controlInfoColor;
    }

    public ColorUIResource getControlShadow()
    {
        return this.controlShadowColor;
    }

    public ColorUIResource getInactiveSystemTextColor()
    {
        return this.inactiveTextColor;
    }

    public void addCustomEntriesToTable(UIDefaults defaults)
    {
        super.addCustomEntriesToTable(defaults);
        // This runs after super so the customizer can overwrite any Ocean entry. A null customizer
        // would fail here.
        this.tableCustomizer.customize(defaults);
    }
}
