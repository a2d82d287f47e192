package obtator.autoupdate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A dummy implementation of {@link IAutoUpdateService} interface that only writes log messages, exits the JVM on restart
 * and can simulate an update error.
 */
public class DummyAutoUpdateService implements IAutoUpdateService {
    private static final Logger log = LogManager.getLogger(DummyAutoUpdateService.class);

    private static final String CHANNEL_PROPERTY = "qa.channel";
    private static final String SIMULATE_UPDATE_ERROR_PROPERTY = "qa.simulateUpdateError";

    /**
     * @inheritDoc
     */
    @Override
    public PreferredChannel getPreferredChannel() {
        // The check flag decides whether the qa.channel value is upper-cased; BETA serves as the
        // fallback.
        int checkFlag = PreferredChannel.getCheckFlag();
        PreferredChannel channel = PreferredChannel.BETA;
        PreferredChannel predefinedChannel = null;

        String predefinedChannelName = System.getProperty(CHANNEL_PROPERTY);

        // With the flag at zero the property is read even if absent; a missing or unknown name is
        // logged, and BETA is returned.
        if (checkFlag == 0 || predefinedChannelName != null) {
            try {
                // With the flag set, the name is upper-cased, so "alpha" picks ALPHA.
                String channelName = checkFlag != 0 ? predefinedChannelName.toUpperCase() : predefinedChannelName;
                predefinedChannel = PreferredChannel.valueOf(channelName);
            } catch (IllegalArgumentException | NullPointerException e) {
                log.error("Invalid preferred channel '{}' specified in the '{}' system property. Using the default one ('{}').", predefinedChannelName, CHANNEL_PROPERTY, channel.name().toLowerCase());
            }
        }

        if (checkFlag != 0) {
            if (predefinedChannel != null) {
                channel = predefinedChannel;
            }
            return channel;
        }

        return predefinedChannel != null ? predefinedChannel : channel;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isNightlyChannelEnabled() {
        return false;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void restartJvm(PreferredChannel selectedChannel) {
        restartJvm(selectedChannel, false);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void restartJvm(PreferredChannel selectedChannel, boolean skipUpdateCheck) {
        // Logs and ends the process with status 0 without starting a new JVM, so code after this
        // call does not run.
        log.debug("Restarting JVM [channel={},skipUpdateCheck={}]...", selectedChannel, skipUpdateCheck);
        System.exit(0);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void restartJvm(String obfuscatedLoginName) {
        restartJvm(obfuscatedLoginName, false);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void restartJvm(String obfuscatedLoginName, boolean singleSession) {
        log.debug("Restarting JVM [obfuscatedLoginName={},skipUpdateCheck={}]...", obfuscatedLoginName, singleSession);
        System.exit(0);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void checkForUpdate() throws UpdateFailedException {
        log.debug("Checking for an update...");

        // Set -Dqa.simulateUpdateError=true to exercise the retry dialog; any other value or no
        // value lets the check pass.
        if (Boolean.getBoolean(SIMULATE_UPDATE_ERROR_PROPERTY)) {
            throw new UpdateFailedException("Update failed (simulated)");
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean areInstalledLaunchersRunning() {
        return false;
    }
}
