/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation at runtime; each
 * method returns a Call that sends nothing until the caller executes or enqueues it. Query
 * parameters go into the URL, while Body parameters are turned into JSON by the Gson converter
 * that RetrofitApiClient registers, and responses are decoded the same way into the declared
 * return type. Several methods hit the same reports path and differ only in the item type the JSON
 * list is decoded into, with the reportEnum query value choosing which report the server returns.
 */
package com.app.bharat.Network;

import com.app.bharat.Activity.AepsWallet.AepsWalletModel;
import com.app.bharat.Activity.BankDetails.DetailBankModels;
import com.app.bharat.Model.AEPSReportModel;
import com.app.bharat.Model.AddCustomerModel;
import com.app.bharat.Model.BankModel;
import com.app.bharat.Model.BeneficiaryModel;
import com.app.bharat.Model.CardSummaryModel;
import com.app.bharat.Model.ChangePasswordModel;
import com.app.bharat.Model.CustomerModel;
import com.app.bharat.Model.DMReportModel;
import com.app.bharat.Model.DmrBeneficiaryModel;
import com.app.bharat.Model.FundRequestModel;
import com.app.bharat.Model.LoginModel;
import com.app.bharat.Model.MposDataModel;
import com.app.bharat.Model.MposReportModel;
import com.app.bharat.Model.OperatorDataModel;
import com.app.bharat.Model.PaytmReportModel;
import com.app.bharat.Model.PaytmWalletModel;
import com.app.bharat.Model.ProfileModel;
import com.app.bharat.Model.RechargeAndUtilityModel;
import com.app.bharat.Model.RechargeReportModel;
import com.app.bharat.Model.ReportsItemModel;
import com.app.bharat.Model.ResponseLoginModel;
import com.app.bharat.Model.SearchCustomerModal;
import com.app.bharat.Model.TransferModel;
import com.app.bharat.Model.UpdateProModel;
import com.app.bharat.Model.VersionUpdateModel;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiOperationInterface {

    /**
     * Sends the login credentials as a JSON body and decodes the reply into ResponseLoginModel.
     */
    @POST("/api/login")
    Call<ResponseLoginModel> LogingIn(@Body LoginModel loginModel);

    @GET("/api/getsummary")
    Call<List<CardSummaryModel>> getCardSummary(@Query("loginid") String loginId);

    @GET("/api/profile")
    Call<ProfileModel> getProfile(@Query("loginid") String loginId);

    @POST("/api/updateprofile")
    Call<String> updateProfile(@Body UpdateProModel model);

    @POST("/api/changePassword")
    Call<String> changePassword(@Body ChangePasswordModel changePasswordModel);

    /**
     * This POST carries only a query parameter, so the request has no body.
     */
    @POST("/api/resetPassword")
    Call<String> resetPassword(@Query("loginId") String loginId);

    @GET("/api/getnotification")
    Call<String> getNotification(@Query("loginid") String loginId);

    /**
     * Gson creates the declared LinkedList, and operatorType travels as a second query value
     * alongside the login id.
     */
    @GET("/api/OperatorData")
    Call<LinkedList<OperatorDataModel>> getOperatorData(@Query("loginid") String loginId, @Query("operatorType") String operatorType);

    /**
     * Shares its path and body type with rechargeAndUtility at the end of this interface, so the
     * two methods send identical requests.
     */
    @POST("/api/recharge")
    Call<String> dthApi(@Body RechargeAndUtilityModel rechargeAndUtilityModel);

    /**
     * getRechargeReports and getUtilityReports have the same path, parameters and return type;
     * only the reportEnum value passed in decides the data.
     */
    @GET("/api/reports")
    Call<List<RechargeReportModel>> getRechargeReports(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @GET("/api/reports")
    Call<List<RechargeReportModel>> getUtilityReports(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @GET("/api/getloginUrl")
    Call<String> getUrl(@Query("loginId") String loginId);

    /**
     * This POST sends the login id and app version as query values rather than as a body, and the
     * reply is decoded into VersionUpdateModel.
     */
    @POST("/api/versionupdate")

    public Call<VersionUpdateModel> getversionstatus(@Query("loginid") String loginid,
                                                     @Query("appVersion") String appVersion);


    @GET("/api/getbankdetail")
    Call<List<BankModel>> getBankDetails(@Query("loginId") String loginId);

    @POST("/api/fundrequest")
    Call<String> fundrequest(@Body FundRequestModel fundRequestModel);

    /**
     * A generic report call that decodes each item as ReportsItemModel; the other report methods
     * reuse this path with more specific item types.
     */
    @GET("/api/reports")
    Call<List<ReportsItemModel>> getReports(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @GET("/api/getmobilenumber")
    Call<String> getMobileNumber(@Query("loginId") String loginId);

    @GET("/api/getretailUrl")
    Call<String> getMposUrl(@Query("loginId") String loginId, @Query("remark") String remarks);

    /**
     * Without a leading slash this path resolves relative to the base URL's path, whereas a path
     * starting with a slash resolves from the host root; when the base URL has no path, both forms
     * reach the same address.
     */
    @POST("api/savempostransaction")
    Call<String> saveMposData(@Body MposDataModel body);


    @GET("/api/reports")
    Call<List<MposReportModel>> getMposReports(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @GET("/api/getbeneficiarydetail")
    Call<List<BeneficiaryModel>> getBeneficiaries(@Query("loginId") String loginId, @Query("customernumber") String customernumber);

    /**
     * Returns a single SearchCustomerModal object, not a list, for the given mobile number.
     */
    @GET("/api/searchcustomer")
    Call<SearchCustomerModal> getSearchCustomer(@Query("loginid") String loginId, @Query("mobileno") String mobileno);

    @POST("/api/addcustomer")
    Call<String> addCustomer(@Body AddCustomerModel model);

    @POST("/api/addbeneficiary")
    Call<String> addBeneficiary(@Body DmrBeneficiaryModel model);

    @GET("/api/getcustomerdetail")
    Call<List<CustomerModel>> getCustomers(@Query("loginId") String loginId);

    @POST("/api/transfermoney")
    Call<String> moneyTransfer(@Body TransferModel transferModel);

    @GET("/api/reports")
    Call<List<DMReportModel>> getDmrReports(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @GET("/api/reports")
    Call<List<AEPSReportModel>> getAepsReports(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @POST("api/aepswallettransfer")
    Call<String> aepswallettransfer(@Body AepsWalletModel aepsWalletModel);

    /**
     * Reads one DetailBankModels object, the same type that updatebankdetail below posts back as
     * its body.
     */
    @GET("api/bankdetail")
    Call<DetailBankModels> getbankdetail(@Query("loginId") String loginid);

    @POST("api/updatebankdetail")
    Call<String> updatebankdetail(@Body DetailBankModels bankDetailModal);

    @POST("api/paytmwallettransfer")
    Call<String> paytmwallet(@Body PaytmWalletModel paytmWalletModel);

    @GET("/api/reports")
    Call<List<PaytmReportModel>> getPaytmReport(@Query("loginId") String loginId, @Query("reportEnum") String reportEnum);

    @POST("/api/recharge")
    Call<String> rechargeAndUtility(@Body RechargeAndUtilityModel rechargeAndUtilityModel);


}
