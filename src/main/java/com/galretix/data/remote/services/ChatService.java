/*
 * Declares the Retrofit endpoints for chat: message threads with their members and messages, call
 * logs, direct messages and the device push token. Each method returns an RxJava Observable that
 * sends the request when subscribed. Methods typed Response<...> emit the whole HTTP response, so
 * callers read the status and headers instead of getting an error for non-2xx codes. Paths begin
 * with a slash, so Retrofit resolves them from the host root, not from a path in the base URL.
 */
package com.galretix.data.remote.services;

import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.local.wrapper.CreateThreadWrapper;
import com.galretix.data.local.wrapper.SaveThreadWrapper;
import com.galretix.data.local.wrapper.SendMessageWrapper;
import com.galretix.data.local.wrapper.SendThreadMessageWrapper;
import com.galretix.data.local.wrapper.UserUuidsWrapper;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.data.remote.responses.MessageResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.data.remote.responses.ThreadsResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatService {

  @GET("/api/message/messages/{uuid}")
  Observable<ThreadsResponse> getPrivateThread(@Path("uuid") String uuid);

  @GET("/api/message/threads/all")
  Observable<ThreadsResponse> getThreads();

  @GET("/api/message/thread/{uuid}/messages/all")
  Observable<ThreadMessagesResponse> getThreadMessages(@Path("uuid") String threadUuid);

  @GET("/api/message/thread/{uuid}/users")
  Observable<Response<ArrayList<ProfileResponse>>> getThreadUsers(@Path("uuid") String threadUuid);

  @DELETE("/api/message/thread/{uuid}")
  Observable<BaseResponse> deleteThread(@Path("uuid") String threadUuid);

  /**
   * Paging uses the _page and _limit query names, and both values are sent as given.
   */
  @GET("/api/call/logs.json")
  Observable<Response<ArrayList<CallLogsResponse>>> getCallLog(@Query("_page") int page,
      @Query("_limit") int limit);

  @POST("/api/chat/message/send.json")
  Observable<MessageResponse> sendMessage(@Body SendMessageWrapper body);

  @POST("/api/chat/token/update.json")
  Observable<BaseResponse> updateDeviceToken(@Body BodyWrapper body);

  @POST("/api/message/thread/new")
  Observable<MessageResponse> postThreadNew(@Body CreateThreadWrapper wrapper);

  @PUT("/api/message/thread/{uuid}/update")
  Observable<MessageResponse> putThreadUpdate(@Path("uuid") String threadUuid,
                                              @Body SaveThreadWrapper wrapper);

  /**
   * Adding and removing members share one path and one body type; only the HTTP method tells them
   * apart.
   */
  @POST("/api/message/thread/{uuid}/users")
  Observable<BaseResponse> postThreadUsers(@Path("uuid") String threadId,
                                           @Body UserUuidsWrapper wrapper);

  @HTTP(method = "DELETE", path = "/api/message/thread/{uuid}/users", hasBody = true)
  Observable<BaseResponse> deleteThreadUsers(@Path("uuid") String threadId,
                                             @Body UserUuidsWrapper wrapper);

  @POST("/api/message/thread/{uuid}/message/new")
  Observable<BaseResponse> sendThreadMessage(@Path("uuid") String threadUuid,
                                             @Body SendThreadMessageWrapper wrapper);
}
