// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher, not served): the
// service whose onStartJob does a scheduled job's work. FirebaseJobDispatcher creates it on the
// app's context when the job's time comes.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /**
     * @return true while work goes on after returning
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * @return true if the job should be retried
     */
    public abstract boolean onStopJob(JobParameters job);

    /**
     * Ends a job whose onStartJob returned true; needsReschedule runs it again after a backoff.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        FirebaseJobDispatcher.finished(this, job, needsReschedule);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attach(Context context) {
        attachBaseContext(context);
    }
}
