package obtator.jtscomponents.plaf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import obtator.jtscomponents.plaf.classic.BlueColorScheme;
import obtator.jtscomponents.plaf.classic.DefaultColorScheme;
import obtator.jtscomponents.plaf.classic.HighContrastColorScheme;
import obtator.jtscomponents.plaf.dark.DarkAltTheme;
import obtator.jtscomponents.plaf.dark.DarkSoftTheme;
import obtator.jtscomponents.plaf.dark.DarkTheme;
import obtator.jtscomponents.plaf.light.LightSoftTheme;
import obtator.jtscomponents.plaf.light.LightTheme;

/**
 * The dark, light and classic schemes name their colours differently (getForeground / getForegroundColor,
 * tones / bevel colours); BaseColorScheme maps the roles the components ask for onto them.
 */
class ColorSchemesTest {

    private static final ColorScheme[] DARK = { new DarkTheme(), new DarkSoftTheme(), new DarkAltTheme() };
    private static final ColorScheme[] LIGHT = { new LightTheme(), new LightSoftTheme() };
    private static final ColorScheme[] CLASSIC = { new DefaultColorScheme(), new BlueColorScheme(),
            new HighContrastColorScheme() };

    @Test
    void everySchemeAnswersEveryRoleWithoutRecursing() throws Exception {
        for (ColorScheme[] family : new ColorScheme[][] { DARK, LIGHT, CLASSIC }) {
            for (ColorScheme scheme : family) {
                for (Method m : ColorScheme.class.getMethods()) {
                    if (m.getParameterCount() == 0) {
                        assertNotNull(m.invoke(scheme), scheme.getClass().getSimpleName() + "." + m.getName());
                    }
                }
                assertEquals(family == DARK, scheme.isDark(), scheme.getClass().getSimpleName());
            }
        }
    }
}
