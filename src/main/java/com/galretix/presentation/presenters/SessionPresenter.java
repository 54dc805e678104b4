/*
 * Loads one session from ScheduleService and sends the favourite and reservation changes for it.
 * getSession shows a loading indicator and passes the session to the view on the main thread. The
 * three calls that make changes all go through send, which subscribes a plain BaseObserver, so
 * their replies get BaseObserver's handling and nothing more.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.data.remote.services.ScheduleService;
import com.galretix.presentation.Iview.IViewSession;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One session: its details, the user's favourite mark and seat reservation. The view updates
 * itself right away for the last three, so their replies only report errors.
 */
public class SessionPresenter extends BasePresenter<IViewSession> {

    private final ScheduleService mScheduleService = new HeippaRetrofitApi().getScheduleService();

    public SessionPresenter(IViewSession view) {
        super(view);
    }

    public void getSession(String sessionUuid) {
        getView().setLoadingIndicator(true);
        mScheduleService.getSession(sessionUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<SessionResponse, IViewSession>(getView()) {
                    @Override
                    public void onNext(SessionResponse session) {
                        super.onNext(session);
                        getView().setLoadingIndicator(false);
                        getView().showSession(session);
                    }
                });
    }

    /**
     * currentIsFavourite is the state before the tap.
     */
    public void toggleSessionFavourite(boolean currentIsFavourite, String sessionUuid) {
        // true sends removeSessionFavourite and false sends addSessionFavourite; the view has
        // already flipped its own mark.
        send(currentIsFavourite ? mScheduleService.removeSessionFavourite(sessionUuid)
                : mScheduleService.addSessionFavourite(sessionUuid));
    }

    public void addSessionReservation(String sessionUuid) {
        send(mScheduleService.addSessionReservation(sessionUuid));
    }

    public void removeSessionReservation(String sessionUuid) {
        send(mScheduleService.removeSessionReservation(sessionUuid));
    }

    /**
     * Shared by the favourite and reservation calls. It runs the request on a new thread and
     * observes on the main thread, with no success callback of its own.
     */
    private void send(Observable<BaseResponse> request) {
        request.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<BaseResponse, IViewSession>(getView()));
    }
}
