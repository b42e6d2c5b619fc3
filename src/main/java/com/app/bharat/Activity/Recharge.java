/*
 * Mobile recharge form. The user picks a number (typed or taken from a contact), an operator from
 * OperatorsList and an amount, then submits one rechargeAndUtility request. The checked radio
 * button decides which request code OperatorsList is started with. onActivityResult uses that code
 * to read the matching operator-name extra and stores the op_code extra for the request. Contact
 * picking first goes through the READ_CONTACTS permission flow in askForContactPermission and
 * onRequestPermissionsResult. The number is normalised and checked on submit, and the server's
 * reply text appears in a success or error dialog.
 */
package com.app.bharat.Activity;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class Recharge extends BaseActivity {
    TextView rech_op;
    EditText contact_num, amount;
    Button submit;
    RadioGroup radioGroup;
    static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Permission results arrive in onRequestPermissionsResult, separate from activity results, so
     * sharing the value 1 with POST_CODE does not clash.
     */
    int PERMISSION_REQUEST_CONTACT = 1;
    /**
     * Null until an operator is picked in onActivityResult; submit sends whatever value it holds.
     */
    String selected_OPCODE;
    /**
     * Request code for the contact picker. It differs from PRE_CODE and POST_CODE because all
     * three come back through onActivityResult.
     */
    private static final int PICK_CONTACT = 100;
    private static final int PRE_CODE = 2;
    View view;
    private static final int POST_CODE = 1;
    public static final String LOGIN_PREF = "bharat";
    private SharedPreferences shPref;
    Context context;
    ImageView phone_img;
    EditText phone_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recharge");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);
        shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        rech_op = findViewById(R.id.rech_op);
        submit = findViewById(R.id.btn_submit);
        contact_num = findViewById(R.id.contact_num);
        radioGroup = findViewById(R.id.radioGroup);
        amount = findViewById(R.id.rech_amt);

        phone_img = findViewById(R.id.phone_img);
        phone_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If permission is already granted, the picker opens at once. Otherwise the
                // request flow runs, and the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(Recharge.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    askForContactPermission();
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
                }
            }
        });

        rech_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither button checked, the tap does nothing. Each choice starts
                // OperatorsList with its own code, passed both as the "Operator" extra and as the
                // request code.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                    Intent intent = new Intent(Recharge.this, OperatorsList.class);
                    intent.putExtra("Operator", PRE_CODE);
                    startActivityForResult(intent, PRE_CODE);
                }
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio2) {
                    Intent intent = new Intent(Recharge.this, OperatorsList.class);
                    intent.putExtra("Operator", POST_CODE);
                    startActivityForResult(intent, POST_CODE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The number is not trimmed; only a leading "+91" and then one leading 0 are
                // removed.
                String mob_no = contact_num.getText().toString();
                if (StringUtils.isNullOrEmpty(mob_no)) {
                    StringUtils.toast(Recharge.this, "Enter 10 digit mobile number");
                    return;
                } else {
                    // Example: "+919876543210" becomes "9876543210", and "09876543210" loses its 0
                    // in the next step to give the same result.
                    if (mob_no.startsWith("+91")) {
                        mob_no = mob_no.substring(3);
                    }
                    if (mob_no.startsWith("0")) {
                        mob_no = mob_no.substring(1);
                    }
                    // The checks run in this order, so the toast shown is for the first problem
                    // found: number, then connection, then amount.
                    if (!StringUtils.isConnectingToInternet(Recharge.this)) {
                        StringUtils.toast(Recharge.this, "NO INTERNET");
                        return;
                    } else {
                        String amt = amount.getText().toString();
                        if (StringUtils.isNullOrEmpty(amt)) {
                            StringUtils.toast(Recharge.this, "Enter Amount ");
                            return;
                        } else {
                            loading(Recharge.this);
                            // Only LoginId, number, operator code and amount are filled; the other
                            // constructor arguments are sent as empty strings.
                            RetrofitApiClient.getClient().rechargeAndUtility(new RechargeAndUtilityModel("",
                                    shPref.getString("LoginId", ""), mob_no, selected_OPCODE, amt, "", "", "", ""
                            )).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // Dismissed before the status is inspected, so either result
                                    // dialog appears without the loading indicator behind it.
                                    loadingdismiss();
                                    if (response.code() == 202 || response.code() == 200) {
                                        // Only the hints are set; text the user typed stays in the
                                        // fields.
                                        rech_op.setHint("Select Operator");
                                        amount.setHint("Enter Amount (Rs.)");
                                        contact_num.setHint("Enter 10 digit mobile number");
                                        success("Recharge Status", response.body(), Recharge.this);
                                    } else {
                                        error("Recharge Status", StringUtils.errorText(response), Recharge.this);
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    // A network failure points the user to the report, since the
                                    // recharge may still have gone through.
                                    error("Connection Lost", "Check your Report", Recharge.this);
                                    loadingdismiss();
                                }
                            });
                        }
                    }


                }
            }
        });
    }


    public void askForContactPermission() {
        // Below API 23, contacts permission is granted at install, so there is nothing to request
        // at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest
                    .permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                // When Android reports that a rationale is due, the explanation dialog is shown
                // first. The system request fires when that dialog is dismissed, whether by OK or
                // otherwise.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                        .permission.READ_CONTACTS)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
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
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                            PERMISSION_REQUEST_CONTACT);
                }

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array means the request was interrupted; it is handled
                // like a denial, and the prompt is shown again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Granting only shows a toast and does not open the picker, so the user taps
                    // the contact icon again.
                    Toast.makeText(getApplicationContext(), "Permission is Done", Toast.LENGTH_LONG).show();

                } else {
                    askForContactPermission();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and operator lists do not reach the code below, so earlier choices are
        // kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_CONTACT) {
                Cursor cursor = null;
                String hasNumber = null;
                String name = null;
                Uri uri = data.getData();
                // The picked contact URI gives one row; its id is used below to find that
                // contact's phone numbers.
                cursor = getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                int hasNumberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
                int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int idIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID);

                hasNumber = cursor.getString(hasNumberIndex);
                name = cursor.getString(nameIndex);
                String id = cursor.getString(idIndex);

                //Check whether the contact has a phone number
                if (hasNumber.equals("1")) {
                    // The contact id is put straight into the selection string of the phone query.
                    Cursor cursorPhones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,
                            null);
                    String finalPhone = "";

                    // If the contact has several numbers, each pass overwrites finalPhone, so the
                    // last one wins. Dashes, brackets and spaces are stripped; for example, "(987)
                    // 654-3210" becomes "9876543210".
                    while (cursorPhones.moveToNext()) {

                        finalPhone = cursorPhones.getString(cursorPhones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        finalPhone = finalPhone.replaceAll("[-() ]", "");
                    }
                    cursorPhones.close();
                    contact_num.setText(finalPhone);

                } else {
                    // This message goes into the number field itself.
                    contact_num.setText("No Number for this contact");
                }

                cursor.close();
            }
            // PRE_CODE and POST_CODE return the operator name under different extra keys, but both
            // use the same op_code key.
            if (requestCode == PRE_CODE) {
                selected_OPCODE = data.getStringExtra("op_code");
                rech_op.setText(data.getStringExtra("pre_operator"));
            }
            if (requestCode == POST_CODE) {
                selected_OPCODE = data.getStringExtra("op_code");
                rech_op.setText(data.getStringExtra("post_operator"));
            }
        }
    }

}
