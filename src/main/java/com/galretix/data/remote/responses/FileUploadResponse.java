package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an upload. The id names the stored file.
 */
public class FileUploadResponse extends BaseResponse {
    @SerializedName("id") private int id;

    public int getId() {
        return id;
    }
}
