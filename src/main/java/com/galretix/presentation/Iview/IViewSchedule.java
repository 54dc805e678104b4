package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.EventResponse;
import com.galretix.presentation.base.BaseView;

import java.util.List;

/**
 * Events and one event's schedule. showEventList comes before showSchedule.
 */
public interface IViewSchedule extends BaseView {

    void showSchedule(EventResponse event);

    void showEventList(List<EventResponse> events);
}
