package obtator.jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** The program as the login tests start and watch it: its windows under Xvfb, the jar server with the application stand-in. */
final class ProgramUnderTest {
    static DownloadStandIn download;

    private ProgramUnderTest() {
    }

    /** Starts jclient.Launcher on a settings folder whose jts.ini names the gateway, with the jar server up; its login window. */
    static LoginWindow startProgram(Path dir, int port) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("user.home", dir.toString());
        Path served = Files.createDirectories(dir.resolve("served"));
        buildApplication(dir.resolve("app"), served.resolve("app.jar"));
        download = new DownloadStandIn(served.toFile());
        System.setProperty("jnlp.obtator.codebase", "http://127.0.0.1:" + download.start(0) + "/");
        System.setProperty("jnlp.obtator.jars", "app.jar");
        Path settings = Files.createDirectories(dir.resolve("settings"));
        Files.writeString(settings.resolve("jts.ini"), "[Logon]\nmodern_ui=false\n[Communication]\nPeer=127.0.0.1:" + port + "\n");
        Thread start = new Thread(() -> Launcher.main(new String[] {settings.toString()}));
        start.setDaemon(true);
        start.start();
        return (LoginWindow) awaitWindow(w -> w instanceof LoginWindow && ((LoginWindow) w).getLoginForm() != null);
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

    static Component await(Predicate<Component> match) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                Component found = w.isShowing() ? visit(w, match) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        return fail("not shown");
    }

    static Window awaitWindow(Predicate<Window> match) throws InterruptedException {
        return (Window) await(c -> c instanceof Window && match.test((Window) c));
    }

    static Component find(Class<? extends Window> type, Predicate<Component> match) throws InterruptedException {
        return visit(awaitWindow(type::isInstance), match);
    }

    private static Component visit(Component c, Predicate<Component> match) {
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
    }}
