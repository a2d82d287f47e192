/*
 * Runnable that refreshes a splash screen's version text when run; ProxySettings hands it to
 * StringUtils.invokeLater.
 */
package obtator.jfix;

import obtator.feature.welcome.WelcomeSplashScreen;

final class DeferredAction implements Runnable
{
    final WelcomeSplashScreen target;
    DeferredAction(WelcomeSplashScreen source)
    {
        target = source;
    }

    @Override
    public void run()
    {
        target.updateVersionText();
    }
}
