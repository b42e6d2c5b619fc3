/*
 * First screen of a two-step KYC flow: it shows the activity_kyc layout, and its one click handler
 * either goes back or opens KycsteptwoActivity.
 */
package com.app.bharat.Activity.AEPS_KYC;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.bharat.Activity.BaseActivity;
import com.app.bharat.R;

public class KycsteponeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backarrow;
    private Button  btn_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        init();
    }

    private void init() {
        // binding the views object
        backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(this);
        // binding the views

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backarrow:
                onBackPressed();
                break;

            // finish() takes this screen off the back stack, so pressing back on step two skips
            // past step one instead of returning to it.
            case R.id.btn_submit:
                startActivity(new Intent(this,KycsteptwoActivity.class));
                finish();

                break;
        }
    }
}
