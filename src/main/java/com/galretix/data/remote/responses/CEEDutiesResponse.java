package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A mentor's duty as the server keeps it. Its id is what endDuty takes.
 */
public class CEEDutiesResponse {
    @SerializedName("id") private String id;

    public String getId() {
        return id;
    }
}
