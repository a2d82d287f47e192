package obtator.jclient.login;

import java.util.Properties;

import obtator.jsetting.JtsIniSettings;

/**
 *
 * Holds login settings, ini settings and properties together.
 *
 */
public class LoginContextBundle {

    private TwsLoginSettings contextInfo;
    private JtsIniSettings settings;
    private Properties properties;

    /**
     * Returns the login settings.
     * @return context information
     */
    public TwsLoginSettings getContextInfo() {
        return contextInfo;
    }

    /**
     * Returns the ini settings.
     * @return settings
     */
    public JtsIniSettings getSettings() {
        return settings;
    }

    /**
     * Returns the properties.
     * @return properties
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * Creates a new instance of {@link LoginContextBundle}
     * @param contextInfo login settings
     * @param settings ini settings
     * @param properties properties
     */
    public LoginContextBundle(TwsLoginSettings contextInfo,
                              JtsIniSettings settings, Properties properties) {
        this.contextInfo = contextInfo;
        this.settings = settings;
        this.properties = properties;
    }

}
