/*
 * Log4j filter that can deny events carrying a throwable and returns NEUTRAL for all others.
 * Without an instance id, only ERROR events are examined, and Logs.handleThrowable decides whether
 * they are denied.
 */
package obtator.jutils.logging.config;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter.Result;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.filter.AbstractFilter;

import obtator.jutils.Logs;

public class ThrowableFilter extends AbstractFilter {
    @Override
    public Result filter(LogEvent event) {
        Result result = Result.NEUTRAL;

        String instanceId = LogConfig.getInstanceId();
        final Throwable thrown = event.getThrown();

        String e = instanceId;
        if (thrown == null)
            return result;

        boolean isError;
        isError = (event.getLevel() == Level.ERROR);
        // Without an instance id, non-ERROR events stay NEUTRAL, and an ERROR event is denied only
        // when handleThrowable returns true. With an instance id, every ERROR event carrying a
        // throwable is denied.
        if (e == null) {
            if (!isError)
                return result;
            isError = Logs.handleThrowable(thrown);
        }
        if (isError)
            result = Result.DENY;

        return result;
    }
}
