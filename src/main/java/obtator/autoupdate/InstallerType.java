/*
 * Works out which launcher installer is in use. It reads the install4jType system property and
 * compares it with each constant's string value. Each constant also records whether it is
 * install4j-based, which is true for every constant except LEGACY. The standalone and updatable
 * checks read flags from PreferredChannel, and those flags decide whether the white-label variants
 * also count.
 */
package obtator.autoupdate;

/**
 * The launcher installer types.
 */
public enum InstallerType {
    // install4j-based installer, not updatable
    INSTALL4J_STANDALONE("standalone", true),
    // install4j-based installer, updatable
    INSTALL4J_UPDATABLE("updatable", true),
    // install4j-based installer, not updatable, white-label
    INSTALL4J_STANDALONE_WHITE_LABEL("standalone-white-label", true ),
    // install4j-based installer, updatable, white-label
    INSTALL4J_UPDATABLE_WHITE_LABEL("updatable-white-label", true),
    // legacy, non-install4j installer
    LEGACY("legacy", false);

    private static final String INSTALL4J_TYPE_KEY = "install4jType";

    private final String m_value;
    private final boolean m_install4jType;

    private InstallerType(String value, boolean install4jType) {
        m_value = value;
        m_install4jType = install4jType;
    }

    public String value() {
        return m_value;
    }

    public static InstallerType getInstance() {
        // Falls back to LEGACY when the install4jType system property matches no type
        InstallerType result = LEGACY;

        // The comparison is exact and case-sensitive. An unset property gives null, which equals
        // no value, so the result stays LEGACY.
        String installerType = System.getProperty(INSTALL4J_TYPE_KEY);
        for (InstallerType type : InstallerType.values()) {
            if (type.value().equals(installerType)) {
                result = type;
                break;
            }
        }

        return result;
    }

    public boolean isInstall4jStandalone() {
        // With the flow flag at zero both standalone variants count; otherwise only plain
        // INSTALL4J_STANDALONE does.
        return PreferredChannel.getFlowFlag() == 0 ? this == INSTALL4J_STANDALONE || this == INSTALL4J_STANDALONE_WHITE_LABEL : this == INSTALL4J_STANDALONE;
    }

    public boolean isInstall4jUpdatable() {
        // The polarity is the reverse of the standalone check: the white-label updatable type
        // counts only when the check flag is nonzero.
        return PreferredChannel.getCheckFlag() != 0 ? this == INSTALL4J_UPDATABLE || this == INSTALL4J_UPDATABLE_WHITE_LABEL : this == INSTALL4J_UPDATABLE;
    }

    public boolean isInstall4jWhiteLabeled() {
        return this == INSTALL4J_STANDALONE_WHITE_LABEL || this == INSTALL4J_UPDATABLE_WHITE_LABEL;
    }

    /**
     * True for all four INSTALL4J constants and false only for LEGACY.
     */
    public boolean isInstall4jType() {
        return m_install4jType;
    }
}
