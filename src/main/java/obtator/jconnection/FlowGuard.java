package obtator.jconnection;

/**
 * Gates the branches of the connection dialogs: the straight path is the normal one.
 */
final class FlowGuard {
    private static boolean straight = true;

    private FlowGuard() {
    }

    static boolean isStraight() {
        return straight;
    }

    static boolean isDiverted() {
        return !straight;
    }
}
