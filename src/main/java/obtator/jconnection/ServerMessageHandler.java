/*
 * Client-side hooks a connection calls: processing a request with a login session, sending events,
 * messages and FIX messages, cancelling a request by id and receiving the logon result.
 */
package obtator.jconnection;

import java.util.Map;
import obtator.jclient.login.LoginSession;
import obtator.jfix.MessageInfo;

/**
 * Client interface for handling requests and messages of a connection.
 *
 */
public interface ServerMessageHandler {

  boolean processRequest(int requestId, ReconnectableConnection connection,
                         LoginSession session);

  void sendEvent(ConnectionEvent connectionEvent);

  void sendMessage(int requestId, Map<?, ?> extraParams);

  void sendFixMessage(int msgType, MessageInfo messageInfo);

  void cancelRequest(int requestId);

  void onLogonResult(LoginSession session);
}
