/*
 * One money-transfer report row read from JSON, holding the beneficiary and account, the amounts
 * around the transfer, the GST and the references that identify it. Amounts are doubles,
 * identifiers are strings, and each getter returns its field untouched.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DMReportModel {
    /**
     * Keys in this class mix lowercase forms ("id", "date") and capitalised ones ("Name",
     * "TransactionId"); each must match the JSON exactly, as Gson is case-sensitive.
     */
    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("beneficiaryid")
    @Expose
    public String beneficiaryid;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("MobileNumber")
    @Expose
    public String mobileNumber;
    @SerializedName("AccountNumber")
    @Expose
    public String accountNumber;
    @SerializedName("transtype")
    @Expose
    public String transtype;
    /**
     * Opening balance, transfer amount and closing balance are each stored as sent; this class
     * computes none of them from the others.
     */
    @SerializedName("openingbal")
    @Expose
    public double openingbal;
    @SerializedName("transferamnt")
    @Expose
    public double transferamnt;
    @SerializedName("closingbal")
    @Expose
    public double closingbal;
    @SerializedName("finalamount")
    @Expose
    public double finalamount;
    /**
     * Key "gst" holds the tax figure as a double; like the other amounts, a missing key leaves it
     * at 0.0 rather than null.
     */
    @SerializedName("gst")
    @Expose
    public double gst;
    @SerializedName("remarks")
    @Expose
    public String remarks;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("TransactionId")
    @Expose
    public String transactionId;
    /**
     * The key is all capitals, "IMPSREFNO", while the getter keeps the lowercase i as
     * getiMPSREFNO.
     */
    @SerializedName("IMPSREFNO")
    @Expose
    public String iMPSREFNO;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getBeneficiaryid() {
        return beneficiaryid;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getTranstype() {
        return transtype;
    }

    public double getOpeningbal() {
        return openingbal;
    }

    public double getTransferamnt() {
        return transferamnt;
    }

    public double getClosingbal() {
        return closingbal;
    }

    public double getFinalamount() {
        return finalamount;
    }

    public double getGst() {
        return gst;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getiMPSREFNO() {
        return iMPSREFNO;
    }
}
