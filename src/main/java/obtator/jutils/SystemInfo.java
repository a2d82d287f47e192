package obtator.jutils;

/**
 * Facts about the machine the program runs on.
 */
public final class SystemInfo {
    private SystemInfo() {
    }

    /** A remote desktop (RDP) or Citrix (ICA) session, where several people use one machine. */
    public static boolean isSharedMachine() {
        String session = System.getenv("SESSIONNAME");
        return session != null && (session.startsWith("RDP-") || session.startsWith("ICA-"));
    }
}
