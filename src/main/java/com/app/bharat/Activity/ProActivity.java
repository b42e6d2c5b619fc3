/*
 * Displays the logged-in user's profile. onCreate sets up the collapsing toolbar and background
 * image and binds the eight text views in init. setupProfile then requests the profile for the
 * stored LoginId. On a successful reply, settingProfile copies each field into its view and puts
 * the name in the collapsing toolbar title; failures only show a toast. The floating button opens
 * EditProfile and closes this screen, so a fresh fetch happens when the profile is opened again.
 */
package com.app.bharat.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.bharat.Model.ProfileModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProActivity extends BaseActivity {
    public static final String LOGIN_PREF = "bharat";
    private SharedPreferences shPref;
    CollapsingToolbarLayout layout;

    TextView pro_email, pro_name, pro_phone, pro_loginid, pro_pincode, pro_postid, pro_sponserid, pro_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prof);
        Toolbar toolbar = findViewById(R.id.toolbar);
        shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        layout = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);

        // Image loading errors are caught and logged, so a failure here does not stop the rest of
        // the screen from being set up.
        try {
            ImageView background = findViewById(R.id.profile_back);
            Glide.with(this)
                    .load(R.drawable.coll_back)
                    .into(background);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ProActivity.this, EditProfile.class);
                startActivity(in);
                // Finishing removes this screen from the back stack, so going back from
                // EditProfile does not land here.
                finish();
            }
        });

        // init must run before the profile reply is handled, because settingProfile writes into
        // these views.
        init();
        setupProfile();
    }

    private void setupProfile() {
        if (!StringUtils.isConnectingToInternet(this)) {
            // Offline, no request is made and the views keep their layout text.
            StringUtils.toast(this, "NO INTERNET");
        } else {
            RetrofitApiClient.getClient().getProfile(shPref.getString("LoginId", "")).enqueue(new Callback<ProfileModel>() {
                @Override
                public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                    // Only 200 and 202 are treated as success; any other status leaves the views
                    // unchanged.
                    if (response.code() == 200 || response.code() == 202) {
                        settingProfile(response);
                    } else {
                        Toast.makeText(ProActivity.this, "Something went wrong!!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ProfileModel> call, Throwable t) {
                    Toast.makeText(ProActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void settingProfile(Response<ProfileModel> response) {
        // Expects a body whenever the status is 200 or 202; every view and the toolbar title are
        // filled from this one object.
        ProfileModel model = response.body();
        pro_email.setText(model.getEmail());
        pro_name.setText(model.getName());
        pro_phone.setText(model.getMobileNo());
        pro_loginid.setText(model.getLoginId());
        pro_pincode.setText(model.getPinCode());
        pro_postid.setText(model.getPostId());
        pro_sponserid.setText(model.getSponserRid());
        pro_state.setText(model.getState());
        layout.setTitle(model.getName());
    }

    private void init() {
        pro_email = findViewById(R.id.pro_email);
        pro_name = findViewById(R.id.pro_name);
        pro_phone = findViewById(R.id.pro_phone);
        pro_loginid = findViewById(R.id.pro_loginid);
        pro_pincode = findViewById(R.id.pro_pincode);
        pro_postid = findViewById(R.id.pro_postid);
        pro_sponserid = findViewById(R.id.pro_sponserid);
        pro_state = findViewById(R.id.pro_state);
    }

}
