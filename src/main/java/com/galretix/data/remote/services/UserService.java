/*
 * Declares the Retrofit calls for accounts and users: several login flows, logout, profile reads
 * and updates, event reporting, hiding the profile, email login requests and a call token. The
 * three form logins post to /client/account/login and differ only in the form fields they send.
 * The server can tell the flows apart only by which fields are present.
 */
package com.galretix.data.remote.services;

import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.local.wrapper.UpdateProfileWrapper;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.responses.UpdateProfileResponse;
import com.galretix.data.remote.responses.UserResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserService {

    @FormUrlEncoded
    @POST("/api/events/add.json")
    Observable<BaseResponse> addEvent(@Field("event") String event);

    /**
     * Sends the pseudo user identifier and the username together in one form body.
     */
    @FormUrlEncoded
    @POST("/client/account/login")
    Observable<LoginResponse> accountLogin(@Field(value = "pseudo_user_identifier") String identifier,
            @Field(value = "username") String username);

  @GET("/client/user/{uuid}.json")
  Observable<UserResponse> getUser(@Path("uuid") String userId);

  @GET("/client/account/profile") Observable<AccountProfileResponse> getAccountProfile();

  @FormUrlEncoded
  @POST("/client/account/login")
  Observable<LoginResponse> inviteTokenLogin(@Field("invitetoken") String inviteToken);

  @FormUrlEncoded
  @POST("/client/account/login")
  Observable<LoginResponse> loginTokenLogin(@Field("logintoken") String loginToken);

  @POST("/client/account/logout") Observable<String> logout();

  @GET("/api/magiclogin/validates/{token}.json")
      Observable<LoginResponse> magicLogin(@Path("token") String token);

  /**
   * Unlike the form logins, this login sends a JSON body built from the wrapper.
   */
  @POST("/api/user/logins.json")
      Observable<LoginResponse> mentorLogin(@Body BodyWrapper body);

  @PUT("/client/account/profile")
      Observable<UpdateProfileResponse> updateUserProfile(@Body UpdateProfileWrapper body);

  @GET("/api/user/profiles/{uuId}.json") Observable<ProfileResponse> getProfile(
      @Path("uuId") String userId);

  @PUT("/api/user/hidden.json") Observable<ProfileResponse> hideProfile();

  @POST("/client/account/login/request") Observable<BaseResponse> accountLoginRequest(
      @Body SendEmailWrapper wrapper);

  @GET("/api/call/token.json") Observable<TwilioTokenResponse> getTwilioToken();
}
