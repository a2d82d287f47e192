package stubs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obtator.iserver.IsvToken;
import obtator.jauthentication.ActionTarget;
import obtator.jauthentication.AuthenticationHandler;
import obtator.jauthentication.Authenticator;
import obtator.jauthentication.CipherProvider;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.AuthTimeoutStartegy;
import obtator.jconnection.DisconnectReason;
import obtator.jconnection.HotBackupStrategy;
import obtator.jconnection.LoginListener;
import obtator.jconnection.ReconnectableConnection;
import obtator.jconnection.ServerEndpoint;

/**
 * The login connection and the 770-781 authentication of the client against the gateway stand-in:
 * the right password ends in NS_FIX_START (the provider's onFlag, which completes the login), a
 * wrong one in the bad-password failure (onReset). The provider stands for the login's AuthClient,
 * which needs the launched program (LoginLauncher) around it.
 */
class GatewayStandInTest {
   private static GatewayStandIn gateway;
   private static int port;

   @BeforeAll
   static void startGateway() throws Exception {
      gateway = new GatewayStandIn("alice", "secret", null, "", 60);
      port = gateway.listen(0);
   }

   @AfterAll
   static void stopGateway() throws Exception {
      gateway.close();
   }

   @Test
   void rightPasswordCompletesTheLogin() throws Exception {
      List<String> calls = new CopyOnWriteArrayList<>();
      ReconnectableConnection connection = login(new LoginSession("alice", "secret", null, null), calls);
      try {
         assertTrue(await(() -> calls.contains("onFlag")), "login not completed: " + calls);
         assertFalse(calls.contains("onError"), calls.toString());
      } finally {
         connection.disconnect(null, DisconnectReason.DISCONNECT_BY_DESIGN);
      }
   }

   @Test
   void wrongPasswordIsReported() throws Exception {
      List<String> calls = new CopyOnWriteArrayList<>();
      ReconnectableConnection connection = login(new LoginSession("alice", "wrong", null, null), calls);
      try {
         assertTrue(await(() -> calls.contains("onReset")), "no authentication failure: " + calls);
         assertFalse(calls.contains("onFlag"), calls.toString());
      } finally {
         connection.disconnect(null, DisconnectReason.DISCONNECT_BY_DESIGN);
      }
   }

   /** The login window's side, as far as the connection asks it: endpoint, authenticator, errors. */
   private static ReconnectableConnection login(LoginSession session, List<String> calls) {
      // no session token of an earlier login: the password step runs
      AuthenticationHandler.clearTokens();
      Authenticator authenticator = new TestAuthenticator();
      LoginContext context = fake(LoginContext.class, calls, Map.of(
            "getConnectionDetails", new ServerEndpoint(GatewayStandIn.LOCALHOST, port),
            "getAuthenticator", authenticator));
      LoginListener listener = fake(LoginListener.class, calls, Map.of(
            "getLoginModel", context,
            "getSession", session,
            "getHotBackupStrategy", HotBackupStrategy.OFF,
            "getAuthTimeoutStrategy", AuthTimeoutStartegy.OFF));
      CipherProvider provider = fake(CipherProvider.class, calls, Map.of("getLabel", session.getUserName()));
      ReconnectableConnection connection = new ReconnectableConnection(listener, false) {
         @Override
         public void sendMessage(int requestId, LoginContext loginContext) throws IOException {
            startListening(requestId, "gateway stand-in");
            ActionTarget target = new ActionTarget(requestId, this, provider, session, loginContext);
            handleMessage(target);
            target.send();
         }
      };
      connection.connect(session);
      return connection;
   }

   private static boolean await(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
         Thread.sleep(50);
      }
      return condition.getAsBoolean();
   }

   /** An interface whose methods answer from the map, or with their default, and are recorded. */
   private static <T> T fake(Class<T> type, List<String> calls, Map<String, Object> answers) {
      InvocationHandler handler = (proxy, method, args) -> {
         switch (method.getName()) {
            case "equals":
               return proxy == args[0];
            case "hashCode":
               return System.identityHashCode(proxy);
            case "toString":
               return type.getSimpleName();
            default:
         }
         calls.add(method.getName());
         if (answers.containsKey(method.getName())) {
            return answers.get(method.getName());
         }
         if (method.isDefault()) {
            return InvocationHandler.invokeDefault(proxy, method, args);
         }
         Class<?> result = method.getReturnType();
         return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
      };
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
   }

   /** The login window's manager, of which the authentication needs only the connection it attached. */
   private static final class TestAuthenticator extends Authenticator {
      @Override
      public boolean isLoggingEnabled() {
         return false;
      }

      @Override
      public boolean isRelogin() {
         return false;
      }

      @Override
      public void onAuthenticationCompleted() {
      }

      @Override
      public void connect(IsvToken token) {
      }

      @Override
      public void process() {
      }

      @Override
      public void startup() {
      }

      @Override
      public boolean isSecondFactor() {
         return false;
      }

      @Override
      public void notifyFailure() {
      }
   }
}
