package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.FileUploadResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.UsersResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Mentor and user lists, favourites, endorsements and picture uploads. The list calls keep the
 * Response wrapper: the total number of items comes in the X-Total-Count header.
 */
public interface MentorsService {

  /**
   * sort is the index chosen in R.array.sort. A null organisation, topic or role leaves that
   * filter out; an empty role means every role.
   */
  @GET("/api/user/profiles.json")
  Observable<Response<ArrayList<ProfileResponse>>> getProfiles(@Query("_limit") int limit,
      @Query("_page") int page, @Query("_sort") int sort,
      @Query("organisation") String organisationUuid, @Query("topic") String topicUuid,
      @Query("role") String role);

  @GET("/client/user/list")
  Observable<Response<UsersResponse>> getUsers(@Query("limit") int limit, @Query("page") int page,
      @Query("sort") int sort, @Query("organisation") String organisationUuid,
      @Query("topic") String topicUuid, @Query("role") String role);

  @GET("/api/user/favourites.json")
  Observable<Response<ArrayList<ProfileResponse>>> getFavourites(@Query("_page") int page,
      @Query("_limit") int limit);

  @GET("/api/user/recommendations.json")
  Observable<Response<ArrayList<ProfileResponse>>> getRecommendations();

  @POST("/api/user/favourites/{uuid}.json")
  Observable<BaseResponse> addFavourite(@Path("uuid") String userUuid);

  @DELETE("/api/user/favourites/{uuid}.json")
  Observable<BaseResponse> removeFavourite(@Path("uuid") String userUuid);

  @POST("/api/user/profiles/{uuid}/endorsements/{topic}.json")
  Observable<BaseResponse> endorse(@Path("uuid") String userUuid, @Path("topic") String topicUuid);

  @DELETE("/api/user/profiles/{uuid}/endorsements/{topic}.json")
  Observable<BaseResponse> removeEndorsement(@Path("uuid") String userUuid,
      @Path("topic") String topicUuid);

  @Multipart
  @POST("/api/user/picture.json")
  Observable<FileUploadResponse> uploadProfilePic(@Part MultipartBody.Part file);

  /**
   * The part's file name is the image identifier the thread is later saved with.
   */
  @Multipart
  @POST("/api/message/thread/image")
  Observable<BaseResponse> uploadThreadImage(@Part MultipartBody.Part file);
}
