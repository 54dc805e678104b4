/*
 * Runs the screen for one voice call, from ringing to hang-up. CallPresenter tracks the call and
 * calls back through the IViewCall methods to switch the layout between answer/decline and the
 * in-call controls. onCreate binds the views, creates the presenter and audio helpers, and hands
 * the launch intent to the presenter; it then obtains the wake lock manager and the proximity
 * sensor. While the presenter reports an ongoing call, proximity readings switch the screen on and
 * off, and audio focus with communication mode is held from callIsOngoing until callEnded. The
 * back key, a type 10003 event, a refused microphone permission, showEmpty and onDestroy all reach
 * endCall, which ends a live call or declines any other.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewCall;
import com.galretix.presentation.presenters.CallPresenter;
import com.galretix.utils.SoundPoolManager;
import com.galretix.utils.Utils;
import com.galretix.utils.WakeLockManager;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.twilio.voice.CallInvite;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CallActivity extends AppCompatActivity implements IViewCall, SensorEventListener {

    public static final String TAG = CallActivity.class.getSimpleName();

    // Intent params
    public static final String ACTION_INCOMING_CALL = "INCOMING_CALL";
    public static final String IDENTIFIER = "user_name";
    public static final String TWILIO_TOKEN = "twilio_token";
    public static final String INCOMING_CALL_INVITE = "INCOMING_CALL_INVITE";

    // Permission request codes
    public static final int REQUEST_CODE_MICROPHONE = 1643;
    public static final int REQUEST_CODE_MICROPHONE_EMAIL_LOGIN = 1645;

    private CallPresenter mPresenter;

    private AudioManager audioManager;

    /**
     * Audio mode that was in effect before the call took focus. setAudioFocus(true) stores it and
     * setAudioFocus(false) puts it back; it stays MODE_INVALID until the first store.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;

    private SoundPoolManager mSoundPoolManager;
    private WakeLockManager mWakeLockManager;
    private DialogsDelegate mDialogsDelegate;

    /**
     * Set to true only by answerCall and back to false by declineCall. A canceled-invite event is
     * acted on only while this is false, so a late cancel does not close a call that was answered.
     */
    private boolean mAnswered = false;

    private SensorManager mSensorManager;
    /**
     * Maximum range of the proximity sensor, read in setupSensor; a reading equal to it counts as
     * nothing near the sensor. It stays 0 on a device without that sensor.
     */
    float maxRange;

    /**
     * These views are filled in by CallActivity_ViewBinding during ButterKnife.bind and are null
     * until then.
     */
    Chronometer chronometer;
    TextView mUserNameCaller;
    CheckBox mSpeakerCheckbox;
    CheckBox mMuteCheckbox;
    Button mAnswerFab;
    Button mDeclineFab;
    Button mHangupFab;
    View mBottomButtonsLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_twilio_make_call);
        ButterKnife.bind(this);

        // setupAudio runs before initCall so that audioManager and mSoundPoolManager exist before
        // any view callback, such as isIncomingCall or callIsOngoing, uses them.
        mPresenter = new CallPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);
        setupAudio();

        mPresenter.initCall(getIntent());

        mWakeLockManager = WakeLockManager.getInstance(new WeakReference<Context>(this));

        setupSensor();

        mUserNameCaller.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf"));
        chronometer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
        mAnswerFab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
        mDeclineFab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
        mHangupFab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
    }

    @Override public void onSensorChanged(SensorEvent event) {
        // On each proximity sensor changed we turn on / off the device screen
        if (mWakeLockManager != null && mPresenter.isOngoingCall()) {
            // A reading equal to maxRange means nothing is close, so the screen is woken. Any
            // smaller reading, for example 0.0 against a 5.0 maximum with the phone at the ear,
            // turns the screen off.
            if (maxRange == event.values[0]) {
                mWakeLockManager.turnOnScreen();
            } else {
                mWakeLockManager.turnOffScreen();
            }
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
        // Registration here is paired with unregister in onPause, so onMessageEvent only receives
        // events while the screen is in the foreground; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttachedToWindow() {
        // These flags let the call screen appear over the lock screen, wake the display and keep
        // it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override public void onBackPressed() {
        // Asks for confirmation instead of closing. Only the positive button ends the call, and
        // either button dismisses the dialog.
        mDialogsDelegate.showAlert(getString(R.string.close_call_title),
                getString(R.string.close_call_message), getString(android.R.string.yes),
                getString(android.R.string.no), "", true, false,
                (dialog, which) -> {
                    switch (which) {
                        case AlertDialog.BUTTON_POSITIVE:
                            endCall();
                            break;
                    }
                    mDialogsDelegate.cancelAlertDialog();
                });
    }

    @Override public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Timber.e("destroy");
        // The presenter is told to end or decline before the sound pool, wake lock and sensor are
        // released and before its own destroy at the end.
        endCall();

        if (audioManager != null) {
            audioManager = null;
        }
        mSoundPoolManager.release();
        mWakeLockManager.destroy();

        // Unregistering is harmless when setupSensor registered nothing because the device has no
        // proximity sensor.
        mSensorManager.unregisterListener(this);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Event type 10003 raises the same confirmation as the back key. Otherwise a canceled
        // invite closes the screen directly through callEnded, but only while the call is
        // unanswered.
        if (event.getType() == 10003) {
            mDialogsDelegate.showAlert(getString(R.string.close_call_title),
                    getString(R.string.close_call_message), getString(android.R.string.yes),
                    getString(android.R.string.no), "", true, false,
                    (dialog, which) -> {
                        switch (which) {
                            case AlertDialog.BUTTON_POSITIVE:
                                endCall();
                                break;
                        }
                        mDialogsDelegate.cancelAlertDialog();
                    });
        } else if (event.getState() == CallInvite.State.CANCELED && !mAnswered) {
            callEnded();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the microphone request is handled. A PERMISSIONS_GRANTED result goes on to configure
        // the call, and any other result shows a toast and ends the call.
        if (requestCode == REQUEST_CODE_MICROPHONE) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                mPresenter.configTwilio();
            } else {
                Toast.makeText(this, getString(R.string.cant_call_user_permissions),
                        Toast.LENGTH_SHORT).show();
                endCall();
            }
        }
    }

    /*
     * Toggle whether audio is routed to the device speaker
     */
    void speakerAction() {
        // Flips the speakerphone and sets the checkbox to match. This runs from the checkbox's own
        // change listener, so when box and audio state already agree, setChecked leaves the box
        // unchanged and the listener does not fire again.
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
            mSpeakerCheckbox.setChecked(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
            mSpeakerCheckbox.setChecked(true);
        }
    }

    /*
     * Toggle whether the microphone is muted
     */
    void muteAction() {
        // Keeps the device microphone mute, the presenter's call mute and the checkbox in step.
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
            mMuteCheckbox.setChecked(false);
            mPresenter.muteCall(false);
        } else {
            mPresenter.muteCall(true);
            audioManager.setMicrophoneMute(true);
            mMuteCheckbox.setChecked(true);
        }
    }

    /*
     * End the current call
     */
    void hangup() {
        // The disconnect tone starts before the presenter ends the call.
        mSoundPoolManager.playDisconnect();
        mPresenter.endCall();
    }

    @Override public void doesNotHavePermission() {
        String message = getString(R.string.permissions_microphone);
        // The result comes back to onActivityResult under REQUEST_CODE_MICROPHONE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE_MICROPHONE, message,
                PermissionsActivity.MICROPHONE_PERMISSIONS);
    }

    @Override public void callEnded() {
        // Audio mode and focus are handed back before finishing. On API 21 and later,
        // finishAndRemoveTask also drops the task from the recent apps list; older versions only
        // finish.
        setAudioFocus(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override public void isIncomingCall() {
        // Ringing layout: answer and decline are shown, while hang-up and the speaker/mute row
        // stay hidden until callIsOngoing swaps them.
        mSoundPoolManager.playRinging();
        mAnswerFab.setVisibility(View.VISIBLE);
        mDeclineFab.setVisibility(View.VISIBLE);
        mHangupFab.setVisibility(View.GONE);
        mBottomButtonsLayout.setVisibility(View.GONE);
    }

    void declineCall() {
        mPresenter.declineCall();
        mSoundPoolManager.stopRinging();
        mAnswered = false;
    }

    /*
     * Accept an incoming Call
     */
    void answerCall() {
        mPresenter.acceptCall();
        mSoundPoolManager.stopRinging();
        mAnswered = true;
    }

    @Override public void callIsOngoing() {
        Timber.e("ongoing call");
        // Takes audio focus and communication mode first, then shows the in-call controls.
        setAudioFocus(true);
        mHangupFab.setVisibility(View.VISIBLE);
        mAnswerFab.setVisibility(View.GONE);
        mDeclineFab.setVisibility(View.GONE);
        mBottomButtonsLayout.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.VISIBLE);
        // Setting the base to the current elapsed time makes the chronometer count up from 00:00
        // at the moment the call is reported ongoing.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    @Override public void showCallerInfoOnScreen(String callerInfo) {
        Timber.e(callerInfo);
        mUserNameCaller.setText(callerInfo);
    }

    @Override public void setLoadingIndicator(boolean loadingIndicator) {
        if (loadingIndicator) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    @Override public void showEmpty() {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        endCall();
    }

    @Override public void showRequestError(ErrorType errorType, String title, String message) {
        // No dialog is shown once the activity is finishing. The dialog's button calls callEnded
        // directly, which closes the screen without asking the presenter to end or decline.
        if (!isFinishing()) {
            mDialogsDelegate.showError(getString(R.string.error), getString(R.string.call_error),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            mDialogsDelegate.cancelAlertDialog();
                            callEnded();
                        }
                    });
        }
    }

    @Override public Context context() {
        return this;
    }

    @Override public void unauthorized() {
        Utils.forceLogout(this);
    }

    private void setupSensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A device without a proximity sensor keeps the screen as it is.
        if (proximitySensor != null) {
            maxRange = proximitySensor.getMaximumRange();
            mSensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void setAudioFocus(boolean setFocus) {
        if (audioManager != null) {
            if (setFocus) {
                // The current mode is saved before switching to MODE_IN_COMMUNICATION so that the
                // release branch can restore it.
                savedAudioMode = audioManager.getMode();
                // Request audio focus before making any device switch.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                // Release undoes the gain in reverse order, restoring the mode and then abandoning
                // focus. The null listener matches the null passed when focus was requested.
                audioManager.setMode(savedAudioMode);
                audioManager.abandonAudioFocus(null);
            }
        }
    }

    private void setupAudio() {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        /*
         * Enable changing the volume using the up/down keys during a conversation
         */
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        /*
         * Start with the speakerphone off and the microphone unmuted
         */
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);

        /*
         * The SoundPoolManager is responsible for playing audio files
         */
        mSoundPoolManager = SoundPoolManager.getInstance(new WeakReference<Context>(this));
    }

    private void endCall() {
        Timber.e("" + mPresenter.isOngoingCall());
        // Chooses by call state: an ongoing call is ended, and anything else is declined.
        if (mPresenter.isOngoingCall()) {
            mPresenter.endCall();
        } else {
            mPresenter.declineCall();
        }
    }
}
