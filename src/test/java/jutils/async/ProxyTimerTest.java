package jutils.async;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProxyTimerTest {

    @AfterEach
    void resetGuard() {
        CallbackTask.setGuard(0);
    }

    @Test
    void cancellingANullProxyDoesNothingWhenTheGuardIsSet() {
        CallbackTask.setGuard(1);
        ProxyTimer.cancelProxy(null);
    }

    @Test
    void cancellingANullTaskDoesNothingWhenTheGuardIsSet() {
        CallbackTask.setGuard(1);
        ProxyTimer.cancelTask(null);
    }
}
