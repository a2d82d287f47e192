/*
 * Holds the primary and secondary addresses as static state. On configure it derives the demo-mode
 * settings from whether the primary address starts with "9999", then queues a version-text refresh
 * of the splash screen.
 */
package obtator.jfix;

import obtator.feature.welcome.WelcomeScreenManager;
import obtator.feature.welcome.WelcomeSplashScreen;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class ProxySettings
{
    private static String  primaryAddress    = null;
    private static String  secondaryAddress  = null;
    /**
     * Only returned by its getter; configure never changes it.
     */
    private static String  defaultPort       = "9050";
    private static final String DEMO_PORT_PREFIX = "9999";

    public static String getSecondaryAddress()
    {
        return secondaryAddress;
    }

    public static String getPrimaryAddress()
    {
        return primaryAddress;
    }
    
	public static String getDefaultPort()
	{
		return defaultPort;
	}

	/**
	 * Stores the primary and secondary addresses.
	 */
	public static void configure(final String newPrimary, final String newSecondary)
	{
		// Read once so that both branches below see the same mode.
		boolean doEncoding = FixMessage.isEncoding();
		
		primaryAddress   = newPrimary;   
		secondaryAddress = newSecondary; 
		
		if (doEncoding)
		{
			// Encoding example: "99991" turns demo mode off and disallows it, while "9999" alone
			// or a null address changes nothing.
			if (primaryAddress != null && primaryAddress.startsWith(DEMO_PORT_PREFIX)
					&& primaryAddress.length() > DEMO_PORT_PREFIX.length()) {
			    JtsIniSettings.setDemoModeAllowed(false);
			    JtsIniSettings.setDemoMode(false);
			}
		}
		else
		{
			// Not encoding: demo mode simply follows the prefix test, so "9999" itself enables it.
			JtsIniSettings.setDemoMode(primaryAddress != null && primaryAddress.startsWith(DEMO_PORT_PREFIX));  
		}

		WelcomeSplashScreen splashScreen = WelcomeScreenManager.getSplashScreen();
		
		if (doEncoding)
		{
			if (splashScreen != null) 
		    {
		        // The refresh is queued through invokeLater rather than run here, and is skipped
		        // when no splash screen exists.
		        StringUtils.invokeLater(new DeferredAction(splashScreen));
		    }
        
	        Logs.logInfoMessage(newSecondary);
		}
    }
}
