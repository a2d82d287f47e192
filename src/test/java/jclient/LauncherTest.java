package jclient;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obtator.ji18n.Messages;
import obtator.trader.common.tag.TagKeys;
import obtator.jclient.LoginWindow;
import obtator.jclient.login.LoginLauncher;

/**
 * The program's start, as the README runs it (under Xvfb): jclient.Launcher with a fresh settings
 * directory and -DapiPort at a free port, in this JVM; the runs that end the JVM (no argument, a
 * refused API port) in a child JVM.
 */
class LauncherTest {
    @TempDir
    static Path home;

    @TempDir
    static Path dir;

    private static int apiPort;
    private static LoginWindow window;

    @BeforeAll
    static void start() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        System.setProperty("user.home", home.toString());
        apiPort = freePort();
        System.setProperty("apiPort", String.valueOf(apiPort));
        Thread main = new Thread(() -> Launcher.main(new String[] {dir.toString()}));
        main.setDaemon(true);
        main.start();
        for (int i = 0; i < 300 && window == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof LoginWindow && w.isShowing()) {
                    window = (LoginWindow) w;
                }
            }
        }
        assertNotNull(window, "the login window opens");
    }

    @Test
    void theLoginWindowShowsItsFieldsModeSwitchAndButton() throws Exception {
        assertTrue(window.getUsernameField().isShowing());
        assertTrue(window.getPasswordField().isShowing());
        assertTrue(((Component) window.getTradingModeToggle()).isShowing());
        assertTrue(window.getLoginButton().isShowing());
        // the caps lock warning shows only while caps lock is on
        JLabel capsText = find(window, JLabel.class, Messages.get("Cap_Lock_Warning"));
        assertNotNull(capsText);
        assertEquals(Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK), capsText.isShowing());
        // "More Options" opens the form with the session options, "Fewer Options" closes it
        AbstractButton more = find(window, AbstractButton.class, TagKeys.MORE_OPTIONS.translate());
        SwingUtilities.invokeAndWait(more::doClick);
        assertTrue(window.getLoginContainer().getScrollPane().isShowing());
        SwingUtilities.invokeAndWait(more::doClick);
        assertFalse(window.getLoginContainer().getScrollPane().isShowing());
    }

    @Test
    void withoutArgumentsTheUsageIsLoggedAndTheProgramEnds() throws Exception {
        Result run = runChild(List.of());
        assertEquals(0, run.exit);
        assertTrue(run.out.contains("Usage: java -cp <required jar files> jclient.Launcher <srcDir>"), run.out);
    }

    @Test
    void aFreshSettingsDirectoryGetsItsJtsIniReadOnTheNextStart() throws Exception {
        Path ini = dir.resolve("jts.ini");
        assertTrue(Files.exists(ini));
        awaitContent(ini, "tradingMode=l");
        LoginLauncher.parseArguments(new String[] {dir.toString()});
        assertEquals("l", LoginLauncher.getInstance().getSettings().getString("Logon", "tradingMode"));
    }

    @Test
    void theApiPortIsCheckedAndAFreeOneGoesToTheGatewayOptions() throws Exception {
        awaitContent(dir.resolve("jts.ini"), "LocalServerPort=" + apiPort);

        Result outOfRange = runChild(List.of("-DapiPort=80", dir.toString()));
        assertEquals(255, outOfRange.exit);
        assertTrue(outOfRange.out.contains("Invalid API port 80: it must be between 1024 and 65535."), outOfRange.out);

        int busy = freePort();
        try (ServerSocket taken = new ServerSocket(busy)) {
            Result inUse = runChild(List.of("-DapiPort=" + busy, dir.toString()));
            assertEquals(255, inUse.exit);
            assertTrue(inUse.out.contains("API port " + busy + " is already in use."), inUse.out);
        }
    }

    private static int freePort() {
        for (int port = 4130; port < 4140; port++) {
            try (ServerSocket socket = new ServerSocket(port)) {
                return port;
            } catch (IOException e) {
                // taken, try the next one
            }
        }
        throw new IllegalStateException("no free port in 4130-4139");
    }

    private static void awaitContent(Path file, String text) throws Exception {
        for (int i = 0; i < 100 && !Files.readString(file).contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.readString(file).contains(text), Files.readString(file));
    }

    private static <T extends JComponent> T find(Container parent, Class<T> type, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText()) || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The class path of this test: the loader's (the JUnit console launcher's) or the JVM's (surefire's). */
    private static String classPath() {
        StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
        if (LauncherTest.class.getClassLoader() instanceof URLClassLoader loader) {
            for (URL url : loader.getURLs()) {
                cp.append(File.pathSeparator).append(url.getPath());
            }
        }
        return cp.toString();
    }

    private record Result(int exit, String out) {
    }

    /** Launcher in a child JVM, headless (a refused setting is then logged, not shown) with its log on the console. */
    private static Result runChild(List<String> args) throws Exception {
        List<String> command = new java.util.ArrayList<>(List.of(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.awt.headless=true", "-Ddebug=true", "-Duser.home=" + home,
                "-cp", classPath()));
        int split = args.isEmpty() || !args.get(0).startsWith("-D") ? 0 : 1;
        command.addAll(args.subList(0, split));
        command.add(Launcher.class.getName());
        command.addAll(args.subList(split, args.size()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        return new Result(process.exitValue(), out);
    }
}
