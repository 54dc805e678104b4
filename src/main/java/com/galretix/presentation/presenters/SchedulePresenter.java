/*
 * Fetches the event list, and one event's schedule, from ScheduleService on a new thread,
 * delivering each reply on the main thread. Each load turns the loading indicator on before its
 * request and off in onNext, right before the data is handed to the view. The two loads share no
 * state; loadSchedule only needs the uuid of an event.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.data.remote.services.ScheduleService;
import com.galretix.presentation.Iview.IViewSchedule;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Loads the event list, then the schedule of the event the view picks.
 */
public class SchedulePresenter extends BasePresenter<IViewSchedule> {

    private final ScheduleService mScheduleService = new HeippaRetrofitApi().getScheduleService();

    public SchedulePresenter(IViewSchedule view) {
        super(view);
    }

    public void loadEventList() {
        getView().setLoadingIndicator(true);
        mScheduleService.getEvents()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ArrayList<EventResponse>, IViewSchedule>(getView()) {
                    @Override
                    public void onNext(ArrayList<EventResponse> events) {
                        super.onNext(events);
                        // The indicator is turned off inside onNext, so it is hidden only once a
                        // reply carrying data has arrived.
                        getView().setLoadingIndicator(false);
                        getView().showEventList(events);
                    }
                });
    }

    public void loadSchedule(String eventUuid) {
        getView().setLoadingIndicator(true);
        mScheduleService.getEventSchedule(eventUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<EventResponse, IViewSchedule>(getView()) {
                    @Override
                    public void onNext(EventResponse event) {
                        super.onNext(event);
                        // Same order as the event list: indicator off first, then the event with
                        // its schedule goes to the view.
                        getView().setLoadingIndicator(false);
                        getView().showSchedule(event);
                    }
                });
    }
}
