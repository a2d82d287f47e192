package obtator.download;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class JarNameFilterTest {
    @Test
    void staleCopiesShareThePrefixButNeverTheCurrentFile() {
        File current = new File("jars", "core_200.dat");
        JarNameFilter filter = new JarNameFilter("core", "core", current);
        assertTrue(filter.accept(new File("jars", "core_100.dat")));
        assertTrue(filter.accept(new File("jars", "CORE_50.dat")));
        assertFalse(filter.accept(current));
        assertFalse(filter.accept(new File("jars", "corelib_100.dat")));
    }
}
