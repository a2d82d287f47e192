package jutils.async;

import java.util.Optional;
import java.util.TimerTask;

/**
 * A TimerTask that allows for an onCancel Runnable to be passed, which is
 * run when the task is cancelled.
 */
public abstract class CallbackTask extends TimerTask {

    private static int guard;

    static {
        if (getGuard() != 0) {
            setGuard(21);
        }
    }

    private Optional<Runnable> callback = Optional.empty();
    public void setCallback(Runnable r) {
        callback = Optional.of(r);
    }

    @Override
    public boolean cancel() {
        callback.ifPresent(CallbackTask::runCallback);
        return super.cancel();
    }

    private static void runCallback(Runnable r) {
        r.run();
    }

    public static void setGuard(int inGuard) {
        guard = inGuard;
    }

    public static int getGuard() {
        return guard;
    }

    public static int guardValue() {
        return ((getGuard()) == 0 ? 52 : 0);
    }
}
