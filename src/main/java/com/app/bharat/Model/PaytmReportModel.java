/*
 * Report row kept as package-private fields with getters and setters and no Gson annotations, so a
 * serializer using default naming matches JSON keys to the capitalised field names, such as "Rid"
 * and "TotalAmount".
 */
package com.app.bharat.Model;

public class PaytmReportModel {
    String Rid,Date,MobileNumber,Status,OperatorId;
    /**
     * Amounts are floats, but setAmount and setTotalAmount take a long, so values set through them
     * are whole numbers; setAmount(150) makes getAmount() return 150.0.
     */
    float Amount,TotalAmount;
    long Id;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getRid() {
        return Rid;
    }

    public void setRid(String rid) {
        Rid = rid;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public float getAmount() {
        return Amount;
    }

    public void setAmount(long amount) {
        Amount = amount;
    }

    public float getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }
}
