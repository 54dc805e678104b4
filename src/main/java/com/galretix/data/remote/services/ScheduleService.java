package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.data.remote.responses.SessionCheckinResponse;
import com.galretix.data.remote.responses.SessionResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Events, their schedules and sessions. Favourite and reservation share a path each; the HTTP verb
 * decides whether it is added or removed.
 */
public interface ScheduleService {

  @GET("/api/schedule/events.json")
  Observable<ArrayList<EventResponse>> getEvents();

  @GET("/api/schedule/events/{uuid}.json")
  Observable<EventResponse> getEventSchedule(@Path("uuid") String eventUuid);

  @GET("/api/schedule/sessions/{uuid}.json")
  Observable<SessionResponse> getSession(@Path("uuid") String sessionUuid);

  @POST("/api/schedule/sessions/{uuid}/favourite.json")
  Observable<BaseResponse> addSessionFavourite(@Path("uuid") String sessionUuid);

  @DELETE("/api/schedule/sessions/{uuid}/favourite.json")
  Observable<BaseResponse> removeSessionFavourite(@Path("uuid") String sessionUuid);

  @POST("/api/schedule/sessions/{uuid}/reservation.json")
  Observable<BaseResponse> addSessionReservation(@Path("uuid") String sessionUuid);

  @DELETE("/api/schedule/sessions/{uuid}/reservation.json")
  Observable<BaseResponse> removeSessionReservation(@Path("uuid") String sessionUuid);

  /**
   * Checks the attendee whose QR code was scanned into the session.
   */
  @POST("/api/schedule/sessions/{uuid}/checkin/{attendee}.json")
  Observable<SessionCheckinResponse> sessionCheckin(@Path("uuid") String sessionUuid,
      @Path("attendee") String attendeeUuid);
}
