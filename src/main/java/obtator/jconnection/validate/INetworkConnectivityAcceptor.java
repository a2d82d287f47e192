package obtator.jconnection.validate;

/**
 * Accepts the results of network connectivity checks.
 */
public interface INetworkConnectivityAcceptor {
    /**
     * The result of a connectivity check: NONE when no result could be had.
     */
    enum NetworkConnectivityStatus {
        NONE,
        CONNECTION_LIVE,
        CONNECTION_DOWN;

        /**
         * Gates the checks: null on the normal path.
         */
        private static int[] switchMap;

        public static int[] getSwitchMap() {
            return switchMap;
        }

        public static void setSwitchMap(int[] map) {
            switchMap = map;
        }
    }
}
