/*
 * Callback handed the new read-only state; ListenerNotifier calls it on the Swing event thread.
 */
package obtator.jclient.readonly;

public interface ReadOnlyListener {

    void onReadOnlyChanged(boolean readOnly);
}
