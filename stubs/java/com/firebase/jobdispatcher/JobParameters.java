// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher, not served): the
// job handed to JobService.onStartJob.
package com.firebase.jobdispatcher;

public final class JobParameters {

    private final String mTag;

    JobParameters(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
