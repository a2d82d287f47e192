package obtator.jconnection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import obtator.jclient.ReadOnlyAppController;
import obtator.jclient.login.LoginContext;

class ReconnectableConnectionTest {

    /** Answers the named methods; handleEvent goes to the queue; anything else gets a zero value. */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Map<String, Object> answers, BlockingQueue<Object> events) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (method.getName().equals("handleEvent")) {
                events.add(args[0]);
            }
            Object answer = answers.get(method.getName());
            if (answer != null || !method.getReturnType().isPrimitive()) {
                return answer;
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : 0;
        });
    }

    @Test
    void reconnectsToALocalServerAfterThePeerCloses() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(30000);
            BlockingQueue<Object> events = new LinkedBlockingQueue<>();
            LoginContext context = stub(LoginContext.class,
                    Map.of("getConnectionDetails", new ServerEndpoint("127.0.0.1", server.getLocalPort())), events);
            LoginListener handler = stub(LoginListener.class,
                    Map.of("getLoginModel", context, "getHotBackupStrategy", HotBackupStrategy.OFF), events);
            // Reads the session without logging in, so only the socket layer is exercised.
            ReconnectableConnection connection = new ReconnectableConnection(handler, false) {
                @Override
                public void sendMessage(int requestId, LoginContext loginContext) throws IOException {
                    startListening(requestId, "test");
                }
            };
            try {
                connection.connect(null);
                server.accept().close();

                DisconnectDetails lost = (DisconnectDetails) events.poll(30, TimeUnit.SECONDS);
                assertNotNull(lost, "the closed session is reported");
                assertEquals(DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, lost.getReason());
                try (Socket again = server.accept()) {
                    assertEquals(server.getLocalPort(), again.getLocalPort());
                }
            } finally {
                connection.disconnect(connection.getEndpoint(), DisconnectReason.DISCONNECT_BY_DESIGN);
            }
        }
    }

    @Test
    void theFarmDisconnectSkipsAConnectionWithoutFarmControlInTestMode() {
        ServerEndpoint.setTestMode(true);
        try {
            new DisconnectFarmsListener(new ReadOnlyAppController(null, null)).accept(null);
        } finally {
            ServerEndpoint.setTestMode(false);
        }
    }
}
