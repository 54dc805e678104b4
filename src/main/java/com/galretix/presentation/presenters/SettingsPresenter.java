/*
 * Drives the settings screen with UserService and DutyService, each request running on a new
 * thread and answered on the main thread. The active duty is found in Hawk storage under
 * active_duty_id, which is why the constructor initialises Hawk before any method reads it. Ending
 * the duty cancels the alarm jobs and deletes the stored end time and id once the server replies;
 * logging out clears the stored user in onComplete. Loading and hiding the profile reuse the
 * shared profile observers.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CEEDutiesResponse;
import com.galretix.data.remote.services.DutyService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetAccountProfileObserver;
import com.galretix.presentation.observables.GetProfileObserver;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.Utils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The settings screen: the account profile, hiding it, ending the active duty and logging out.
 */
public class SettingsPresenter extends BasePresenter<IViewSettings> {

    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final DutyService mDutyService = new HeippaRetrofitApi().getDutyService();

    public SettingsPresenter(IViewSettings view) {
        super(view);
        // Hawk has to be initialised before endActiveDuty calls Hawk.get, so it is done here with
        // the view's context.
        Hawk.init(getView().context()).build();
    }

    public void getMyProfile() {
        getView().setLoadingIndicator(true);
        mUserService.getAccountProfile()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetAccountProfileObserver(getView()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().setLoadingIndicator(false);
                    }
                });
    }

    /**
     * The server flips the hidden state; the returned profile goes to the view.
     */
    public void showHideUserProfile() {
        mUserService.hideProfile()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetProfileObserver(getView()));
    }

    /**
     * Ends the stored duty on the server, then drops it locally as AlarmJobService does.
     */
    public void endActiveDuty() {
        String dutyId = Hawk.get("active_duty_id");
        // Without a stored duty id no request is made, and the view is told there is no duty to
        // end.
        if (dutyId == null) {
            getView().activeDutyNotFound();
            return;
        }
        getView().setLoadingIndicator(true);
        mDutyService.endDuty(dutyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<CEEDutiesResponse, IViewSettings>(getView()) {
                    @Override
                    public void onNext(CEEDutiesResponse response) {
                        super.onNext(response);
                        getView().setLoadingIndicator(false);
                        // Local cleanup happens only after a reply arrives, so a failed request
                        // leaves the alarm jobs and stored duty in place for another attempt.
                        AlarmAvailabilityUtils.cancelJobs(getView().context());
                        // Both keys are removed, so a later call finds no duty id and reports
                        // activeDutyNotFound.
                        Hawk.delete("active_end_time");
                        Hawk.delete("active_duty_id");
                        getView().dutyEnded();
                    }
                });
    }

    /**
     * Clears the account on this device once the server has logged it out, as SwitchUserActivity
     * does.
     */
    public void logout() {
        getView().setLoadingIndicator(true);
        mUserService.logout()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String, IViewSettings>(getView()) {
                    @Override
                    public void onComplete() {
                        // Clearing runs in onComplete rather than onNext, so it follows the end of
                        // the stream rather than any emitted body.
                        super.onComplete();
                        getView().setLoadingIndicator(false);
                        Utils.clearStoredUser(getView().context());
                        getView().logoutSuccessful();
                    }
                });
    }
}
