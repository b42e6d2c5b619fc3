/*
 * Collects a customer name, amount and mobile number for a Paytm wallet transfer, posts them with
 * the stored login id, and on a success reply hands off to PaytmOtpActivity for confirmation.
 * onClick checks the fields in order and calls hitapi. The hitapi callback starts the OTP screen
 * for a result, and onActivityResult turns that result into a success dialog that closes this
 * screen, or into a failure dialog. The phone icon first asks for contacts permission if needed,
 * and otherwise opens the contact picker; its result fills the mobile field through two content
 * resolver queries. The preferences opened in initComponents must exist before hitapi runs,
 * because it reads the login id from them.
 */
package com.app.bharat.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Adapter.SelectAdapter;
import com.app.bharat.Model.PaytmWalletModel;
import com.app.bharat.Network.Logger;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;
import com.developer.kalert.KAlertDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class paytmwalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the preferences file that holds "LoginId"; the report screen opens the same name.
     */
    public static final String LOGIN_PREF = "bharat";
    /**
     * Request code for the OTP screen, matched in onActivityResult.
     */
    private static final int OTPCODE = 122;
    private EditText customerName, Amount, Mobile_No;
    private Toolbar toolbar;
    private Button submit_btn;
    private SharedPreferences shPref;
    private ImageView phone_img;
    /**
     * Request code for the contact picker; it differs from OTPCODE so onActivityResult can tell
     * the two results apart.
     */
    private static final int PICK_CONTACT = 100;
    /**
     * Request code passed to both permission request paths in askForContactPermission.
     */
    int PERMISSION_REQUEST_CONTACT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytmwallet);
        // Must follow setContentView, since every findViewById in initComponents searches the
        // inflated layout.
        initComponents();
    }

    private void initComponents() {
        // hitapi later reads "LoginId" from these preferences, so this must run before any submit.
        shPref = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Paytm Wallet");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        phone_img = findViewById(R.id.phone_img);
        phone_img.setOnClickListener(this);
        customerName = findViewById(R.id.TransactionId);
        Amount = findViewById(R.id.Amount);
        Mobile_No = findViewById(R.id.mobile_no);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Checks run in order, and only the first empty or short field shows a toast; with
                // both name and amount empty, only the name message appears.
                if (StringUtils.isNullOrEmpty(customerName.getText().toString())) {
                    Toast.makeText(this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isNullOrEmpty(Amount.getText().toString())) {
                    Toast.makeText(this, "Please Enter Amount ", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isNullOrEmpty(Mobile_No.getText().toString())) {
                    Toast.makeText(this, "Please Enter Mobile_No ", Toast.LENGTH_SHORT).show();
                } else if (Mobile_No.length() < 10) {
                    Toast.makeText(this, "Please Enter Valid Mobile_No ", Toast.LENGTH_SHORT).show();
                } else {
                    // Flag "0" is what makes a success reply open the OTP screen in the hitapi
                    // callback.
                    String transferType = "";
                    hitapi(transferType, "0");
                }

                break;

            case R.id.phone_img:
                // When permission is missing, this tap only asks for it; the picker opens on a
                // later tap once access is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    askForContactPermission();
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
                }
                break;
        }
    }

    public void askForContactPermission() {
        // Below API 23, permissions are granted at install, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                // The rationale is shown after an earlier denial; dismissing the dialog in any
                // way, OK or back, triggers the actual request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");

                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]
                                            {Manifest.permission.READ_CONTACTS}
                                    , PERMISSION_REQUEST_CONTACT);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
                }
            }
        }
    }

    /**
     * Sends the form values trimmed, with the stored login id (or "" if absent), and reacts on the
     * main thread through the Retrofit callback. It returns early when offline, before the loader
     * is shown, so no dismiss is needed on that path.
     */
    private void hitapi(String transferType, final String flag) {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        // Each callback branch below dismisses this loader before showing any dialog or starting
        // the OTP screen.
        loading(this);
        RetrofitApiClient.getClient().paytmwallet(new PaytmWalletModel(shPref.getString("LoginId", ""),
                customerName.getText().toString().trim(),
                Mobile_No.getText().toString().trim(), Amount.getText().toString().trim(),
                transferType, flag)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.printLog("REQUEST_", response.body() + "" + response.code());
                // Both 200 and 202 count as success at the HTTP level; the outcome is then judged
                // by whether the body text contains "Successfully".
                if (response.code() == 202 || response.code() == 200) {
                    loadingdismiss();
                    Logger.printLog("REQUEST_", response.body().toString() + response.code());
                    if (response.body().contains("Successfully")) {
                        // For any other flag a success reply does nothing further, with the loader
                        // already dismissed. The only call in this class passes "0".
                        if (flag.equals("0")) {
                            Intent in = new Intent(paytmwalletActivity.this, PaytmOtpActivity.class);
                            in.putExtra("Customername", customerName.getText().toString().trim());
                            in.putExtra("CustomerMob", Mobile_No.getText().toString().trim());
                            in.putExtra("amount", Amount.getText().toString().trim());
                            // Started for a result, so the OTP outcome comes back to
                            // onActivityResult under OTPCODE.
                            startActivityForResult(in, OTPCODE);
                        }
                    } else {
                        error("Failure", response.body().toString(), paytmwalletActivity.this);
                    }
                } else {
                    loadingdismiss();
                    // For other status codes, body() is null, so the server message is read from
                    // the error body.
                    error("Failure", StringUtils.errorText(response), paytmwalletActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingdismiss();
                // Reached on network errors or exceptions, not on HTTP error codes, which go to
                // the else branch above.
                error("Connection Lost", "Please Check your Internet Connection", paytmwalletActivity.this);
            }
        });
    }


    /**
     * Shows a success dialog whose confirm button also finishes this activity, which ends the
     * wallet flow.
     */
    public void successrequest(String title, String msg, final Context context) {
        new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE)
                .setContentText(msg)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimaryDark)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including backing out of the OTP screen, shows
        // "Cancelled". An OK result expects a "result" extra as the message text.
        if (requestCode == OTPCODE) {
            if (resultCode == Activity.RESULT_OK) {
                successrequest("Success", data.getStringExtra("result"), paytmwalletActivity.this);
            } else {
                error("Failure", "Cancelled", paytmwalletActivity.this);
            }
        }

        // The returned URI points at the single contact chosen from Contacts.CONTENT_URI, and the
        // first row of that query holds its fields.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_CONTACT) {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int hasNumberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
            String hasNumber = cursor.getString(hasNumberIndex);
            int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            cursor.getString(nameIndex);
            int idIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
            String id = cursor.getString(idIndex);
            // HAS_PHONE_NUMBER is "1" when the contact has at least one number, so the phone table
            // is only queried then.
            if (hasNumber.equals("1")) {
                // Fetches every phone row whose CONTACT_ID matches the picked contact.
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                        null, null);
                String phoneNumberFinal = "";
                // Each pass overwrites the previous value, so the last row wins. Dashes,
                // parentheses and spaces are stripped, turning "(987) 654-3210" into "9876543210".
                // With no rows the field is set to "".
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[-() ]", "");
                    phoneNumberFinal = phoneNumber;
                }
                phones.close();
                Mobile_No.setText(phoneNumberFinal);
            } else {
                Mobile_No.setText("No Number for this contact");
            }
            cursor.close();
        }
    }


    /**
     * Static helper that shows a dialog listing arrayList under the given heading, built from the
     * dialog_select layout.
     */
    public static void spinner(final String heading, final ArrayList arrayList, final TextView txt, Context context) {
        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_select, null);
        alert.setView(dialogView);
        final android.app.AlertDialog ad = alert.create();
        // The dialog is shown before ad.findViewById, because an AlertDialog sets up its content
        // view on show. The dialogView lookup above it works either way.
        ad.show();
        TextView txtHeading = dialogView.findViewById(R.id.txtHeadingGender);
        txtHeading.setText(heading);
        RecyclerView rvGender = ad.findViewById(R.id.rvGender);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvGender.setLayoutManager(mLayoutManager);
        rvGender.setNestedScrollingEnabled(false);
        // The adapter receives both the dialog and txt, so a row it handles can reach the target
        // TextView and the dialog.
        final SelectAdapter adapter = new SelectAdapter(ad, arrayList, context, txt);
        rvGender.setAdapter(adapter);
    }
}
