package obtator.trader.common.url;

import obtator.jutils.StringUtils;

/**
 * Holder of the cookbook modes: how the gateway address is looked up.
 */
public final class WebRegionMgr {

    /**
     * DEFAULT uses the host name as configured; IPV4 uses the host's IPv4 address. The ini value
     * is what jts.ini stores under Communication useCookbook; DEFAULT stores none.
     */
    public enum CookbookMode {
        DEFAULT(null),
        IPV4("ipv4");

        private final String jtsIniValue;

        CookbookMode(String jtsIniValue) {
            this.jtsIniValue = jtsIniValue;
        }

        public String jtsIniValue() {
            return jtsIniValue;
        }

        /**
         * The mode whose ini value equals the given one, ignoring case; DEFAULT for a blank or
         * unknown value.
         */
        public static CookbookMode resolve(String iniValue) {
            if (!StringUtils.isBlank(iniValue)) {
                for (CookbookMode mode : values()) {
                    if (iniValue.trim().equalsIgnoreCase(mode.jtsIniValue)) {
                        return mode;
                    }
                }
            }
            return DEFAULT;
        }

        /**
         * A cookbook sent in the misc URLs forces a lookup mode: the one it names, else IPV4.
         */
        public static CookbookMode resolveForcedModeFromMiscUrl(String cookbook) {
            CookbookMode mode = resolve(cookbook);
            return mode == DEFAULT ? IPV4 : mode;
        }
    }

    private WebRegionMgr() {
    }
}
