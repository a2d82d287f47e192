/*
 * Log4j appender that passes each event to a LogMessageListener as a String and writes nothing
 * itself. The listener gets the layout output decoded to text, or the raw message text when no
 * layout is set; LogConfig.getInstanceId() decides which path append takes.
 */
package obtator.jutils.logging.config;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.StringLayout;
import org.apache.logging.log4j.core.appender.AbstractAppender;

public class CallbackAppender extends AbstractAppender {
    private final LogMessageListener sink;

    public CallbackAppender(
        String name,
        Filter filter,
        Layout<? extends Serializable> layout,
        boolean ignoreExceptions,

        LogMessageListener sink) {
        super(name, filter, layout, ignoreExceptions);

        this.sink = sink;
    }

    @Override
    public void append(LogEvent event) {
        final Layout<? extends Serializable> layout = getLayout();
        String instanceId = LogConfig.getInstanceId();
        if (instanceId == null) {
            if (layout == null) {
                sink.onMessage(event.getMessage().toString());
                return;
            }
        }

        // Layout bytes are decoded with the layout's own charset when it is a StringLayout;
        // otherwise the JVM default charset is used.
        final Charset charset = (instanceId != null || layout instanceof StringLayout) ? ((StringLayout)layout).getCharset() : Charset.defaultCharset();
        String msg = new String(layout.toByteArray(event), charset);
        // With an instance id set, the formatted layout output is discarded and the listener
        // receives the raw message text instead.
        if (instanceId != null) {
            msg = event.getMessage().toString();
        }
        sink.onMessage(msg);
    }
}
