package obtator.jconnection;

/**
 * Creates the farm control of the login. The launcher opens no data farm connections (the
 * application it hands over to does), so its control has none to report or drop.
 */
final class FarmControlFactory {
    private FarmControlFactory() {
    }

    static FarmControl create() {
        return new FarmControl() {
            @Override
            public boolean isActive() {
                return false;
            }

            @Override
            public boolean hasFarms() {
                return false;
            }

            @Override
            public boolean isConnected() {
                return false;
            }

            @Override
            public void disconnectAll() {
            }
        };
    }
}
