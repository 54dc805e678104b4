/*
 * Sends a start-duty request with the chosen length in minutes. When the reply carries an id, it
 * stores the duty and tells the view its availability changed. The request runs on a new thread
 * and its reply is handled on the main thread, and failures reach the view through BaseObserver's
 * error handling.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CEEDutiesResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.DutyService;
import com.galretix.presentation.Iview.IViewAvailability;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Starts a mentor's active duty for a chosen length of time.
 */
public class AvailabilityPresenter extends BasePresenter<IViewAvailability> {

    private final DutyService mDutyService = new HeippaRetrofitApi().getDutyService();

    public AvailabilityPresenter(IViewAvailability view) {
        super(view);
        // Hawk must be initialised before setActiveDuty stores values.
        Hawk.init(getView().context()).build();
    }

    /**
     * A length of 0 sends nothing. On success the duty id and its end time (epoch millis) are
     * stored, which AlarmAvailabilityUtils and the settings screen read.
     */
    public void setActiveDuty(final long millis) {
        if (millis <= 0) {
            getView().activeDutyEmpty();
            return;
        }
        getView().setLoadingIndicator(true);
        // toMinutes truncates: 5,400,000 ms is sent as 90, and 90,500 ms as 1.
        mDutyService.startDuty(TimeUnit.MILLISECONDS.toMinutes(millis))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<CEEDutiesResponse, IViewAvailability>(getView()) {
                    @Override
                    public void onNext(CEEDutiesResponse response) {
                        super.onNext(response);
                        getView().setLoadingIndicator(false);
                        if (response != null && response.getId() != null) {
                            Hawk.put("active_duty_id", response.getId());
                            // The end time counts from when the reply arrives and uses the full
                            // millis rather than the whole minutes sent.
                            Hawk.put("active_end_time", System.currentTimeMillis() + millis);
                            getView().availabilityChanged();
                        } else {
                            // A reply without an id counts as a failure, and no stored value
                            // changes.
                            getView().showRequestError(ErrorType.UNEXPECTED,
                                    getView().context().getString(R.string.error),
                                    getView().context().getString(R.string.generic_error));
                        }
                    }
                });
    }
}
