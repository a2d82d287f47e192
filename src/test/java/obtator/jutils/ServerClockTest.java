package obtator.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerClockTest {
    private long now;

    @BeforeEach
    void fixTheClock() {
        ServerClock.setThreadProvider(() -> null);
        Calendar noon = Calendar.getInstance();
        noon.set(2026, Calendar.DECEMBER, 12, 12, 0, 0);
        now = noon.getTimeInMillis();
        ServerClock.setFixedTimeMillis(now);
        ServerClock.adjustOffset(now, null, true);
    }

    @AfterEach
    void releaseTheClock() {
        ServerClock.adjustOffset(now, null, true);
        ServerClock.setFixedTimeMillis(0);
    }

    @Test
    void serverTimeFollowsTheMessageTime() {
        ServerClock.adjustOffset(now + 5_000, null, false);
        assertEquals(5_000, ServerClock.getOffsetMillis());
        assertEquals(now + 5_000, ServerClock.getAdjustedTimeMillis());
    }

    @Test
    void anOffsetThatMovesTheDateBackIsRefusedUnlessForced() {
        Calendar justAfterMidnight = Calendar.getInstance();
        justAfterMidnight.setTimeInMillis(now);
        justAfterMidnight.set(Calendar.HOUR_OF_DAY, 0);
        justAfterMidnight.set(Calendar.MINUTE, 0);
        justAfterMidnight.set(Calendar.SECOND, 1);
        long t = justAfterMidnight.getTimeInMillis();
        ServerClock.setFixedTimeMillis(t);

        ServerClock.adjustOffset(t - 10_000, null, false);
        assertEquals(0, ServerClock.getOffsetMillis());
        ServerClock.adjustOffset(t - 10_000, null, true);
        assertEquals(-10_000, ServerClock.getOffsetMillis());
    }
}
