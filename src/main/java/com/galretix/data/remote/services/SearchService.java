/*
 * Declares two Retrofit search calls: a general search that emits the whole HTTP response with a
 * list of results, and a topic search.
 */
package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.TopicListResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

  /**
   * A null includeUsers leaves that parameter out of the URL, because Retrofit skips null query
   * values.
   */
  @GET("/api/mobile/search.json") Observable<Response<ArrayList<SearchResponse>>> search(
      @Query("_limit") int limit, @Query("_page") int page, @Query("_search") String searchTerm,
      @Query("include_users") Boolean includeUsers);

  @GET("/client/topic/list") Observable<Response<TopicListResponse>> searchTopics(@Query("limit") int limit,
                                                        @Query("page") int page,
                                                        @Query("search") String searchTerm);
}
