/*
 * Edits the signed-in user's profile. On save, the form fields are checked for content, and the
 * values are sent to the server with the login id read from the "bharat" shared preferences. init
 * wires the views and the save button before onCreate opens those preferences. onClick runs only
 * on a tap, so the preference handle is set by then. The server reply is handed to the success or
 * error helpers inherited from BaseActivity.
 */
package com.app.bharat.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.bharat.Model.UpdateProModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfile extends BaseActivity implements View.OnClickListener {

    EditText name, email, phnNo, state;
    Button saveBtn;
    private SharedPreferences shPref;
    public static final String LOGIN_PREF = "bharat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Profile");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);


        init();
        // Opened in private mode, so only this app can read it. The "LoginId" value read on save
        // comes from this file.
        shPref = EditProfile.this.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);

    }

    private void init() {
        name = findViewById(R.id.ed_name);
        email = findViewById(R.id.ed_email);
        phnNo = findViewById(R.id.ed_mob);
        state = findViewById(R.id.ed_state);
        saveBtn = findViewById(R.id.savebtn);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Checks run in the order name, state, phone, email. Only the first empty field is
        // reported, and nothing is sent. The phone field is required here, but it is not part of
        // the request built below.
        if (StringUtils.isNullOrEmpty(name.getText().toString())) {
            Toast.makeText(EditProfile.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(state.getText().toString())) {
            Toast.makeText(EditProfile.this, "Please Enter state", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(phnNo.getText().toString())) {
            Toast.makeText(EditProfile.this, "Please Enter phnNo", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(email.getText().toString())) {
            Toast.makeText(EditProfile.this, "Please Enter email", Toast.LENGTH_SHORT).show();
        } else {
            // Connectivity is checked only after all fields pass, so an offline user with an empty
            // field sees the field message first.
            if (!StringUtils.isConnectingToInternet(EditProfile.this)) {
                StringUtils.toast(EditProfile.this, "NO INTERNET");
                return;
            }


            // If "LoginId" was never stored, an empty string is sent as the id.
            UpdateProModel request = new UpdateProModel(shPref.getString("LoginId", ""),
                    name.getText().toString(),
                    state.getText().toString(),
                    email.getText().toString());

            RetrofitApiClient.getClient()
                    .updateProfile(request)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Both 200 and 202 count as success. Any other status shows the
                            // server's error text.
                            if (response.code() != 202 && response.code() != 200) {
                                error("Failed", StringUtils.errorText(response), EditProfile.this);
                            } else {
                                success("Success", response.body(), EditProfile.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Reached when no HTTP response arrives at all, such as on a timeout.
                            // Any received status, even 500, goes through onResponse instead.
                            error("Failed", "Check your Internet Connection and try again",EditProfile.this);

                        }
                    });
        }
    }
}
