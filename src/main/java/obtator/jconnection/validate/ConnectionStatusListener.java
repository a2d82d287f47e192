/*
 * Passes a connectivity check result to the welcome screen's connection-down flag. It does so only
 * while the owning monitor still reports, as its current validator, the one this listener was
 * built for.
 */
package obtator.jconnection.validate;

import obtator.feature.welcome.WelcomeScreenManager;

class ConnectionStatusListener implements ConnectivityResultListener
{
    final IspConnectivityValidator expected;
    final NetworkMonitor  owner;
    
    ConnectionStatusListener(NetworkMonitor owner,
                             IspConnectivityValidator expected)
    {
        this.owner    = owner;
        this.expected = expected;
    }
    
    @Override
    public void onResult(INetworkConnectivityAcceptor.NetworkConnectivityStatus statusOfValidationRequest)
    {
        // only the validator that is still current may report
        if (NetworkMonitor.getValidatorOf(owner) == expected) {
            // Any status other than CONNECTION_DOWN clears the flag.
            WelcomeScreenManager.setConnectionDown(statusOfValidationRequest == INetworkConnectivityAcceptor.NetworkConnectivityStatus.CONNECTION_DOWN);
        }
    }
}
