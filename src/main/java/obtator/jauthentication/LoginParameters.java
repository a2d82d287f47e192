package obtator.jauthentication;

import java.util.List;

/**
 * The token choices a code prompt offers.
 */
public interface LoginParameters {
   boolean hasSingleAccount();

   List<TokenProtocol> getAccountTypes();
}
