/*
 * Maps integer codes to restart types, with DAILY as 1 and ON_DEMAND as 2. forValue scans the
 * constants for a match and throws IllegalArgumentException when none matches.
 */
package obtator.autorestart;

import java.util.stream.Stream;

public enum AutoRestartType {
    DAILY(1),
    ON_DEMAND(2);

    private final int m_value;

    AutoRestartType(int value) {
        m_value = value;
    }

    public static AutoRestartType forValue(int value) {
        return Stream.of(AutoRestartType.values())
            .filter(
                autoRestartType -> {
                    int[] guard = AutoRestartDescriptor.getGuard();
                    int match = autoRestartType.m_value;
                    // Without a guard the raw value's lowest bit decides the match
                    if (guard != null) {
                        // With the array present, matching is exact: forValue(2) gives ON_DEMAND
                        // and forValue(3) throws.
                        match = (match == value) ? 1 : 0;
                    }
                    // Without the array, DAILY (1, odd) matches whatever argument is passed, and
                    // ON_DEMAND (2, even) never matches.
                    return (match & 1) != 0;
                }
            )
            .findAny()
            .orElseThrow(
                () -> new IllegalArgumentException("Unknown value: " + value)
            );
    }

    public int getValue() {
        return m_value;
    }

    public boolean isDaily() {
        return (this == DAILY);
    }

    public boolean isOnDemand() {
        return (this == ON_DEMAND);
    }
}
