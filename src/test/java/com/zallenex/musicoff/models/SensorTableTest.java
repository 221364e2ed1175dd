package com.zallenex.musicoff.models;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SensorTableTest {
    private static final long MINUTE = 60 * 1000;

    /** Closes `minutes` one-minute buckets from minute `from` on, each summing to `sum`. */
    private static boolean minutes(SensorTable table, int from, int minutes, double sum) {
        boolean result = false;
        for (int minute = from; minute < from + minutes; minute++) {
            table.addValue(sum / 2, minute * MINUTE + 1000);
            result = table.addValue(sum / 2, (minute + 1) * MINUTE);
        }
        return result;
    }

    @Test
    public void fifteenSettledMinutesEndTheWait() {
        SensorTable table = new SensorTable(0);
        assertFalse(table.addValue(50000, 59999));
        assertFalse(minutes(new SensorTable(0), 0, 14, 2000));
        assertTrue(minutes(new SensorTable(0), 0, 15, 2000));
    }

    @Test
    public void movementOrSilenceKeepsTheWaitGoing() {
        // A spike of more than 10000 over the quietest minute within the last seven.
        SensorTable spike = new SensorTable(0);
        minutes(spike, 0, 12, 2000);
        minutes(spike, 12, 1, 13000);
        assertFalse(minutes(spike, 13, 2, 2000));

        // Two minutes above 30000 among the last twenty.
        SensorTable strong = new SensorTable(0);
        minutes(strong, 0, 2, 40000);
        assertFalse(minutes(strong, 2, 18, 2000));

        // No minute may sum to 1000 or less: the sensor has to be reading.
        SensorTable silent = new SensorTable(0);
        minutes(silent, 0, 1, 900);
        assertFalse(minutes(silent, 1, 19, 2000));
        assertTrue(minutes(silent, 20, 1, 2000));
    }

    @Test
    public void aNightLongerThanTheFirstTableKeepsCounting() {
        SensorTable table = new SensorTable(0);
        minutes(table, 0, 300, 50000);
        assertTrue(minutes(table, 300, 20, 2000));
    }
}
