/*
 * Runs a payment screen that takes a customer mobile number and an amount, checks them, and
 * reports the outcome in a summary text view. When the screen opens, it fetches in the background
 * the mobile number tied to the stored login id, and a pay click depends on that value being
 * present. The summary view, pay button and handler are static so that the static refreshUi and
 * setCommand can change the screen from outside an instance, which means onCreate must have run
 * first. Tapping the phone icon asks for contacts permission or opens the contact picker, and the
 * picked number is written back into the customer field.
 */
package com.app.bharat.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mpos extends BaseActivity implements View.OnClickListener {
    /**
     * One code serves two purposes: the READ_CONTACTS permission request and the contact picker
     * result handled in onActivityResult.
     */
    private static final int PICK_CONTACT = 100;
    /**
     * Application context assigned in onCreate. The network callbacks show their toasts with it
     * and onClick reads preferences through it, so both rely on onCreate having run.
     */
    private static Context context;
    private static String transType = "sale";
    /**
     * Fetched when the screen opens; empty until getMobileNumber succeeds. A pay click while it is
     * still empty shows a retry message and fetches it again.
     */
    private static String mobileNo = "";
    ImageView phone_img;
    View view;
    EditText custNo, payAmt;
    Button buttonABORT;
    /**
     * Static so refreshUi and setCommand can reach it. It is assigned in init, so it points at the
     * most recently created screen.
     */
    static TextView summaryTv;
    static Button btnPayment;
    RadioGroup radioGroup;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there and may touch
     * views.
     */
    private static Handler handler;
    private FrameLayout container;
    /**
     * Preferences file that holds the LoginId sent with the mobile number request.
     */
    public static final String LOGIN_PREF = "bharat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mbps);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Mpos");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        // Set before getMobileNumber because its callbacks toast through this context.
        context = getApplicationContext();
        handler = new Handler();
        getMobileNumber();
    }

    private void getMobileNumber() {
        // Offline, the request is skipped and mobileNo keeps its value, so a later pay click falls
        // into the retry branch and asks again.
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }
        SharedPreferences shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        // A missing LoginId is sent as an empty string.
        Call<String> call = RetrofitApiClient.getClient().getMobileNumber(shPref.getString("LoginId", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both 200 and 202 count as success, and the body is trimmed before being kept.
                // Any other code leaves mobileNo unchanged.
                if (response.code() == 202 || response.code() == 200) {
                    mobileNo = response.body().trim();
                } else {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void init() {
        container = findViewById(R.id.frameContainer);
        summaryTv = findViewById(R.id.summary_tv);
        btnPayment = findViewById(R.id.pay_btn);
        radioGroup = findViewById(R.id.radioGroup);
        buttonABORT = findViewById(R.id.abort_btn);
        custNo = findViewById(R.id.cust_mobNo);
        payAmt = findViewById(R.id.pay_amt);
        phone_img = findViewById(R.id.phone_img);
        phone_img.setOnClickListener(this);

        btnPayment.setOnClickListener(this);
        buttonABORT.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the contact picker result is handled; other request codes pass through after the
        // superclass call.
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    String contactNumber = "";
                    Uri contactData = data.getData();
                    // The picked contact's row supplies two columns: the has-number flag and the
                    // id used to look up its phone rows.
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String hasNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    // The flag comes back as text, so a contact with numbers reads "1".
                    if (hasNumber.equals("1")) {
                        // Phone rows are selected by appending the contact id to the CONTACT_ID
                        // condition.
                        Cursor phones = getContentResolver().query
                                (ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        // the last number of the contact wins
                        while (phones.moveToNext()) {
                            contactNumber = phones.getString(phones.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.NUMBER)
                            );
                            // Removes dashes, brackets and spaces, so "(022) 555-0100" becomes
                            // "0225550100".
                            contactNumber = contactNumber.replaceAll("[-() ]", "");
                        }
                        phones.close();
                        custNo.setText(contactNumber);
                    } else {
                        // This text goes into the input field itself, so the empty-number check on
                        // pay will not catch it.
                        custNo.setText("No Number for this contact");
                    }
                    cursor.close();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        context.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
        // Normalises the typed number: a leading +91 is dropped, then one leading zero. So
        // "+9109876" becomes "09876" and then "9876", and "09876" also ends as "9876".
        String custMobile = custNo.getText().toString().trim();
        if (custMobile.startsWith("+91")) {
            custMobile = custMobile.substring(3);
        }
        if (custMobile.startsWith("0")) {
            custMobile = custMobile.substring(1);
        }

        switch (v.getId()) {
            case R.id.pay_btn:
                // Both empty checks return before the button is disabled, so a rejected click
                // leaves the screen as it was.
                if (StringUtils.isNullOrEmpty(custNo.getText().toString().trim())) {
                    Toast.makeText(Mpos.this, "Please Enter mobile number", Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isNullOrEmpty(payAmt.getText().toString().trim())) {
                    Toast.makeText(Mpos.this, "Please Enter Amount", Toast.LENGTH_LONG).show();
                    return;
                }

                // From here the pay button stays disabled until a branch below re-enables it, or
                // until abort, refreshUi or setCommand does.
                btnPayment.setEnabled(false);
                buttonABORT.setVisibility(View.VISIBLE);

                if (payAmt.getText().toString().trim().equals("") || custNo.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Fill All Fields", Toast.LENGTH_LONG).show();
                    btnPayment.setEnabled(true);
                } else {
                    // An empty mobileNo means the fetch made at start has not yet succeeded.
                    if (!mobileNo.equals("")) {
                        // With the sale option checked there is only a lower bound. An amount of
                        // 150 shows the transaction text and keeps pay disabled; 99 shows the
                        // minimum message and re-enables it.
                        if (radioGroup.getCheckedRadioButtonId() == R.id.sale) {
                            transType = "SALE";
                            if (Integer.parseInt(payAmt.getText().toString()) > 99) {
                                summaryTv.setText(R.string.transaction);
                            } else {
                                Toast.makeText(getApplicationContext(), "Minimum Amount is 100", Toast.LENGTH_LONG).show();
                                btnPayment.setEnabled(true);
                            }
                        } else {
                            transType = "SALE";
                            if (custNo.getText().toString().equals("") || payAmt.getText().toString().equals("")) {
                                Toast.makeText(getApplicationContext(), "Fill All Fields", Toast.LENGTH_LONG).show();
                                btnPayment.setEnabled(true);
                            } else {
                                // Any other option accepts 100 to 9999, so 10000 is rejected. Pay
                                // is re-enabled whether the amount passes or not.
                                if (Integer.parseInt(payAmt.getText().toString()) > 99 && Integer.parseInt(payAmt.getText().toString()) < 10000) {
                                    summaryTv.setText(R.string.transaction);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Minimum Amount is 100 and Maximum is 10000", Toast.LENGTH_LONG).show();
                                }
                                btnPayment.setEnabled(true);
                            }
                        }
                    } else {
                        Toast.makeText(Mpos.this, "Network Error: Please Retry", Toast.LENGTH_LONG).show();
                        // refreshUi puts "Try Again!!" in the summary, and the number is requested
                        // again so a later click can proceed.
                        refreshUi("Try Again!!");
                        btnPayment.setEnabled(true);
                        getMobileNumber();
                    }

                }
                break;
            case R.id.phone_img:
                // Without READ_CONTACTS, the permission is requested under PICK_CONTACT instead of
                // opening the picker.
                if (!hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PICK_CONTACT);
                } else {
                    // The picker returns a contact URI to onActivityResult under the same code.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
                }
                break;
            case R.id.abort_btn:
                // Abort re-enables pay and shows the declined text; the abort button itself stays
                // visible.
                btnPayment.setEnabled(true);
                summaryTv.setText(R.string.tran_declined);
                break;
        }
    }

    /**
     * Returns true below API 23, when context or permissions is null, or when the array is empty.
     * Otherwise it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets views directly, so it must run on the main thread after init; setCommand is the variant
     * for other threads.
     */
    public static void refreshUi(String data) {
        summaryTv.setText(data);
        btnPayment.setEnabled(true);
    }

    /**
     * Can be called from any thread. The started thread only posts the update to the handler
     * created in onCreate, so the text change and button re-enable happen on the main thread.
     */
    public static void setCommand(final String command) {
        System.out.println("command is in setCommand()-------------------" + command);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        summaryTv.setText(command);
                        btnPayment.setEnabled(true);
                    }
                });
            }
        };
        new Thread(r).start();
    }
}
