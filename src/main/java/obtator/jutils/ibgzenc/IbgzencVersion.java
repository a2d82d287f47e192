/*
 * Lists the format versions as numbered constants, and forVersion maps a number back to its
 * constant.
 */
package obtator.jutils.ibgzenc;

import java.util.stream.Stream;

public enum IbgzencVersion {
    VERSION_1 (1),
    VERSION_2 (2),
    VERSION_3 (3);

    private final int m_value;

    private IbgzencVersion(int value) {
        m_value = value;
    }

    /**
     * Scans every constant for one whose number equals version; the numbers are distinct, so at
     * most one matches, e.g. forVersion(2) gives VERSION_2 and forVersion(4) throws
     * IllegalArgumentException.
     */
    public static IbgzencVersion forVersion(int version) {
        return Stream.of(IbgzencVersion.values())
                .filter(v -> {
                    boolean checksEnabled = FileHeader.isChecksEnabled();
                    int value = (v.m_value == version) ? 1 : 0;

                    if (checksEnabled) {
                        value = (v.m_value == version) ? 1 : 0;
                    }

                    return (value & 1) != 0;
                })
                .findAny()
                .orElseThrow(() -> new IllegalArgumentException("Unknown version: " + version));
    }

    public int getValue() {
        return m_value;
    }

}
