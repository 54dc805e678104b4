/*
 * Unwraps a reply holding one organisation under "organization"; null when that key is absent.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class OrganizationResponse {
    @SerializedName("organization") private Organization organization;

    public Organization getOrganization() {
        return organization;
    }
}
