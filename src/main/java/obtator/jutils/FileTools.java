package obtator.jutils;

import java.io.File;

public final class FileTools {
    private FileTools() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file; a failure is logged. */
    public static boolean delete(String path) {
        boolean deleted = new File(path).delete();
        if (!deleted) {
            Logs.logWarning("Cannot delete " + path);
        }
        return deleted;
    }
}
