// Stand-in for com.firebase.jobdispatcher.Trigger (Firebase JobDispatcher, not served): builds
// job triggers.
package com.firebase.jobdispatcher;

public final class Trigger {

    private Trigger() {
    }

    /**
     * A trigger for a job that runs between windowStart and windowEnd seconds from now.
     */
    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Invalid execution window " + windowStart + ".." + windowEnd);
        }
        return new JobTrigger.ExecutionWindowTrigger(windowStart);
    }
}
