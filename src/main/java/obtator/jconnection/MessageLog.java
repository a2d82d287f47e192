package obtator.jconnection;

import java.io.IOException;
import java.io.OutputStream;

import obtator.jutils.FileAccessor;
import obtator.jutils.Logs;
import obtator.jutils.ServerClock;
import obtator.jutils.StreamUtils;
import obtator.jutils.StringUtils;

/**
 * Utility for viewing message traffic.
 */
public class MessageLog {

    /**
     * Names of the message logs
     */
    public static final String IN_SUFFIX = "msgIn.t";

    /**
     * Appended to the profile name, e.g. "abc" gives "abcmsgOut.t".
     */
    public static final String OUT_SUFFIX = "msgOut.t";

    /**
     * Standard names of the logs
     */
    public static String outPath;

    public static String inPath;

    /**
     * Copy of raw message to the file.
     */
    public static synchronized void writeLogEntry(String fileId, String path, String dirStr,
            String kind, String description, boolean includeTime) {
        // All writers share the static lock, so entries never interleave.
        boolean testMode = ServerEndpoint.isTestMode();

        if (path == null) {
            return;
        }

        try {
            // open and write to the selected file
            OutputStream file = FileAccessor.getInstance().openOutputStream(fileId, path);

            // dir indicator followed by a blank
            if (testMode || dirStr != null) {
                if (!testMode) {
                    file.write(dirStr.getBytes());
                }
                file.write(' ');
            }

            // timestamp - allow caller to disable to avoid
            // large log files
            if (includeTime) {
                file.write(ServerClock.getCurrentTime().getBytes());
                file.write(' ');
            }

            // message description
            if (kind != null) {
                file.write(kind.getBytes());
            }

            // write the message and newline to file
            file.write(description.getBytes());
            file.write(FileAccessor.getInstance().getLineSeparator().getBytes());
            file.flush();
        } catch (IOException ei) {
            // permissions, etc.  not much we can do about this
            Logs.logInfoMessage("Error: couldn't write log file - " + ei);
            // On a write error the handle is released so the next call reopens the file.
            FileAccessor.getInstance().release(fileId);
        }
    }

    /**
     * Initialize the log files, rotate them if file already exists
     */
    public static void rotateLogs(String id) {
        // Null profile means the plain suffixes are used.
        initLogPaths(id, null);
    }

    /**
     * Switch to logs named using the specified path.
     */
    public static void initLogPaths(String id, String profile) {
        boolean testMode = ServerEndpoint.isTestMode();
        String fixedprofile = profile;
        // In test mode the raw profile is used as the in path.
        String inPath = profile;
        if (!testMode) {
            if (fixedprofile == null) {
                fixedprofile = "";
            }
            // Outside test mode, a null profile is turned into an empty prefix.
            inPath = StringUtils.joinPath(id, fixedprofile + IN_SUFFIX);
        }

        String outPath = StringUtils.joinPath(id, fixedprofile + OUT_SUFFIX);

        // move any existing logs
        boolean fileExists = StreamUtils.fileExists(inPath);
        // Outside test mode both files are rotated before the paths switch; test mode rotates only
        // the out log, based on the in log's existence.
        if (!testMode) {
            if (fileExists) {
                StreamUtils.rotateFile(inPath);
            }
            fileExists = StreamUtils.fileExists(outPath);
        }
        if (fileExists) {
            StreamUtils.rotateFile(outPath);
        }

        MessageLog.inPath = inPath;
        MessageLog.outPath = outPath;
    }
}
