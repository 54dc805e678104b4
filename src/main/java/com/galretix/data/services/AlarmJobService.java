/*
 * Ends the active duty when its scheduled job fires. It reads the stored duty id and asks the
 * server to end that duty. On success it notifies the user, clears the stored duty and its
 * scheduled jobs, and posts an event on the EventBus. The request runs on a new thread and its
 * callbacks on the main thread. Both success and error end with jobFinished, and only the error
 * path asks for a reschedule.
 */
package com.galretix.data.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CEEDutiesResponse;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AlarmJobService extends JobService {

  @Override public boolean onStartJob(JobParameters job) {
    // Hawk must be built before the get below; when no duty id is stored, endDuty receives the
    // empty default.
    Hawk.init(getApplicationContext()).build();
    new HeippaRetrofitApi().getDutyService()
        .endDuty(Hawk.get("active_duty_id", ""))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .retry(1)
        .safeSubscribe(new Observer<CEEDutiesResponse>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(CEEDutiesResponse response) {

            // Runs only after the server answered, so the local duty keys stay in place until the
            // end is accepted.
            showEndDutyNotification();
            deleteLocalDuty();
            EventBus.getDefault().post(new BaseEvent(10002));
            // false tells the dispatcher the work is done and needs no reschedule.
            jobFinished(job, false);
          }

          // A failure after the retry keeps the stored duty keys, and the job runs again later.
          @Override public void onError(Throwable e) {
            Timber.e(e.getMessage());
            jobFinished(job, true);
          }

          @Override public void onComplete() {

          }
        });
    // The job goes on until the request ends, which calls jobFinished.
    return true;
  }

  private void deleteLocalDuty(){
    // Cancels the queued availability jobs as well as deleting the two duty keys, so nothing stays
    // scheduled for a duty that has ended.
    AlarmAvailabilityUtils.cancelJobs(getApplicationContext());
    Hawk.delete("active_end_time");
    Hawk.delete("active_duty_id");
  }

  private void showEndDutyNotification(){
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    Intent intent = new Intent(this, AvailabilityActivity.class);
    // SINGLE_TOP reuses AvailabilityActivity if it is already on top instead of stacking a copy;
    // ONE_SHOT lets the PendingIntent fire only once.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT);

    // The fixed id 1002 makes a later end-of-duty notification replace an earlier one; auto-cancel
    // removes it when tapped.
    notificationManager.notify(1002, new NotificationCompat.Builder(getApplicationContext())
        .setSmallIcon(R.mipmap.ic_launcher_round)
        .setContentTitle(getString(R.string.availability_notification_title))
        .setContentText(getString(R.string.availability_notification_message))
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentIntent(pendingIntent)
        .setGroup(getString(R.string.app_name))
        .build());
  }

  /**
   * Returning false means a job stopped by the system is not rescheduled.
   */
  @Override public boolean onStopJob(JobParameters job) {
    return false;
  }
}
