package obtator.jauthentication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** The connect request (521): its flag word and the optional fields in flag order. */
class NsConnectRequestTest {

   /** A provider whose abstract queries give the security mode and subject, else nothing. */
   private static CipherProvider provider(SecurityMode mode, String subject) {
      return (CipherProvider) Proxy.newProxyInstance(CipherProvider.class.getClassLoader(), new Class<?>[] { CipherProvider.class },
            (proxy, method, args) -> {
               if (method.isDefault()) {
                  return InvocationHandler.invokeDefault(proxy, method, args);
               }
               switch (method.getName()) {
                  case "getSecurityMode":
                     return mode;
                  case "getLabel":
                     return subject;
                  default:
                     return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
               }
            });
   }

   @Test
   void optionalFieldsFollowTheirFlagsInOrder() {
      AuthParameters options = new AuthParameters().setKeepTokens(2);
      NsConnectRequest request = new NsConnectRequest(35, 43, "sess", true, false, options, true, false,
            provider(SecurityMode.SECURE, "subj"), false, null);
      // 1 redirect, 4 hardware (negotiated 43), 8 version, 32 security, 128 subject, 2048 client,
      // 1 << 23 keep tokens.
      int flags = 1 | 4 | 8 | 32 | 128 | 2048 | (1 << 23);
      assertEquals("#%#%000035;521;sess;" + flags + ";43;20;sec;subj;2;", request.encode());
   }

   @Test
   void plainRequestHasOnlyTheVersionField() {
      NsConnectRequest request = new NsConnectRequest(35, 35, "sess", false, false, new AuthParameters(), false, false,
            provider(null, null), false, null);
      assertEquals("#%#%000035;521;sess;8;20;", request.encode());
   }
}
