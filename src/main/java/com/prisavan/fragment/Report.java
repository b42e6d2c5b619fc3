/*
 * Plain holder of one report row, with every value kept as String exactly as received, including
 * amounts, commission, tax and balance. Values go in through setters and out through getters.
 * Nothing here validates, parses or derives one field from another, so any sum or comparison must
 * parse the text first and handle null.
 */
package com.prisavan.fragment;

/** One row of the AEPS transaction report. */
public class Report {
    /**
     * Every field stays null until its setter runs, so a getter returns null for a value never
     * set.
     */
    private String TransDate;
    private String RefundDate;
    private String Name;
    private String UserID;
    private String Subscriber;
    private String Operator;
    private String TransID;
    private String RechType;
    private String OpRefno;
    private String ReqID;
    private String Status;
    /**
     * Text, not a number. Parse it before arithmetic, since empty or null reaches callers
     * unchanged.
     */
    private String Amount;
    private String CommPer;
    private String Tds;
    private String COMMISION;
    private String NetAmount;
    private String Balance;

    public String getTransDate() {
        return TransDate;
    }

    /**
     * Setters store the reference as passed, with no trimming or checks.
     */
    public void setTransDate(String TransDate) {
        this.TransDate = TransDate;
    }

    public void setRefundDate(String RefundDate) {
        this.RefundDate = RefundDate;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getSubscriber() {
        return Subscriber;
    }

    public void setSubscriber(String Subscriber) {
        this.Subscriber = Subscriber;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String Operator) {
        this.Operator = Operator;
    }

    public String getTransID() {
        return TransID;
    }

    public void setTransID(String TransID) {
        this.TransID = TransID;
    }

    public String getRechType() {
        return RechType;
    }

    public void setRechType(String RechType) {
        this.RechType = RechType;
    }

    public String getOpRefno() {
        return OpRefno;
    }

    public void setOpRefno(String OpRefno) {
        this.OpRefno = OpRefno;
    }

    public String getReqID() {
        return ReqID;
    }

    public void setReqID(String ReqID) {
        this.ReqID = ReqID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    /**
     * CommPer and COMMISION are separate fields, and neither is computed from Amount here.
     */
    public void setCommPer(String CommPer) {
        this.CommPer = CommPer;
    }

    public String getTds() {
        return Tds;
    }

    public void setTds(String Tds) {
        this.Tds = Tds;
    }

    public String getCOMMISION() {
        return COMMISION;
    }

    public void setCOMMISION(String COMMISION) {
        this.COMMISION = COMMISION;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String NetAmount) {
        this.NetAmount = NetAmount;
    }

    /**
     * Independent of NetAmount. Neither is derived from Amount, Tds or COMMISION in this class.
     */
    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }
}
