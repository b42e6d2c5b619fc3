package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the customer search read by Gson; status "0" means the number has no customer yet.
 */
public class SearchCustomerModal {
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("limit")
    @Expose
    public String limit;
    @SerializedName("customer")
    @Expose
    public String customer;
    @SerializedName("mobileNo")
    @Expose
    public String mobileNo;

    public String getStatus() {
        return status;
    }

    public String getLimit() {
        return limit;
    }

    public String getCustomer() {
        return customer;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
