package obtator.autoupdate;

import mivalia.DontObfuscate;
import mivalia.DontObfuscateMethod;

/**
 * The application uses this service to:
 * <ul>
 * <li>Determine the preferred channel
 * <li>Restart the JVM
 * <li>Check for updates
 * </ul>
 * There are two implementations: an install4j-based one and a dummy one.
 * <p>
 * See {@link AutoUpdateServiceProvider} for details.
 */
public interface IAutoUpdateService extends DontObfuscate {
    /**
     * Returns the user's preferred channel.
     *
     * @return
     *      The user's preferred channel.
     */
    @DontObfuscateMethod
    PreferredChannel getPreferredChannel();

    /**
     * Returns <b>true</b> if the Nightly channel is enabled.
     *
     * @return
     *      <b>True</b> if the Nightly channel is enabled.
     */
    @DontObfuscateMethod
    boolean isNightlyChannelEnabled();

    /**
     * Restarts the JVM using the given channel.
     *
     * @param selectedChannel
     *      The channel to pass to the auto update service.
     * @throws AutoUpdateException
     *      If an auto update-related exception occurs.
     */
    @DontObfuscateMethod
    void restartJvm(PreferredChannel selectedChannel) throws AutoUpdateException;

    /**
     * Restarts the JVM using the given channel.
     *
     * @param selectedChannel
     *      The channel to pass to the auto update service.
     * @param skipUpdateCheck
     *      When set to <b>true</b> the JVM is restarted without checking for updates.
     * @throws AutoUpdateException
     *      If an auto update-related exception occurs.
     */
    @DontObfuscateMethod
    void restartJvm(PreferredChannel selectedChannel, boolean skipUpdateCheck) throws AutoUpdateException;

    /**
     * Restarts the JVM for the given user.
     *
     * @param obfuscatedLoginName
     *      The obfuscated login name of the user.
     * @throws AutoUpdateException
     *      If an auto update-related exception occurs.
     */
    @DontObfuscateMethod
    void restartJvm(String obfuscatedLoginName) throws AutoUpdateException;

    /**
     * Restarts the JVM for the given user.
     *
     * @param obfuscatedLoginName
     *      The obfuscated login name of the user.
     * @param skipUpdateCheck
     *      When set to <b>true</b> the JVM is restarted without checking for updates.
     * @throws AutoUpdateException
     *      If an auto update-related exception occurs.
     */
    @DontObfuscateMethod
    void restartJvm(String obfuscatedLoginName, boolean skipUpdateCheck) throws AutoUpdateException;

    /**
     * Checks for the available updates.
     *
     * @throws InstalledLaunchersRunningException
     *      If instance(s) running.
     * @throws UpdateFailedException
     *      If failed to update.
     */
    @DontObfuscateMethod
    void checkForUpdate()  throws InstalledLaunchersRunningException, UpdateFailedException;

    /**
     * Checks whether the installed launchers are running.
     *
     * @return
     *      <b>True</b> if the installed launchers are running.
     */
    @DontObfuscateMethod
    boolean areInstalledLaunchersRunning();
}
