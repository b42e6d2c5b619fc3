/*
 * Customer record read from JSON with a name, customer id and mobile number, plus setters so code
 * can change one or build one by hand.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerModel {

    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("customerid")
    @Expose
    public String customerid;
    /**
     * Parsed as a long, so the JSON value must be an integer within long range, and a leading zero
     * is not kept.
     */
    @SerializedName("mobilenumber")
    @Expose
    public long mobilenumber;

    public String getName() {
        return name;
    }

    public String getCustomerid() {
        return customerid;
    }

    public long getMobilenumber() {
        return mobilenumber;
    }

    public void setName(String name) { this.name = name; }

    public void setCustomerid(String customerid) { this.customerid = customerid; }

    public void setMobilenumber(long mobilenumber) { this.mobilenumber = mobilenumber; }
}
