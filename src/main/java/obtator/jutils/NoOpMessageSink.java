/*
 * Message sink that discards every posted message; it backs MessageSink.NONE.
 */
package obtator.jutils;

final class NoOpMessageSink implements MessageSink {
    @Override public void post( String msg) { }
}
