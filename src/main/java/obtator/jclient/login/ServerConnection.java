package obtator.jclient.login;

import java.net.InetAddress;

/**
 * The server address the launcher opened its connection to; LoginLauncher keeps one at a time.
 */
public final class ServerConnection {
    private final InetAddress address;

    ServerConnection(final InetAddress address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return String.valueOf(this.address);
    }
}
