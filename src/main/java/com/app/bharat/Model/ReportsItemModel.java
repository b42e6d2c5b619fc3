/*
 * One ledger report row read from JSON with ids, a date, two type strings, and credit, debit and
 * balance as floats; the getters return the fields unchanged.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportsItemModel {
    @SerializedName("OrderId")
    @Expose
    public String orderId;
    @SerializedName("TransactionId")
    @Expose
    public String transactionId;
    @SerializedName("Date")
    @Expose
    public String date;
    @SerializedName("TransactionType")
    @Expose
    public String transactionType;
    @SerializedName("Type")
    @Expose
    public String type;
    /**
     * Credit, debit and balance are floats, which keep about seven significant digits, so
     * 12345678.91 reads back as 12345679.0; a missing key gives 0.0.
     */
    @SerializedName("Credit")
    @Expose
    public float credit;
    @SerializedName("Debit")
    @Expose
    public float debit;
    @SerializedName("Balance")
    @Expose
    public float balance;

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getDate() {
        return date;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getType() {
        return type;
    }

    public float getCredit() {
        return credit;
    }

    public float getDebit() {
        return debit;
    }

    public float getBalance() {
        return balance;
    }


}
