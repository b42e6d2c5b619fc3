/*
 * Shows the operators of one category for the user to pick from. The caller passes an Operator
 * number from 1 to 9 that selects the category name sent to the server. Any other number,
 * including 0 when the extra is missing, sends no request and leaves the list empty. The same
 * number is kept in the static operatorType and passed to the adapter along with the response
 * list.
 */
package com.app.bharat.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Adapter.OperatorListAdapter;
import com.app.bharat.Model.OperatorDataModel;
import com.app.bharat.Model.OperatorModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperatorsList extends BaseActivity {
    /**
     * Static, so it keeps the last category number across screens. It is set only when the extra
     * is 1 to 9.
     */
    public static int operatorType;
    public String[] opCode;
    ArrayList<OperatorModel> dataModels;
    RecyclerView recyclerView;
    private OperatorListAdapter adapter;
    private SharedPreferences shPref;
    public static final String LOGIN_PREF = "bharat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_list);
        Toolbar toolbar = findViewById(R.id.toolbar1);
        toolbar.setTitle("Select Operator");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow just closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The request is made only online. Offline, the screen closes.
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            onBackPressed();

        } else checkOperator();

    }

    private void checkOperator() {
        // Defaults to 0 when the caller sends no Operator extra, which matches no case below.
        int operator = getIntent().getIntExtra("Operator", 0);
        switch (operator) {
            case 1:
                // operatorType is set before the request so the callback passes the matching
                // number to the adapter.
                operatorType = 1;
                getlist("Postpaid");
                break;
            case 2:
                operatorType = 2;
                getlist("Operator");
                break;
            case 3:
                operatorType = 3;
                getlist("DTH");
                break;
            case 4:
                operatorType = 4;
                this.getlist("Landline");
                break;
            case 5:
                operatorType = 5;
                getlist("Electricity");
                break;
            case 6:
                operatorType = 6;
                getlist("Water");
                break;
            case 7:
                operatorType = 7;
                getlist("Gas");
                break;
            case 8:
                operatorType = 8;
                getlist("Broadband");
                break;
            case 9:
                operatorType = 9;
                getlist("Insurance");
                break;
        }
    }

    /**
     * category is the name the server expects, such as "DTH" or "Gas".
     */
    public void getlist(String category) {
        // The loading indicator started here is dismissed first in both callbacks.
        loading(this);
        RetrofitApiClient
                .getClient()
                .getOperatorData(shPref.getString("LoginId", ""), category)
                .enqueue(new Callback<LinkedList<OperatorDataModel>>() {
                    @Override
                    public void onResponse(Call<LinkedList<OperatorDataModel>> call,
                                           Response<LinkedList<OperatorDataModel>> response) {
                        loadingdismiss();
                        // Other status codes only close the loader, so no message is shown and the
                        // list stays as it was.
                        if (response.code() == 200 || response.code() == 202) {

                            // The response list goes straight to a new adapter with the current
                            // operatorType.
                            recyclerView.setAdapter(new OperatorListAdapter(response.body(), OperatorsList.this, operatorType));

                        }


                    }

                    @Override
                    public void onFailure(Call<LinkedList<OperatorDataModel>> call, Throwable t) {
                        loadingdismiss();
                        // A transport failure is reported through error() with a connection
                        // message, and the screen stays open.
                        OperatorsList.this.error("Connection Lost", "Check Your Internet Connection", OperatorsList.this);

                    }
                });


    }
}
