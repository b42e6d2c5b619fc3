/*
 * Response holding a status and a unique id; the fields are private, so Gson fills them by
 * reflection and callers read them through the two getters.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIdResponseModel {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("UniqueId")
    @Expose
    private String uniqueId;

    public String getStatus() {
        return status;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
