package com.galretix.utils;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.galretix.data.services.AlarmJobService;
import com.orhanobut.hawk.Hawk;

import timber.log.Timber;

/**
 * Schedules the job that ends the mentor's active duty when its time is up.
 */
public final class AlarmAvailabilityUtils {

    private static final String END_DUTY_JOB_TAG = "end_active_duty";
    /* Seconds the job may run late. */
    private static final int WINDOW_SECONDS = 30;

    private AlarmAvailabilityUtils() {
    }

    /**
     * Schedules AlarmJobService for the stored duty end ("active_end_time", epoch ms), replacing
     * any earlier schedule.
     */
    public static void initialize(Context context) {
        long endTime = Hawk.get("active_end_time", 0L);
        int delaySeconds = (int) Math.max(0, (endTime - System.currentTimeMillis()) / 1000);
        Timber.d("Duty ends in %d s", delaySeconds);

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job job = dispatcher.newJobBuilder()
                .setService(AlarmJobService.class)
                .setTag(END_DUTY_JOB_TAG)
                .setTrigger(Trigger.executionWindow(delaySeconds, delaySeconds + WINDOW_SECONDS))
                .setReplaceCurrent(true)
                .build();
        dispatcher.mustSchedule(job);
    }

    public static void cancelJobs(Context context) {
        new FirebaseJobDispatcher(new GooglePlayDriver(context)).cancel(END_DUTY_JOB_TAG);
    }
}
