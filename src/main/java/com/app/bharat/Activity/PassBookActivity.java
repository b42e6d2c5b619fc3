/*
 * Shows the logged-in user's passbook report list. onCreate builds the toolbar, progress dialog
 * and list view, then getTransactions asks the server for reports using the LoginId saved in the
 * "bharat" preferences. The reply arrives asynchronously and either fills the RecyclerView through
 * a ReportsAdapter or shows a message in noFeedTv. The dialog is shown before the request and
 * dismissed on every reply path, so the screen is blocked only while a call is in flight.
 */
package com.app.bharat.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Adapter.ReportsAdapter;
import com.app.bharat.Model.ReportsItemModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's item listener, but onItemClick below has an empty body, so
 * tapping a row does nothing on this screen.
 */
public class PassBookActivity extends BaseActivity implements ReportsAdapter.PassItemListener {

    SharedPreferences sharedPreferences;

    public static final String LOGIN_PREF = "bharat";
    ReportsAdapter adapter;
    ProgressDialog dialog;
    RecyclerView.LayoutManager mLayoutManager;

    TextView noFeedTv;
    /**
     * Used as a scratch holder: getTransactions overwrites it with each server item, so after a
     * load it refers to the last row.
     */
    ReportsItemModel model;
    /**
     * Rebuilt on each successful load and handed to a new adapter, so rows from an earlier load
     * are not kept.
     */
    ArrayList<ReportsItemModel> arrayList;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passbook);
        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setTitle("PassBook Reports");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        model=new ReportsItemModel();
        sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        getSupportActionBar().setHomeButtonEnabled(true);
        noFeedTv = findViewById(R.id.nofeed_tv);
        noFeedTv.setVisibility(View.GONE);
        dialog = new ProgressDialog(PassBookActivity.this);
        dialog.setMessage("Please wait");
        // Not cancelable, so only the request callbacks can close it.
        dialog.setCancelable(false);
        recyclerView =findViewById(R.id.pass_list);
        // The request is only enqueued here. Retrofit delivers its callback on the main thread
        // after onCreate returns, so the layout manager set next is already attached when the
        // adapter arrives.
        getTransactions();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void getTransactions() {
        // Without a connection nothing is sent, a toast appears, and noFeedTv stays hidden over an
        // empty list.
        if (!StringUtils.isConnectingToInternet(this)) {
            StringUtils.toast(this, "NO INTERNET");
            return;
        } else {
            dialog.show();
            RetrofitApiClient.getClient().getReports(sharedPreferences.getString("LoginId",""),"1").enqueue(new Callback<List<ReportsItemModel>>() {
                @Override
                public void onResponse(Call<List<ReportsItemModel>> call, Response<List<ReportsItemModel>> response) {
                        // Both 200 and 202 count as success; any other HTTP status falls to the
                        // Try Again branch.
                        if (response.code() == 200 || response.code() == 202 ) {
                            dialog.dismiss();
                            // An empty list prints as "[]" through toString, so this check
                            // separates a reply with rows from one with none.
                            if (!response.body().toString().equals("[]")) {
                                noFeedTv.setVisibility(View.GONE);
                                arrayList = new ArrayList<>();
                                // Copies the rows in server order. For example, three items land
                                // at indices 0, 1 and 2.
                                for (int i = 0; i < response.body().size(); i++) {
                                    model = response.body().get(i);
                                    arrayList.add(i, model);
                                }
                                adapter = new ReportsAdapter(arrayList, PassBookActivity.this, PassBookActivity.this);
                                recyclerView.setAdapter(adapter);
                            } else {
                                noFeedTv.setVisibility(View.VISIBLE);
                                noFeedTv.setText("No Reports");
                            }
                        } else {
                            dialog.dismiss();
                            noFeedTv.setVisibility(View.VISIBLE);
                            noFeedTv.setText("Try Again");
                        }
                }

                @Override
                public void onFailure(Call<List<ReportsItemModel>> call, Throwable t) {
                    // Reached on network errors or when the reply cannot be converted; any list
                    // already shown stays on screen.
                    noFeedTv.setText("Connection Lost!!");
                    noFeedTv.setVisibility(View.VISIBLE);
                    dialog.dismiss();

                }
            });

                }
            }



    @Override
    public void onItemClick(ReportsItemModel item) {

    }
}
