/*
 * Second KYC screen: it shows the activity_kycsteptwo layout and wires only the back arrow, whose
 * click calls onBackPressed; no other view has a listener here, so onClick's switch has a single
 * case.
 */
package com.app.bharat.Activity.AEPS_KYC;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.bharat.Activity.BaseActivity;
import com.app.bharat.R;

public class KycsteptwoActivity extends BaseActivity implements View.OnClickListener {
    ImageView backarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycsteptwo);
        init();
    }

    private void init() {
        // binding the views object
        backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(this);
        // binding the views

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backarrow:
                onBackPressed();
                break;


        }
    }
}
