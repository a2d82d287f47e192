package obtator.jclient;

/**
 * The state of the notice about second-factor authentication (Logon/dsaAdInfo): whether it is
 * shown, was shown or was hidden by the user, and when it was last shown. Changes stay pending
 * until they are saved.
 */
public class AdInfoHolder {
    public static final int NEW = 0;
    public static final int SHOWN = 1;
    public static final int HIDDEN = 2;
    private int mode;
    private long lastShown;
    private final boolean valid;
    private boolean pending;

    AdInfoHolder(int mode, long lastShown, boolean valid) {
        this.mode = mode;
        this.lastShown = lastShown;
        this.valid = valid;
    }

    /** The user has not hidden the notice. */
    public boolean isEnabled() {
        return this.mode != HIDDEN;
    }

    /** The stored value could be read. */
    public boolean isValid() {
        return this.valid;
    }

    /** Something changed since the last save. */
    public boolean isChanged() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            this.pending = true;
        }
    }

    public boolean wasShown() {
        return this.mode == SHOWN;
    }

    public void markShown() {
        this.setMode(SHOWN);
        this.refresh();
    }

    /** The notice was shown again just now. */
    public void refresh() {
        this.lastShown = System.currentTimeMillis();
        this.pending = true;
    }

    /** "mode,last shown time", as AdInfoParser reads it. */
    public String encode() {
        return this.mode + "," + this.lastShown;
    }
}
