package com.calberio.legam.helpers;

import android.util.Log;

import java.util.Date;
import java.util.concurrent.TimeUnit;

// A common helper for measuring the daily app usage duration
public class DailyUsageHelper {
    private final String LOG_TAG = "DailyUsageHelper";

    private boolean isStarted = false;

    /**
     * A startTime of 0 marks the timer as paused.
     */
    private long startTime = 0;
    private long totalTime = 0;

    public DailyUsageHelper() {
    }

    // Start the report timer
    public void start() {
        // A second start does not reset the running span.
        if (isStarted) {
            return;
        }

        startTime = new Date().getTime();
        isStarted = true;
    }

    // Pause the report timer
    public void pause() {
        if (!isStarted || startTime == 0) {
            return;
        }

        // This adds the running span, and the zero start time marks the timer as paused.
        totalTime += new Date().getTime() - startTime;
        startTime = 0;
    }

    // Resume the report timer
    public void resume() {
        if (!isStarted) {
            return;
        }

        startTime = new Date().getTime();
    }

    // Stop the report timer and submit report
    public void stopAndSubmitReport() {
        if (!isStarted) {
            return;
        }

        long reportTime = new Date().getTime();
        // A start time of 0 means the timer is paused
        if (startTime != 0) {
            totalTime += reportTime - startTime;
        }

        // For example, a totalTime of 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as
        // "2m 05s".
        long duration = totalTime / 1000;
        String formattedReportTime = String.format(
                "%dm %02ds",
                    TimeUnit.MILLISECONDS.toMinutes(totalTime),
                    duration % 60
        );

        Log.d(LOG_TAG, "Using the app for: " + formattedReportTime);
        isStarted = false;
        startTime = totalTime = 0;
    }
}
