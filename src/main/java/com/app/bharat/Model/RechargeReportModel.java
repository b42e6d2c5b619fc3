/*
 * One recharge report row read from JSON: an id, date, device, amount, channel, provider, status,
 * remaining balance, type and operator id, each returned as stored by its getter.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeReportModel {
    /**
     * The key "UID" is parsed as a long, so the JSON value must be an integer; its getter is
     * getuID.
     */
    @SerializedName("UID")
    @Expose
    public long    uID;
    @SerializedName("Date")
    @Expose
    public String date;
    @SerializedName("Device")
    @Expose
    public String device;
    @SerializedName("Amount")
    @Expose
    public double  amount;
    @SerializedName("Channel")
    @Expose
    public String  channel;
    @SerializedName("Provider")
    @Expose
    public String  provider;
    @SerializedName("Status")
    @Expose
    public String  status;
    /**
     * The remaining balance as the JSON reported it; a missing key reads as 0.0, not null.
     */
    @SerializedName("RemainingBalance")
    @Expose
    public double  remainingBalance;
    @SerializedName("Type")
    @Expose
    public String  type;
    @SerializedName("operatorid")
    @Expose
    public String  operatorid;

    public String getType() {
        return type;
    }

    public long getuID() {
        return uID;
    }

    public String getDate() {
        return date;
    }

    public String getDevice() {
        return device;
    }

    public double getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public String getProvider() {
        return provider;
    }

    public String getStatus() {
        return status;
    }

    public double getRemainingBalance() {
        return remainingBalance;
    }

    public String getOperatorid() {
        return operatorid;
    }
}
