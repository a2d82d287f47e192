/*
 * Log4j appender that writes each event's layout bytes through a ChunkedEncryptingOutputStream
 * into a file created by LogFiles.createEncryptedLog. The constructor opens the first file.
 * rollover purges old logs and swaps in a stream on a new file, while closeLog and openLog stop
 * the appender and later restart it on another new file. Every method that touches the stream is
 * synchronized on the instance, so writes, flushes and stream swaps never interleave.
 */
package obtator.jutils.logging.config;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;

import obtator.jutils.StreamUtils;
import obtator.jutils.ibgzenc.ChunkedEncryptingOutputStream;
import obtator.jutils.logging.LogFileType;
import obtator.jutils.logging.LogFiles;

public class EncryptedFileAppender extends AbstractAppender {
    private final Path logPath;
    private final LogFileType fileType;
    private final String baseName;
    private final byte[] key;

    /**
     * Replaced by rollover and openLog and closed by stop; each access happens inside a
     * synchronized method.
     */
    private OutputStream stream;

    public EncryptedFileAppender(
        String name,
        Layout<? extends Serializable> layout,

        Path logPath,
        LogFileType fileType,
        String baseName,
        byte[] key) throws IOException {
        super(name, null, layout);

        this.logPath = logPath;
        this.fileType = fileType;
        this.baseName = baseName;
        this.key = key;

        // The first file is created during construction, so an I/O failure there makes the
        // constructor throw instead of leaving an appender without a stream.
        stream = createStream();
    }

    @Override
    public synchronized void append(LogEvent event) {
        String instanceId = LogConfig.getInstanceId();
        if (instanceId == null) {
            if (!isStarted())
                return;
        }

        final byte[] bytes = getLayout().toByteArray(event);
        // With an instance id set, events are formatted but never written to the file.
        if (instanceId != null)
            return;

        // Empty layout output is not written.
        if (bytes.length <= 0)
            return;

        // A failed write is reported through the appender's error handler, and the appender keeps
        // running for later events.
        try {
            stream.write(bytes);
        } catch (IOException e) {
            error("Error appending event.", event, e);
        }
    }

    @Override
    public synchronized void start() {
        String instanceId = LogConfig.getInstanceId();
        if (instanceId == null) {
            if (isStarted())
                return;
            LOGGER.debug("Starting '{}' appender...", getName());
        }
        super.start();
    }

    @Override
    public synchronized void stop() {
        String instanceId = LogConfig.getInstanceId();
        if (instanceId == null) {
            if (isStopped())
                return;
            LOGGER.debug("Stopping '{}' appender...", getName());
        }

        try {
            stream.close();
        } catch (IOException e) {
            LOGGER.catching(e);
        }

        // The timed super variant is called directly, because stop(long, TimeUnit) below is
        // overridden to call back into this method.
        super.stop(0, TimeUnit.MILLISECONDS);
    }

    /** Log4j stops its appenders this way (at shutdown, when reconfigured): the file is closed as by stop(). */
    @Override
    public boolean stop(long timeout, TimeUnit timeUnit) {
        stop();
        return true;
    }

    /**
     * Starts writing again after closeLog, into a new encrypted file.
     */
    public synchronized void openLog() {
        if (isStarted())
            return;
        try {
            // If the new file cannot be created, the appender stays stopped and the closed stream
            // stays in the field.
            stream = createStream();
            start();
        } catch (IOException e) {
            LOGGER.catching(e);
        }
    }

    /**
     * Closes the current file; events are dropped until openLog.
     */
    public synchronized void closeLog() {
        stop();
    }

    public synchronized void flush() {
        String instanceId = LogConfig.getInstanceId();
        if (instanceId == null) {
            if (stream == null)
                return;
        }

        try {
            stream.flush();
        } catch (IOException e) {
            LOGGER.catching(e);
        }
    }

    public synchronized void rollover() {
        String instanceId = LogConfig.getInstanceId();
        if (instanceId == null) {
            if (stream == null)
                return;
            LOGGER.debug("Starting a rollover...");
        }

        try {
            // Old logs of this file type under logPath are purged first, with 7 passed to
            // LogFiles. A failed purge is only logged, and the rollover still continues.
            LogFiles.purgeLogs(logPath, fileType, 7);
        } catch (IOException e) {
            LOGGER.catching(e);
        }

        try {
            // The new stream is opened before the old one is closed, so if the new file cannot be
            // created, writing continues to the current file.
            final OutputStream newStream = createStream();
            StreamUtils.close(stream);
            stream = newStream;
        } catch (IOException e) {
            LOGGER.catching(e);
        }
    }

    private synchronized OutputStream createStream() throws IOException {
        final Path logFile = LogFiles.createEncryptedLog(logPath, fileType, baseName);
        LOGGER.debug("Creating a new output stream [logFile={}]...", logFile.toAbsolutePath());
        // Each file gets its own encrypting stream, built from the same key and baseName.
        return new ChunkedEncryptingOutputStream(new FileOutputStream(logFile.toFile()), key, baseName);
    }
}
