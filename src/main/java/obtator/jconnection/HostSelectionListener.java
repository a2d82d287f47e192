package obtator.jconnection;

import java.util.List;

/**
 * Receives the list of hosts together with the selected host.
 *
 */
public interface HostSelectionListener {
    /**
     * Gets the whole candidate list together with the chosen host.
     */
    public void onHostSelected(List<ServerEndpoint> hosts, ServerEndpoint selectedHost);
}
