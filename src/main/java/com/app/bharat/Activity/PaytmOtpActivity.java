/*
 * Collects a one-time password for a wallet transfer whose customer name, mobile number and amount
 * arrive as intent extras from the calling screen. Both buttons send the same paytmwallet request
 * built from those extras and the stored LoginId. Verify passes the typed OTP with flag "1", and
 * Resend passes an empty OTP with flag "0". When a verify reply contains "Successfully", the reply
 * text goes back to the caller with RESULT_OK. Pressing back returns RESULT_CANCELED, so the
 * caller can tell the two outcomes apart.
 */
package com.app.bharat.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bharat.Model.PaytmWalletModel;
import com.app.bharat.Network.Logger;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;
import com.developer.kalert.KAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaytmOtpActivity extends BaseActivity implements View.OnClickListener {
    EditText otpTv;
Button verify,resend;
    private SharedPreferences shPref;
    public static final String LOGIN_PREF = "bharat";
    TextView note;
    /**
     * Copied from the intent in onCreate; a missing extra is null and is put into the request as
     * is.
     */
    String Customername,CustomerMob,amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
         Intent intent =getIntent();
         Customername=intent.getStringExtra("Customername");
         CustomerMob=intent.getStringExtra("CustomerMob");
        amount=intent.getStringExtra("amount");
        // Must run after setContentView so findViewById can find the layout's views.
        init();
    }

    private void init() {
        note=findViewById(R.id.note);
        otpTv=findViewById(R.id.otp_tv);
        verify=findViewById(R.id.verifyOtp);
        resend=findViewById(R.id.resendOtp);
        shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

        verify.setOnClickListener(this);
        resend.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.verifyOtp:
                if (validation()) {
                    String otp = otpTv.getText().toString().trim();
                    // Flag "1" marks the verify path; hitapi finishes the screen or reports a
                    // non-success reply only when this flag is set.
                    hitapi(otp,"1");
                }
                break;
            case R.id.resendOtp:
                // Resend sends no OTP with flag "0". For this flag hitapi shows nothing unless the
                // HTTP status is an error or the call fails.
                hitapi("","0");
                break;
        }

    }

    /**
     * Rejects only a completely empty field, marking it with an error and moving focus to it.
     */
    private boolean validation() {
        if (!otpTv.getText().toString().equals("")) {
            return true;
        } else {
            otpTv.setError("Enter OTP");
            otpTv.requestFocus();
            return false;
        }
    }
    private void hitapi(String otp, String enum_transfer) {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        } else {
            // Every branch of both callbacks calls loadingdismiss, so the loading indicator is
            // closed however the request ends.
            loading(this);
            RetrofitApiClient.getClient().paytmwallet(new PaytmWalletModel(shPref.getString("LoginId", ""),Customername,CustomerMob,amount,otp,
                    enum_transfer)).enqueue(new Callback<String >() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Logs before the status check, so failed replies are logged too.
                    Logger.printLog("REQUEST_", "" + response.body() + response.code());
                    if (response.code() == 202 || response.code() == 200) {

                        loadingdismiss();
                        Logger.printLog("REQUEST_", response.body().toString() + response.code());
                        // Success is judged by the reply text, not only the status. A 200 whose
                        // body lacks "Successfully" goes to the failure dialog on the verify path.
                        if (response.body().toString().contains("Successfully"))
                        {
                            if(enum_transfer.equals("1")) {
                                Intent intent = new Intent();
                                // The caller reads the server's message from the "result" extra.
                                intent.putExtra("result", response.body().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                        else
                        {
                            if(enum_transfer.equals("1")) {
                            error("Failure", response.body().toString(), PaytmOtpActivity.this);
                        }
                        }

                    } else {
                        loadingdismiss();
                        // For either flag, a non-success status shows the text
                        // StringUtils.errorText takes from the response.
                        error("Failure", StringUtils.errorText(response), PaytmOtpActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    loadingdismiss();
                    error("Connection Lost","Please Check your Internet Connection",PaytmOtpActivity.this);
                }
            });
        }
    }

    /**
     * Shows a success dialog that closes this screen when OK is tapped, without setting a result
     * first.
     */
    public void successrequest(String title, String message, Context context) {

        new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE)
                .setContentText(message)
                .setTitleText(title).setConfirmText("OK").confirmButtonColor(R.color.colorPrimaryDark).
                setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                        PaytmOtpActivity.this.finish();
                    }
                }).show();
    }




    @Override
    public void onBackPressed() {
        // Sends RESULT_CANCELED with an empty intent so the caller's result handler can tell a
        // back press from a completed transfer.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
