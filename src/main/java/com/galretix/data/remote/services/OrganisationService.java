/*
 * Fetches one organization by UUID from the client API as an Observable OrganizationResponse.
 */
package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.OrganizationResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface OrganisationService {

  @GET("/client/organization/{uuid}.json") Observable<OrganizationResponse> getOrganization(
      @Path("uuid") String organizationId);
}
