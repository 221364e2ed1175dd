/*
 * Groups incoming readings into one-minute sums and, after each completed minute, decides whether
 * recent minutes pass the auto music-off test. addValue adds to currentSum until a minute has
 * passed since startTime. It then stores the sum at index size and calls checkAutoMusicOff before
 * advancing size, so the checks treat index size as the newest entry. The checks scan windows of
 * recent minutes through findMin and the two checkTableMinMax overloads, and the table grows by
 * 300 slots whenever it fills.
 */
package com.zallenex.musicoff.models;

import com.zallenex.musicoff.utils.MOLog;

public class SensorTable {

    /**
     * Initial capacity and also the growth step.
     */
    private int sensorTableMinNum = 300;
    private double[] sensorTable = new double[sensorTableMinNum];
    private long startTime;
    /**
     * Number of completed minutes; it is also the slot that takes the next sum.
     */
    private int size;
    private double currentSum;

    public SensorTable(long s_time) {
        startTime = s_time;
        currentSum = 0;
        size = 0;
    }

    // Accumulates values and stores one sum per minute; returns whether auto music off should trigger
    public boolean addValue(double speed, long time){
        // Example: with startTime 0, a sample at 59,999 is only added to the sum. One at 60,000
        // closes the minute and is included in that minute's sum.
        if(time - startTime < 60 * 1000){
            currentSum += speed;
            return false;
        }
        else{
            currentSum += speed;
            if(size >= sensorTable.length){
                lengthenTable();
            }
            sensorTable[size] = currentSum;

            MOLog.d("Service : size : " + size + ", sum : " + sensorTable[size]);

            boolean result = checkAutoMusicOff();

            currentSum = 0;
            size++;
            // The next minute starts at this sample's time, so a gap of several minutes still
            // yields one entry.
            startTime = time;
            return result;
        }
    }

    private boolean checkAutoMusicOff() {
        boolean result = false;

        final int sLong = 20;
        final int sShort = 7;
        final double AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_1 = 10000;
        final int AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_1_CHANCES = 1;
        final double AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_2 = 30000;
        final int AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_2_CHANCES = 1;
        final int AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_2_CHANCES = 0;
        final double AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_3_THRESHOLD = 1000;

        // Needs at least 15 entries (indices 0..14), and then all three tests must hold. Over the
        // last 20, at most one entry is more than 10000 above the minimum while under 30000, and
        // at most one exceeds 30000. Over the last 7, none is more than 10000 above the minimum.
        // The 20-entry minimum must also exceed 1000.
        if(size > 13){
            if( checkTableMinMax(sLong, AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_1, AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_1_CHANCES,
                    AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_2,AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_2_CHANCES)){
                if(checkTableMinMax(sShort, AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_1_1, AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_2_CHANCES)){
                    if(findMin(sLong) > AUTO_SLEEP_MUSIC_OFF_SENSITIVITY_3_THRESHOLD){
                        result = true;
                    }
                }
            }
        }

        return result;
    }



    // True if at most `chance` entries in the window exceed the window minimum by more than thresHold
    private boolean checkTableMinMax(int timeInterval, double thresHold, int chance) {
        int check = 0;
        double min = findMin(timeInterval);

        // The window is the last timeInterval entries ending at index size; for example, size 25
        // with interval 20 covers indices 6..25. With fewer entries, the scan covers indices 0 to
        // size.
        if (size + 1 >= timeInterval) {
            for (int i = size + 1 - timeInterval; i <= size; i++) {
                if ((sensorTable[i] - min) > thresHold) {
                    check++;
                }
            }
        } else {
            for (int i = 0; i <= size; i++) {
                if ((sensorTable[i] - min) > thresHold) {
                    check++;
                }
            }
        }
        return (check <= chance);
    }

    // As above for entries below max, and additionally at most maxChance entries above max
    private boolean checkTableMinMax(int timeInterval, double thresHold, int chance, double max, int maxChance) {
        int check = 0;
        int maxCheck = 0;
        double min = findMin(timeInterval);


        if (size + 1 >= timeInterval) {
            for (int i = size + 1 - timeInterval; i <= size; i++) {
                // An entry exactly equal to max falls in neither count.
                if (((sensorTable[i] - min) > thresHold) && (sensorTable[i] < max)){
                    check++;
                }
                if(sensorTable[i] > max){
                    maxCheck++;
                }
            }
        } else {
            for (int i = 0; i <= size; i++) {
                if (((sensorTable[i] - min) > thresHold) && (sensorTable[i] < max)){
                    check++;
                }
                if(sensorTable[i] > max){
                    maxCheck++;
                }
            }
        }
        return (check <= chance && maxCheck <= maxChance);
    }

    /**
     * Scans the same window as the checks: for example, size 10 with interval 7 covers indices
     * 4..10, and with fewer entries the scan covers 0..size.
     */
    private double findMin(int timeInterval) {
        double min;

        if (size + 1 >= timeInterval) {
            min = sensorTable[size + 1 - timeInterval];
            for (int i = size + 1 - timeInterval; i <= size; i++) {
                if (sensorTable[i] < min) {
                    min = sensorTable[i];
                }
            }
            return min;
        } else {
            min = sensorTable[0];
            for (int i = 0; i <= size; i++) {
                if (sensorTable[i] < min) {
                    min = sensorTable[i];
                }
            }
            return min;
        }
    }

    /**
     * Keeps existing entries and adds 300 slots, for example growing from 300 to 600; addValue
     * calls it once size reaches the length.
     */
    private void lengthenTable() {
        double[] temp = new double[sensorTable.length + sensorTableMinNum];
        System.arraycopy(sensorTable, 0, temp, 0, sensorTable.length);
        sensorTable = temp;
    }
}
