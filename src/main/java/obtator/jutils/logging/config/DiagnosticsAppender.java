/*
 * Log4j appender that turns logged exceptions into IDiagnostics.report calls and ignores the
 * formatted text. append picks the throwable from the event, skips events without one and events
 * carrying the CATCHING marker, and passes a severity flag along with it. append, start and stop
 * synchronize on the instance, so reports are never made concurrently or during a start or stop.
 */
package obtator.jutils.logging.config;

import java.io.Serializable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.spi.AbstractLogger;

import obtator.jutils.IDiagnostics;

public class DiagnosticsAppender extends AbstractAppender {
    private final IDiagnostics diagnostics;

    public DiagnosticsAppender(
        String name,
        Filter filter,
        Layout<? extends Serializable> layout,
        boolean ignoreExceptions,

        IDiagnostics diagnostics) {
        super(name, filter, layout, ignoreExceptions);

        this.diagnostics = diagnostics;
    }

    @Override
    public synchronized void append(LogEvent event) {
        String instanceId = LogConfig.getInstanceId();
        // Events arriving before start or after stop are dropped.
        if (!isStarted()) {
            return;
        }

        final Throwable thrown = event.getThrown();

        Throwable e = thrown;
        // Without an instance id, a throwable attached to the message object is used when the
        // event itself carries none.
        if (instanceId == null) {
            if (e == null)
                e = event.getMessage().getThrowable();
        }
        if (e == null)
            return;

        // Events logged through Logger.catching carry the CATCHING marker and are not passed to
        // diagnostics.
        if (isCatchingEvent(event))
            return;

        final Level level = event.getLevel();
        // WARN always sets the flag, while ERROR and FATAL set it only when no instance id is set.
        // For example, an ERROR event with an instance id is reported with false.
        boolean isWarnOrWorse = (level == Level.WARN);
        if (instanceId == null) {
            if (!isWarnOrWorse)
                isWarnOrWorse = (level == Level.ERROR);
        }
        if (instanceId == null) {
            if (!isWarnOrWorse)
                isWarnOrWorse = (level == Level.FATAL);
        }

        diagnostics.report(e, isWarnOrWorse);
    }

    @Override
    public synchronized void start() {
        String instanceId = LogConfig.getInstanceId();
        if (instanceId == null) {
            // Without an instance id, a repeated start is ignored and the transition is logged at
            // debug level. With an instance id, super.start() runs on every call; stop below
            // follows the same pattern.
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
        super.stop();
    }

    private boolean isCatchingEvent(LogEvent event) {
        // CATCHING_MARKER is the receiver of equals, so an event with no marker simply compares
        // unequal.
        return AbstractLogger.CATCHING_MARKER.equals(event.getMarker());
    }
}
