package obtator.jclient;

/**
 * Reads the stored state of the second-factor notice (Logon/dsaAdInfo, "mode,last shown time").
 * No value gives a new notice; a value that cannot be read gives one that is not valid, so it is
 * not written back.
 */
public final class AdInfoParser {

    private AdInfoParser() {
    }

    public static AdInfoHolder parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new AdInfoHolder(AdInfoHolder.NEW, 0, true);
        }
        String[] parts = value.trim().split(",");
        try {
            int mode = Integer.parseInt(parts[0].trim());
            long lastShown = parts.length > 1 ? Long.parseLong(parts[1].trim()) : 0;
            if (mode < AdInfoHolder.NEW || mode > AdInfoHolder.HIDDEN) {
                return new AdInfoHolder(AdInfoHolder.NEW, 0, false);
            }
            return new AdInfoHolder(mode, lastShown, true);
        } catch (NumberFormatException e) {
            return new AdInfoHolder(AdInfoHolder.NEW, 0, false);
        }
    }
}
