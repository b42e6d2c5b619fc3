/*
 * Looks up a customer by a 10-character number and opens Dmr1 with a screenFlag that depends on
 * the result. onCreate binds the toolbar and three buttons, with this activity as the single click
 * listener, then opens the "bharat" preferences. A search click runs validated and then
 * callSearchApi, which reads the login id and enqueues one request. Its callback starts Dmr1 with
 * flag 1, or with flag 3 plus the customer details. The add and send buttons start Dmr1 directly,
 * with flags 1 and 2.
 */
package com.app.bharat.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.bharat.Model.SearchCustomerModal;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCustomerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in onCreate and only read after a search click, so it is always set by the time it is
     * used.
     */
    private SharedPreferences shPref;
    public static final String LOGIN_PREF = "bharat";
    TextView searchCustomer;
    ImageButton searchBtn;
    Button addBenificiary, sendMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_customer_activity);
        init();
        initSharedPref();
    }

    private void initSharedPref() {
        shPref = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
    }

    private void init() {
        searchCustomer = findViewById(R.id.search_tv);
        searchBtn = findViewById(R.id.search_btn);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Search Customer");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addBenificiary = findViewById(R.id.add_ben_btn);
        sendMoney = findViewById(R.id.send_money_btn);

        addBenificiary.setOnClickListener(this);
        sendMoney.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One listener serves all three buttons, which are told apart by view id. Any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.add_ben_btn:
                Intent intent = new Intent(SearchCustomerActivity.this, Dmr1.class);
                // Flag 1 is also what a search sends when the response status is "0", so both
                // paths open Dmr1 the same way.
                intent.putExtra("screenFlag", 1);
                startActivity(intent);
                break;

            case R.id.search_btn:
                if (validated())
                    callSearchApi();
                break;

            case R.id.send_money_btn:
                Intent sendIntent = new Intent(SearchCustomerActivity.this, Dmr1.class);
                sendIntent.putExtra("screenFlag", 2);
                startActivity(sendIntent);
                break;
        }
    }

    private void callSearchApi() {
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        }

        String loginId = shPref.getString("LoginId", "");
        String number = searchCustomer.getText().toString().trim();

        // Without a stored login id, no request is made and the user is asked to log in again.
        if(!TextUtils.isEmpty(loginId)) {
            Call<SearchCustomerModal> call = RetrofitApiClient.getClient().getSearchCustomer(loginId, number);
            call.enqueue(new Callback<SearchCustomerModal>() {
                @Override
                public void onResponse(Call<SearchCustomerModal> call, Response<SearchCustomerModal> response) {
                    // Statuses other than 200 or 202 show the server's error text.
                    if (response.code() == 200 || response.code() == 202) {
                        SearchCustomerModal modal = response.body();
                        // Status "0" opens Dmr1 like the add button does. Any other status passes
                        // limit, customer and mobileNo along with flag 3.
                        if (modal.getStatus().equals("0")) {
                            Intent intent = new Intent(SearchCustomerActivity.this, Dmr1.class);
                            intent.putExtra("screenFlag", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SearchCustomerActivity.this, Dmr1.class);
                            intent.putExtra("screenFlag", 3);
                            intent.putExtra("limit", modal.getLimit());
                            intent.putExtra("customer", modal.getCustomer());
                            intent.putExtra("mobileNo", modal.getMobileNo());
                            startActivity(intent);

                        }
                    } else {
                        error("Error", StringUtils.errorText(response), SearchCustomerActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<SearchCustomerModal> call, Throwable t) {
                    // Network or conversion errors show a fixed message instead of the server's
                    // text.
                    error("Error", "Connection Lost", SearchCustomerActivity.this);
                }
            });
        } else {
            error("", "Please Logout and Login again", this);
        }
    }


    /**
     * Accepts only text of exactly 10 characters once trimmed, as the request sends it. Digits are
     * not checked.
     */
    private boolean validated() {

        // Emptiness is tested on the untrimmed text, so "   " passes here and then fails the
        // length check with a length of 0.
        if(!TextUtils.isEmpty(searchCustomer.getText().toString())) {

            if (searchCustomer.getText().toString().trim().length() == 10) {

                return true;
            } else {
                Toast.makeText(this, "Enter 10 digit Number", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, "Enter Valid Number", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
