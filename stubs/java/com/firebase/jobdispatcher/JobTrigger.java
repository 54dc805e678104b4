// Stand-in for com.firebase.jobdispatcher.JobTrigger (Firebase JobDispatcher, not served):
// when a scheduled job may run.
package com.firebase.jobdispatcher;

public class JobTrigger {

    /**
     * Run between windowStart and windowEnd seconds after scheduling; this stand-in runs the job
     * as the window opens.
     */
    public static final class ExecutionWindowTrigger extends JobTrigger {

        private final int mWindowStart;

        ExecutionWindowTrigger(int windowStart) {
            mWindowStart = windowStart;
        }

        public int getWindowStart() {
            return mWindowStart;
        }
    }
}
