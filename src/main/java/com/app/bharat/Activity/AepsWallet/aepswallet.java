/*
 * Moves money out of the AEPS wallet. The screen shows the last stored balance, lets the user pick
 * one of two transfer targets, then sends the amount, description and target as an AepsWalletModel
 * to the aepswallettransfer endpoint. The preferences file named by LOGIN_PREF supplies the login
 * id and caches the balance. A successful transfer opens a success dialog and calls cardDetails,
 * which fetches the card summary, stores the new balance and rewrites the balance text.
 */
package com.app.bharat.Activity.AepsWallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bharat.Activity.BaseActivity;
import com.app.bharat.Model.CardSummaryModel;
import com.app.bharat.Network.Logger;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;
import com.developer.kalert.KAlertDialog;

import java.util.List;

import retrofit2.Response;

public class aepswallet extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the preferences file that holds LoginId and AEPSWalletBalance; BankDetailActivity
     * opens the same name, so changing it here detaches this screen from the stored login.
     */
    public static final String LOGIN_PREF = "bharat";
    SharedPreferences sharedPreferences;
    private ImageView backarrow;
    private TextView AEPSWalletBalance,tvcollection,tvdelivery;
    private EditText amount,description;
    private TextView btn_submit;
    /**
     * Progress dialog used only by cardDetails; the transfer call uses loading and loadingdismiss
     * instead, so the two indicators are shown and cleared separately.
     */
    private ProgressDialog dialog;
    /**
     * Transfer target as "0" or "1", set by type; it stays null until a tab is tapped, and a
     * submit before that stops at the "Please Select Wallet / Bank" toast.
     */
    private String transferType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepswallet);
        init();
    }

    private void init() {
     sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

        backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(this);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);

        AEPSWalletBalance = findViewById(R.id.AEPSWalletBalance);

        amount = findViewById(R.id.amount);

        description = findViewById(R.id.description);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        tvcollection = findViewById(R.id.tvcollection);
        tvcollection.setOnClickListener(this);
        tvdelivery = findViewById(R.id.tvdelivery);
        tvdelivery.setOnClickListener(this);

        // Shows the cached balance at once, with "*******" when nothing has been stored yet; on
        // this screen it is only refreshed after a successful transfer.
        AEPSWalletBalance.setText(sharedPreferences.getString("AEPSWalletBalance", "*******"));

        StringUtils.hideKeyboard(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backarrow:
                onBackPressed();
                break;

            case R.id.btn_submit:
                transferAmount(transferType);
                break;

            case R.id.tvcollection:
                type(0);
                break;

            case R.id.tvdelivery:
                type(1);
                break;
        }
    }


    /**
     * Records the chosen target, then swaps the two tabs' backgrounds and text colours so the
     * selected one is highlighted; a value other than 0 or 1 still sets transferType but leaves
     * the tabs unchanged.
     */
    public void type(int type) {
        transferType = String.valueOf(type);
        switch (type) {
            case 0:
                tvcollection.setBackgroundResource(R.drawable.backmenubackground);
                tvdelivery.setBackgroundResource(R.drawable.backmenubackgroundgrey);
                tvcollection.setTextColor(Color.parseColor("#FFFFFF"));
                tvdelivery.setTextColor(Color.parseColor("#000000"));
                break;
            case 1:
                tvcollection.setBackgroundResource(R.drawable.backmenubackgroundgrey);
                tvdelivery.setBackgroundResource(R.drawable.backmenubackground);
                tvcollection.setTextColor(Color.parseColor("#000000"));
                tvdelivery.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }


    // AEPS wallet transfer API
    private void transferAmount(String bankwallet) {
        // Checks run in the order amount, description, target; the first empty one shows its toast
        // and nothing is sent.
        if (StringUtils.isNullOrEmpty(amount.getText().toString())) {
            Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(description.getText().toString())) {
            Toast.makeText(this, "Please Enter Description", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(bankwallet)) {
            Toast.makeText(this, "Please Select Wallet / Bank ", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isConnectingToInternet(this)) {
                // loading is matched by loadingdismiss on both response branches and in onFailure,
                // so every outcome clears it.
                loading(this);
                AepsWalletModel transferRequest = new AepsWalletModel();
                transferRequest.setLoginId(sharedPreferences.getString("LoginId", ""));
                transferRequest.setAmount(amount.getText().toString().trim());
                transferRequest.setDescription(description.getText().toString().trim());
                transferRequest.setEnumTransfer(bankwallet);


                retrofit2.Call<String> call = RetrofitApiClient.getClient().aepswallettransfer(transferRequest);
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                        if (response.code() == 202 || response.code() == 200) {
                            loadingdismiss();
                            Logger.printLog("REQUEST_", response.body().toString() + response.code());
                            response.body().split(":");
                            // Success is decided by the body text: a 200 or 202 reply whose text
                            // lacks the word "Successfully" is reported as a failure, with the
                            // server's text shown.
                            if (response.body().toString().contains("Successfully")) {
                                succes("Success", response.body().toString(), aepswallet.this);
                                // Runs right after the success dialog opens, so the balance
                                // refresh happens while the dialog is still up.
                                cardDetails();
                            } else {
                                error("Failure", response.body().toString(), aepswallet.this);
                            }
                        } else {
                            loadingdismiss();
                            // On other codes Retrofit leaves the body null; the error text is shown.
                            error("Failure", StringUtils.errorText(response), aepswallet.this);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        loadingdismiss();
                        // onFailure means the call produced no usable reply, so a fixed connection
                        // message is shown instead of server text.
                        error("Connection Lost", "Please Check your Internet Connection", aepswallet.this);
                    }
                });
            } else {
                StringUtils.toast(this, "NO INTERNET");
            }
        }

    }


    /**
     * Shows a success dialog whose OK button dismisses it and then calls onBackPressed, so
     * confirming a transfer also leaves this screen.
     */
    public void succes(String title, String text, Context context) {
        KAlertDialog dialog = new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE);
        dialog.setContentText(text)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimaryDark)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                        onBackPressed();
                    }
                })
                .show();
    }


    // refresh the AEPS wallet balance from the card summary
    private void cardDetails() {
        if (StringUtils.isConnectingToInternet(this)) {
            dialog.show();


            retrofit2.Call<List<CardSummaryModel>> call = RetrofitApiClient.getClient().getCardSummary(sharedPreferences.getString("LoginId", ""));
            call.enqueue(new retrofit2.Callback<List<CardSummaryModel>>() {
                @Override
                public void onResponse(retrofit2.Call<List<CardSummaryModel>> call, Response<List<CardSummaryModel>> response) {
                    if (response.code() == 200 || response.code() == 202) {
                        dialog.dismiss();
                        // Only the first summary entry is read; its balance is written to
                        // preferences first and the text is then set from preferences, so the
                        // cache and the screen show the same value.
                        sharedPreferences.edit().putString("AEPSWalletBalance", response.body().get(0).getAEPSWalletBalance()).apply();
                        AEPSWalletBalance.setText(sharedPreferences.getString("AEPSWalletBalance", "*******"));
                    } else {
                        // On other codes, and in onFailure, the old balance stays on screen and in
                        // preferences; only the progress dialog is closed.
                        dialog.dismiss();
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<List<CardSummaryModel>> call, Throwable t) {
                    dialog.dismiss();

                }
            });
        } else {
            StringUtils.toast(this, "NO INTERNET");
        }
    }


}
