/*
 * Lets the user pick a span of active duty in hours and minutes and sends it to
 * AvailabilityPresenter. Each picker change recomputes the span in milliseconds and shows when it
 * would end. The start button passes that span to the presenter, which reports back through the
 * IViewAvailability callbacks for loading, errors, an empty duty and success. On success, the
 * availability alarms are reinitialized and the user returns to MainActivity's settings. The
 * presenter is woken on resume, put to sleep on pause and destroyed with the activity.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewAvailability;
import com.galretix.presentation.presenters.AvailabilityPresenter;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.concurrent.TimeUnit;

public class AvailabilityActivity extends AppCompatActivity
        implements IViewAvailability, NumberPicker.OnValueChangeListener {

    private static final String TAG = AvailabilityActivity.class.getSimpleName();
    @BindView(R.id.hours_picker)
    MaterialNumberPicker mHoursPicker;
    @BindView(R.id.minutes_picker)
    MaterialNumberPicker mMinutesPicker;
    @BindView(R.id.start_active_duty)
    Button mStartActiveDuty;
    @BindView(R.id.cancel_action)
    Button mCancelDuty;
    /**
     * Created in onCreate. The lifecycle methods check it for null before calling it.
     */
    private AvailabilityPresenter mPresenter;

    @BindView(R.id.ends_at_text_view)
    TextView mEndsAt;

    private DialogsDelegate mDialogsDelegate;
    /**
     * Holds the chosen span in milliseconds. It stays 0 until a picker value changes, so pressing
     * start first sends 0.
     */
    private long mNumAvailabilityMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);
        // Binding must happen before the listeners are set, because the picker fields are null
        // until ButterKnife fills them.
        ButterKnife.bind(this);
        mPresenter = new AvailabilityPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);
        mHoursPicker.setOnValueChangedListener(this);
        mMinutesPicker.setOnValueChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.cancel_action)
    void cancelDuty() {
        Navigator.navigateToMainActivity(this, MainActivity.ACTION_SETTINGS);
    }

    @OnClick(R.id.start_active_duty)
    void startDuty() {
        mPresenter.setActiveDuty(mNumAvailabilityMillis);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String errorMessages) {
        // Skips the error dialog while the activity is finishing, since its window is going away.
        if (!isFinishing()) {
            mDialogsDelegate.showError(title, errorMessages, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

    @Override
    public void unauthorized() {
        // A response reporting the user as unauthorized ends the session through
        // Utils.forceLogout.
        Utils.forceLogout(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Reads both pickers, whichever one changed. For example, 2 hours and 15 minutes gives 135
        // minutes, which is 8,100,000 ms.
        mNumAvailabilityMillis = TimeUnit.MINUTES.toMillis(mHoursPicker.getValue() * 60 + mMinutesPicker.getValue());
        // The end time is measured from the moment of the picker change, not from when start is
        // pressed.
        mEndsAt.setText(String.format(getString(R.string.ends_at),
                DatesUtils.getDate(System.currentTimeMillis() + mNumAvailabilityMillis, "dd/MM/yyy H:mm")));
    }

    @Override
    public void availabilityChanged() {
        Toast.makeText(this, getString(R.string.availability_changed), Toast.LENGTH_SHORT).show();
        // Alarms are reinitialized after a successful change, before leaving the screen.
        AlarmAvailabilityUtils.initialize(this);
        Navigator.navigateToMainActivity(this, MainActivity.ACTION_SETTINGS);
    }

    @Override
    public void activeDutyEmpty() {
        Snackbar.make(mStartActiveDuty, getString(R.string.availability_empty), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return this;
    }
}
