/*
 * One MPOS report row read from JSON, carrying the sale amount and type, the customer's mobile,
 * and both the transaction outcome and its settlement state. The getters return each field without
 * conversion.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MposReportModel {
    @SerializedName("Id")
    @Expose
    public long id;
    @SerializedName("Date")
    @Expose
    public String date;
    /**
     * Parsed as a double; when the key is absent Gson leaves it at 0.0, so zero can mean either a
     * zero sale or no value.
     */
    @SerializedName("Amount")
    @Expose
    public double amount;
    @SerializedName("Type")
    @Expose
    public String type;
    @SerializedName("CustomerMobile")
    @Expose
    public String customerMobile;
    @SerializedName("Result")
    @Expose
    public String result;
    /**
     * TransactionStatus and SettledStatus are separate strings, so a row can report one without
     * the other, and each is null when its key is missing.
     */
    @SerializedName("TransactionStatus")
    @Expose
    public String transactionStatus;
    @SerializedName("SettledDate")
    @Expose
    public String settledDate;
    @SerializedName("SettledStatus")
    @Expose
    public String settledStatus;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getResult() {
        return result;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getSettledDate() {
        return settledDate;
    }

    public String getSettledStatus() {
        return settledStatus;
    }
}
