package obtator.jutils;

/**
 * Simple interface for sinking messages.
 */
public interface MessageSink {
    /**
     * Sinks may discard messages, as NONE does.
     */
    void post( String msg);
    
    MessageSink NONE = new NoOpMessageSink();
}
