package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.CEEDutiesResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * A mentor's active duty: the time they are available. Both calls answer with the duty.
 */
public interface DutyService {

  @FormUrlEncoded
  @POST("/api/duties.json")
  Observable<CEEDutiesResponse> startDuty(@Field("minutes") long minutes);

  @POST("/api/duties/{id}/end.json")
  Observable<CEEDutiesResponse> endDuty(@Path("id") String dutyId);
}
