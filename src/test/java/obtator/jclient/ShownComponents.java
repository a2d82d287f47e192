package obtator.jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.tools.ToolProvider;

import org.apache.logging.log4j.LogManager;

import jclient.Launcher;
import obtator.jconnection.ConnectionComponents;
import stubs.DownloadStandIn;

/** Starts the program as its user does and finds what it shows, from the test thread. */
final class ShownComponents {
    private ShownComponents() {
    }

    /**
     * Launcher.main with the settings directory, its jts.ini pointing at the gateway, and the
     * application stand-in (stubs/app, as stubs/build-app.sh builds it) served by the download
     * stand-in; returns the login window.
     */
    static LoginWindow start(Path dir, String ini) throws Exception {
        System.setProperty("user.home", dir.toString());
        Path classes = dir.resolve("app");
        Path served = Files.createDirectories(dir.resolve("served"));
        String classPath = location(ConnectionComponents.class) + File.pathSeparator + location(LogManager.class);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", classes.toString(),
                "-cp", classPath, "stubs/app/jconnection/FixLogonHandlerFactory.java"));
        assertEquals(0, java.util.spi.ToolProvider.findFirst("jar").orElseThrow().run(System.out, System.err,
                "--create", "--file", served.resolve("app.jar").toString(), "-C", classes.toString(), "."));
        System.setProperty("jnlp.obtator.codebase", "http://127.0.0.1:" + new DownloadStandIn(served.toFile()).start(0) + "/");
        System.setProperty("jnlp.obtator.jars", "app.jar");
        Files.writeString(dir.resolve("jts.ini"), ini);
        Thread start = new Thread(() -> Launcher.main(new String[] {dir.toString()}));
        start.setDaemon(true);
        start.start();
        // the window shows before its form is built
        return (LoginWindow) await(c -> c instanceof LoginWindow && ((LoginWindow) c).getLoginForm() != null);
    }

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

    static Component find(Predicate<Component> match) {
        for (Window w : Window.getWindows()) {
            Component found = w.isShowing() ? visit(w, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String location(Class<?> type) throws Exception {
        return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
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
}
