package obtator.jclient;

import static org.junit.jupiter.api.Assertions.*;
import static obtator.jclient.ProgramUnderTest.await;
import static obtator.jclient.ProgramUnderTest.visit;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.feature.welcome.AdManager;
import obtator.feature.welcome.WelcomeSplashScreen;
import stubs.GatewayStandIn;

/**
 * The welcome splash of a login from the started program (under Xvfb): status text, the user and
 * the ad's try button. The login starts at LoginWindow.onLogin (the Login button stops at the blank
 * ByteUtils key); a wrong password keeps the run short.
 */
class WelcomeSplashTest {
    @TempDir
    Path dir;

    private GatewayStandIn gateway;

    @AfterEach
    void stopGateway() throws Exception {
        if (gateway != null) {
            gateway.close();
        }
        ProgramUnderTest.stopProgram();
    }

    @Test
    void theSplashShowsTheStatusAndTheAdsTryButton() throws Exception {
        gateway = new GatewayStandIn("alice", "secret", null, "", 60);
        LoginWindow window = ProgramUnderTest.startProgram(dir, "[Logon]\nmodern_ui=false\n[Communication]\nPeer=127.0.0.1:" + gateway.listen(0) + "\n");
        Path settings = dir.resolve("settings");

        // an ad that is due, as the application leaves it in the settings directory
        ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", settings.resolve("ad.png").toFile());
        new AdManager().recordUpdate(AdManager.OPT_TRADER, "ad.png", System.currentTimeMillis() - 1000);
        ProgramUnderTest.logIn(window, "alice", "wrong");

        JLabel status = (JLabel) await(c -> c instanceof JLabel && "Step0...".equals(((JLabel) c).getText()));
        Window splash = SwingUtilities.getWindowAncestor(status);
        assertTrue(splash instanceof WelcomeSplashScreen);
        assertNotNull(visit(splash, c -> c instanceof JLabel && "Logging in alice...".equals(((JLabel) c).getText())), "the user logging in");
        AbstractButton tryButton = (AbstractButton) visit(splash, c -> c instanceof AbstractButton && "Try OptionTrader".equals(((AbstractButton) c).getText()));
        assertNotNull(tryButton, "the ad's try button");
        SwingUtilities.invokeAndWait(tryButton::doClick);
        assertEquals("OptTrader", System.getProperty("try_trading_tool"));
        assertEquals("Starting OptionTrader...", tryButton.getText());
        assertFalse(tryButton.isEnabled());
        // the ad is shown once
        assertFalse(new AdManager().shouldShowAd());
    }
}
