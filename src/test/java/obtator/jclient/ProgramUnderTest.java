package obtator.jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.apache.logging.log4j.LogManager;

import jclient.Launcher;
import obtator.jconnection.ConnectionComponents;
import stubs.DownloadStandIn;

/**
 * The program as the tests start and watch it: jclient.Launcher under Xvfb with the jar server serving the
 * application stand-in; its windows found and its dialogs pressed from the test thread. Every wait times out.
 */
final class ProgramUnderTest {
    static DownloadStandIn download;

    private ProgramUnderTest() {
    }

    /** Starts jclient.Launcher on the folder settings, whose jts.ini is the given text, with the jar server up; its login window. */
    static LoginWindow startProgram(Path dir, String ini) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", dir.toString());
        // the https probe of a lost connection (IspConnectivityValidator) goes to a proxy on this machine, where nothing answers
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        Path served = Files.createDirectories(dir.resolve("served"));
        buildApplication(dir.resolve("app"), served.resolve("app.jar"));
        download = new DownloadStandIn(served.toFile());
        String jarServer = "http://127.0.0.1:" + download.start(0);
        System.setProperty("jnlp.obtator.codebase", jarServer + "/");
        System.setProperty("jnlp.obtator.jars", "app.jar");
        Path settings = Files.createDirectories(dir.resolve("settings"));
        Files.writeString(settings.resolve("jts.ini"), ini);
        System.setProperty("installDir", settings.toString()); // the fetched locales.jar goes there, not into the working directory
        // Locale= points the language list (locales.jar) at the jar server too
        Thread start = new Thread(() -> Launcher.main(new String[] {settings.toString(), "Locale=" + jarServer}));
        start.setDaemon(true);
        start.start();
        // the window shows before its form is built
        return (LoginWindow) awaitWindow(w -> w instanceof LoginWindow && ((LoginWindow) w).getLoginForm() != null);
    }

    /** Stops the jar server of startProgram, if it started. */
    static void stopProgram() {
        if (download != null) {
            download.stop();
        }
    }

    /** Types the user and password and logs in as the Login button would after its user name check (which the blank ByteUtils key stops). */
    static void logIn(LoginWindow window, String user, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            window.getUsernameField().setText(user);
            window.getPasswordField().setText(password);
            window.onLogin();
        });
    }

    /** The text of the application stand-in's window once it names the user. */
    static String awaitApplicationUser(String user) throws InterruptedException {
        return ((JLabel) await(c -> c instanceof JLabel && "application.user".equals(c.getName()) && ((JLabel) c).getText().contains(user + " "))).getText();
    }

    /** Waits for a showing dialog (of the title, if given), returns its texts and presses its button. */
    static String closeDialog(String title) throws Exception {
        return close(w -> w instanceof JDialog && (title == null || title.equals(((JDialog) w).getTitle())));
    }

    /** Waits for a showing window that matches, returns its texts and presses its first button. */
    static String close(Predicate<Window> match) throws Exception {
        Window dialog = awaitWindow(match);
        StringBuilder text = new StringBuilder();
        visit(dialog, c -> {
            if (c instanceof JTextComponent || c instanceof JLabel && !(c.getParent() instanceof AbstractButton)) {
                String t = c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
                text.append(t == null ? "" : t.trim());
            }
            return false;
        });
        AbstractButton button = (AbstractButton) visit(dialog, c -> c instanceof AbstractButton);
        SwingUtilities.invokeLater(button::doClick); // a modal dialog may follow
        return text.toString();
    }

    /** The first showing component that matches, waiting up to 30 s. */
    static Component await(Predicate<Component> match) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Component found = find(match);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        return fail("not shown");
    }

    /** Waits up to 30 s until no showing window matches. */
    static void awaitGone(Predicate<Window> match) throws InterruptedException {
        for (int i = 0; i < 300 && find(c -> c instanceof Window && match.test((Window) c)) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(find(c -> c instanceof Window && match.test((Window) c)), "still shown");
    }

    /** The first showing component that matches, now; null if none. */
    static Component find(Predicate<Component> match) {
        for (Window w : Window.getWindows()) {
            Component found = w.isShowing() ? visit(w, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Window awaitWindow(Predicate<Window> match) throws InterruptedException {
        return (Window) await(c -> c instanceof Window && match.test((Window) c));
    }

    static Component find(Class<? extends Window> type, Predicate<Component> match) throws InterruptedException {
        return visit(awaitWindow(type::isInstance), match);
    }

    static Component visit(Component c, Predicate<Component> match) {
        if (match.test(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = visit(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** stubs/build-app.sh, in the test: the application stand-in compiled against the client, in a jar. */
    private static void buildApplication(Path classes, Path jar) throws Exception {
        String classPath = location(ConnectionComponents.class) + File.pathSeparator + location(LogManager.class);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", classes.toString(),
                "-cp", classPath, "stubs/app/jconnection/FixLogonHandlerFactory.java"));
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(file));
            }
        }
    }

    private static String location(Class<?> type) throws Exception {
        return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }
}
