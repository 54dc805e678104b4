// Stand-in for com.firebase.jobdispatcher.Job (Firebase JobDispatcher, not served): a job's
// service, tag and trigger.
package com.firebase.jobdispatcher;

public final class Job {

    final Class<? extends JobService> mService;
    final String mTag;
    final JobTrigger.ExecutionWindowTrigger mTrigger;
    final boolean mReplaceCurrent;

    private Job(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mTrigger = builder.mTrigger;
        mReplaceCurrent = builder.mReplaceCurrent;
    }

    public static final class Builder {

        private Class<? extends JobService> mService;
        private String mTag;
        private JobTrigger.ExecutionWindowTrigger mTrigger;
        private boolean mReplaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        /**
         * Only execution windows are supported here.
         */
        public Builder setTrigger(JobTrigger trigger) {
            // Any other trigger kind fails this cast with a ClassCastException, whereas the
            // library's builder also accepts its immediate and content-URI triggers.
            mTrigger = (JobTrigger.ExecutionWindowTrigger) trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            mReplaceCurrent = replaceCurrent;
            return this;
        }

        public Job build() {
            if (mService == null || mTag == null || mTrigger == null) {
                throw new IllegalStateException("A job needs a service, a tag and a trigger");
            }
            return new Job(this);
        }
    }
}
