/*
 * Runs a DTH recharge: the user picks an operator from OperatorsList, types or picks a contact
 * number, enters an amount and submits. onActivityResult fills the number field from the contacts
 * picker and stores the operator code and label returned by OperatorsList. makeRequest normalises
 * the number, checks number and amount, and posts the recharge with the stored LoginId. Results
 * appear in success or error dialogs, with a loading indicator around the call.
 */
package com.app.bharat.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.bharat.Model.RechargeAndUtilityModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DTH extends BaseActivity implements View.OnClickListener  {

    Button submit;
    EditText phone_ed;
    TextView dth_op;
    ImageView phone_img;
    private SharedPreferences shPref;
    public static final String LOGIN_PREF = "bharat";
    /**
     * Used both as the extra passed to OperatorsList and as the request code that routes its reply
     * in onActivityResult.
     */
    private static final int DTH_CODE = 3;
    /**
     * Set only from the OperatorsList result, so it stays null until an operator has been chosen.
     */
    String selected_OPCODE;
    TextView dth_amt;
    Context context;
    String contactNum;
    View view;
    /**
     * Request code for the contacts picker; PICK_CONTACT_REQUEST below is the code for the
     * permission request.
     */
    private static final int PICK_CONTACT = 100;
    static final int PICK_CONTACT_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("DTH");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        shPref = this.getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        init();
        setListener();
    }

    private void setListener() {
        phone_img.setOnClickListener(this);
        dth_op.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void init() {
        submit = findViewById(R.id.dth_submit);
        dth_op = findViewById(R.id.dth_op);
        phone_ed = findViewById(R.id.contact);
        phone_img = findViewById(R.id.phone_img);
        dth_amt = findViewById(R.id.dth_amt);
    }
    private void pickContact() {
        // Without READ_CONTACTS this call only asks for the permission and does not open the
        // picker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PICK_CONTACT_REQUEST);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
        }
    }
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled picker returns a non-OK code and is ignored, so data is read only on
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (reqCode==PICK_CONTACT) {
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                c.moveToFirst();
                // HAS_PHONE_NUMBER is read as text and compared with "1", and the contact's _ID
                // then selects its rows in the phone table.
                String hasNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String num = "";
                if (hasNumber.equals("1")) {
                    Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    // Each pass overwrites num, so a contact with several numbers yields the last
                    // row's number.
                    while (numbers.moveToNext()) {
                        num = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Strips dashes, parentheses and spaces; for example "(98) 765-4321"
                        // becomes "987654321".
                        num=num.replaceAll("[-() ]", "");
                    }
                    numbers.close();
                    phone_ed.setText(num);
                } else phone_ed.setText("No Number for this contact");
                c.close();
            }
            if (reqCode == DTH_CODE) {
                // OperatorsList returns the code used in the request and a label shown to the
                // user.
                selected_OPCODE = data.getStringExtra("op_code");
                dth_op.setText(data.getStringExtra("dth_operator"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dth_op:
                Intent intent = new Intent(this, OperatorsList.class);
                intent.putExtra("Operator", DTH_CODE);
                startActivityForResult(intent, DTH_CODE);
                break;
            case R.id.phone_img:
                pickContact();
                break;
            case R.id.dth_submit:
                makeRequest();
                break;
        }
    }

    private void makeRequest() {
        String loginId = shPref.getString("LoginId", "");
        contactNum = phone_ed.getText().toString().trim();
        String dth_amount = dth_amt.getText().toString().trim();
        //if number starts with +91
        if (contactNum.startsWith("+91")) {
            // The country prefix is removed first, so "+919876543210" becomes "9876543210", and
            // "09876543210" loses its single leading zero in the step below.
            contactNum = contactNum.substring(3);
        }
        if (contactNum.startsWith("0")) {
            contactNum = contactNum.substring(1);
        }
        // The number is checked after stripping, so an input of just "+91" or "0" counts as empty.
        if (StringUtils.isNullOrEmpty(contactNum)) {
            StringUtils.toast(this,"Enter Mobile number");
            return;
        }
        else if (StringUtils.isNullOrEmpty(dth_amount)) {
            StringUtils.toast(this,"Enter Amount");
            return;
        }
        // Connectivity is checked only after both fields pass.
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this,"NO INTERNET");
        }
        else {
            loading(this);
        // The recharge model takes an empty first argument, then the login id, number, operator
        // code and amount, with the remaining four arguments empty.
        RetrofitApiClient.getClient().dthApi(new RechargeAndUtilityModel("",loginId,contactNum,selected_OPCODE,dth_amount,"","","",""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Dismissed before either outcome dialog is shown.
                        loadingdismiss();
                        if (response.code() == 200 || response.code() == 202) {
                            success("Recharge Status", response.body() , DTH.this);
                            // Only the hints are reset here; the typed values stay in the fields.
                            dth_op.setHint("Select DTH Operator");
                            dth_amt.setHint("Enter Amount (Rs.)");
                            phone_ed.setHint("Enter 10 digit mobile number");
                        } else error("Recharge Status","Recharge Failed ",DTH.this);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // The dialog asks the user to check their report rather than retry.
                        error("Connection Lost", "Check your Report", DTH.this);
                        loadingdismiss();
                    }
                });
        }
    }
}
