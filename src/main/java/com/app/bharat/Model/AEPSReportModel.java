/*
 * Read-only record for one AEPS report row, whose fields Gson fills from the JSON keys named in
 * each @SerializedName; the getters only return the stored fields.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AEPSReportModel {
    @SerializedName("Id")
    @Expose
    public long id;
    @SerializedName("Date")
    @Expose
    public String date;
    @SerializedName("Type")
    @Expose
    public String type;
    @SerializedName("Amount")
    @Expose
    public double amount;
    @SerializedName("FinalAmount")
    @Expose
    public double finalAmount;
    /**
     * The key is lowercase "status", unlike the capitalised keys above it, and Gson matches keys
     * case-sensitively, so "Status" would leave this null.
     */
    @SerializedName("status")
    @Expose
    public String status;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public double getFinalAmount() {
        return finalAmount;
    }

    public String getStatus() {
        return status;
    }
}
