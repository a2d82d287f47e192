package obtator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.jclient.login.LoginLauncher;

/**
 * The font scale from the Logon/FontSize setting and the simulatehighdefscreen argument. initialize
 * reads the screen size, so these tests need a display (xvfb-run).
 */
class ScaleFactorsTest {
    @TempDir
    static Path installDir;

    @BeforeAll
    static void launch() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.writeString(installDir.resolve("jts.ini"), "[Logon]\nFontSize=20\n");
        LoginLauncher.parseArguments(new String[] {installDir.toString() + File.separator});
    }

    @Test
    void savedFontSizeSetsTheScale() {
        ScaleFactors.initialize(new String[] {installDir.toString()});
        // 20 less the -2 adjustment for the TWS fonts gives 18, against the base of 12
        assertEquals(18, ScaleFactors.getFontSize());
        assertEquals(1.5f, ScaleFactors.getScaleFactor());
        assertEquals(30, ScaleFactors.scale(20));
    }

    @Test
    void simulatedHighDefinitionScreenOverridesTheSetting() {
        ScaleFactors.initialize(new String[] {installDir.toString(), "simulatehighdefscreen"});
        assertTrue(ScaleFactors.isHighRes());
        assertEquals(ScaleFactors.MAX_HIGHRES_SIZE, ScaleFactors.getFontSize());
        assertEquals(21f / 12f, ScaleFactors.getScaleFactor());
    }

    @Test
    void sizeBelowTheMinimumMeansNoScaling() {
        ScaleFactors.setFontSize(ScaleFactors.MIN_FONT_SIZE - 1);
        assertEquals(1.0f, ScaleFactors.getScaleFactor());
        assertEquals(20, ScaleFactors.scale(20));
    }
}
