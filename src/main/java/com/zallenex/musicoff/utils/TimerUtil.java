/*
 * Splits a duration into digit strings for a display and formats it as compact text. Leading units
 * that are zero come out empty or are left out, so no leading zeros are shown, and an exactly zero
 * duration still shows a single 0.
 */
package com.zallenex.musicoff.utils;

/**
 * Timer Util
 */
public class TimerUtil {

  /**
   * Get timer text array
   */
  public static String[] getTimerText(int timerTime) {
    // Takes minutes and returns hours, tens of minutes and minutes: 125 gives {"2","0","5"}, 7
    // gives {"","","7"}.
    String[] strNumbers = new String[3];

    int hours = (timerTime - timerTime % 60) / 60;
    if (0 == hours) strNumbers[0] = ""; else strNumbers[0] = hours + "";

    int ten_mins = ((timerTime % 60) - (timerTime % 60) % 10) / 10;
    if (0 == hours && 0 == ten_mins) strNumbers[1] = ""; else strNumbers[1] = ten_mins + "";

    int mins = (timerTime % 60) % 10;
    if (0 == hours && 0 == ten_mins && 0 == mins) strNumbers[2] = ""; else strNumbers[2] = mins + "";

    // A zero input would leave every slot empty, so the last one is forced to "0".
    if (0 == timerTime) strNumbers[2] = "0";

    return strNumbers;
  }

  public static String[] getTimerText(long timerTime) {
    String[] strNumbers = new String[5];

    // Takes milliseconds and returns five slots, hours through single seconds: 125000 gives
    // {"","","2","0","5"}.
    int timerTimeMin = (int)(timerTime/60000);
    int hours = (timerTimeMin - timerTimeMin % 60) / 60;
    if (0 == hours) strNumbers[0] = ""; else strNumbers[0] = hours + "";

    int ten_mins = ((timerTimeMin % 60) - (timerTimeMin % 60) % 10) / 10;
    if (0 == hours && 0 == ten_mins) strNumbers[1] = ""; else strNumbers[1] = ten_mins + "";

    int mins = (timerTimeMin % 60) % 10;
    if (0 == hours && 0 == ten_mins && 0 == mins) strNumbers[2] = ""; else strNumbers[2] = mins + "";

    int timerTimeSec = (int)(timerTime%60000);
    int ten_secs = (timerTimeSec - timerTimeSec % 10000) / 10000;
    if (0 == hours && 0 == ten_mins && 0 == mins && 0 == ten_secs) strNumbers[3] = ""; else strNumbers[3] = ten_secs + "";

    int secs = (timerTimeSec%10000) / 1000;
    if (0 == hours && 0 == ten_mins && 0 == mins && 0 == ten_secs && 0 == secs) strNumbers[4] = ""; else strNumbers[4] = secs + "";

    // Any zero or negative time shows "0" in the seconds slot.
    if (timerTime <= 0) strNumbers[4] = "0";

    return strNumbers;
  }

  /**
   * Get MIN:SEC
   */
  public static String getTimerMessage(long timeLeft) {
    // timeLeft is narrowed to int before the division, which gives whole minutes.
    int leftTime = (int)timeLeft / 60000;
    String timeMessage = "";
    int hours = (leftTime - (leftTime % 60)) / 60;
    if (0 != hours) {
      timeMessage = timeMessage + hours + ":" ;
    }

    int ten_mins = ((leftTime % 60) - (leftTime % 60) % 10) / 10;

    if (0 != hours || 0 != ten_mins) {
      timeMessage = timeMessage + ten_mins;
    }

    int mins = (leftTime % 60) % 10;
    if (0 != hours || 0 != ten_mins || 0 != mins) {
      timeMessage = timeMessage + mins + ":";
    }

    // Tens of seconds within the current minute: 125000 leaves 5000 ms, giving 0, which is still
    // appended because minutes are present, as in "2:05".
    int ten_secs = (int)((timeLeft % 60000) - (timeLeft % 60000) % 10) / 10000;
    if (0 != hours || 0 != ten_mins || 0 != mins || 0 != ten_secs) {
      timeMessage = timeMessage + ten_secs;
    }

    int secs = (int)(timeLeft % 10000) / 1000;
    if (0 != hours || 0 != ten_mins || 0 != mins || 0 != ten_secs || 0 != secs) {
      timeMessage = timeMessage + secs;
    }

    // Under one minute a " Sec" suffix is added instead of a minute part: 45000 gives "45 Sec" and
    // 5000 gives "5 Sec".
    if (0 == hours && 0 == ten_mins && 0 == mins) {
      timeMessage = timeMessage + " Sec";
    }

    // When every unit is zero, including times under one second, the text is replaced with "0
    // Sec".
    if (0 == hours && 0 == ten_mins && 0 == mins && 0 == ten_secs && 0 == secs) {
      timeMessage = "0 Sec";
    }

    return timeMessage;
  }
}
