/*
 * Pins how TimerUtil formats times. A minute count becomes hour, tens-of-minutes and minute
 * digits, and a millisecond count adds two second digits. Leading zero places are blank and
 * negatives read as zero. getTimerMessage gives h:mm:ss, m:ss, or "N Sec" under a minute.
 */
package com.zallenex.musicoff.utils;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TimerUtilTest {

    @Test
    public void minutesShowAsHourTensAndMinutesWithLeadingBlanks() {
        // 75 minutes is 1 h 15 min, giving "1", "1", "5", and 599 minutes is 9 h 59 min.
        assertArrayEquals(new String[]{"1", "1", "5"}, TimerUtil.getTimerText(75));
        assertArrayEquals(new String[]{"", "", "5"}, TimerUtil.getTimerText(5));
        assertArrayEquals(new String[]{"", "", "0"}, TimerUtil.getTimerText(0));
        assertArrayEquals(new String[]{"9", "5", "9"}, TimerUtil.getTimerText(599));
    }

    @Test
    public void countdownsShowDownToTheSecond() {
        // 3725000 ms is 3725 s, which is 1 h 02 min 05 s.
        assertArrayEquals(new String[]{"1", "0", "2", "0", "5"}, TimerUtil.getTimerText(3725000L));
        assertArrayEquals(new String[]{"", "", "", "4", "5"}, TimerUtil.getTimerText(45000L));
        assertArrayEquals(new String[]{"", "", "", "", "0"}, TimerUtil.getTimerText(-1L));

        assertEquals("2:05", TimerUtil.getTimerMessage(125000));
        assertEquals("1:02:05", TimerUtil.getTimerMessage(3725000));
        assertEquals("45 Sec", TimerUtil.getTimerMessage(45000));
        // 500 ms truncates to 0 whole seconds.
        assertEquals("0 Sec", TimerUtil.getTimerMessage(500));
        assertEquals("0 Sec", TimerUtil.getTimerMessage(-1));
    }
}
