// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (Firebase JobDispatcher, not
// served; the real one schedules through Google Play services). This one keeps the scheduled jobs
// in the app process and runs each on the main looper when its window opens (Handler.postAtTime
// on SystemClock uptime, so a Robolectric run can advance the clock to it): it creates the job's
// JobService on the app context and calls onStartJob. A job finished with needsReschedule runs
// again after the default exponential backoff (30 s, doubling, at most an hour). Jobs do not
// outlive the process.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {

    public static final int CANCEL_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_NO_SUCH_JOB = 1;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /* Pending jobs of the process by tag, shared by every dispatcher. */
    private static final Map<String, Runnable> PENDING = new HashMap<>();

    private final Context mContext;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        mContext = driver.mContext;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(final Job job) {
        synchronized (PENDING) {
            if (PENDING.containsKey(job.mTag)) {
                if (!job.mReplaceCurrent) {
                    return;
                }
                HANDLER.removeCallbacks(PENDING.remove(job.mTag));
            }
            post(mContext, job, job.mTrigger.getWindowStart() * 1000L, 0);
        }
    }

    /** Called by JobService.jobFinished: a job to reschedule runs again after its backoff. */
    static void finished(JobService service, JobParameters params, boolean needsReschedule) {
        service.onDestroy();
        if (needsReschedule) {
            synchronized (PENDING) {
                if (!PENDING.containsKey(params.mJob.mTag)) {
                    post(service.getApplicationContext(), params.mJob,
                            Math.min(30_000L << params.mAttempt, 3_600_000L), params.mAttempt + 1);
                }
            }
        }
    }

    private static void post(final Context context, final Job job, long delayMillis, final int attempt) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (PENDING) {
                    PENDING.remove(job.mTag);
                }
                execute(context, job, attempt);
            }
        };
        PENDING.put(job.mTag, run);
        HANDLER.postAtTime(run, SystemClock.uptimeMillis() + delayMillis);
    }

    public int cancel(String tag) {
        synchronized (PENDING) {
            Runnable run = PENDING.remove(tag);
            if (run == null) {
                return CANCEL_RESULT_NO_SUCH_JOB;
            }
            HANDLER.removeCallbacks(run);
        }
        return CANCEL_RESULT_SUCCESS;
    }

    private static void execute(Context context, Job job, int attempt) {
        JobService service;
        try {
            service = job.mService.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + job.mService, e);
        }
        service.attach(context);
        service.onCreate();
        if (!service.onStartJob(new JobParameters(job, attempt))) {
            service.onDestroy();
        }
    }
}
