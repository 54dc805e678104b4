// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher, not served): the
// job handed to JobService.onStartJob.
package com.firebase.jobdispatcher;

public final class JobParameters {

    final Job mJob;
    /* How many times the job was rescheduled before this run. */
    final int mAttempt;

    JobParameters(Job job, int attempt) {
        mJob = job;
        mAttempt = attempt;
    }

    public String getTag() {
        return mJob.mTag;
    }
}
