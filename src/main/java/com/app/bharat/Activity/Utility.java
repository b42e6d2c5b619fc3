/*
 * Menu of utility categories. Each click method opens Electricity with a different integer under
 * the "utility_code" extra, from 4 in landlineClick to 9 in insuranceClick.
 */
package com.app.bharat.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.app.bharat.R;

public class Utility extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Utility");
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set last, after the action bar enables the up button, so this drawable is the icon
        // shown.
        toolbar.setNavigationIcon(R.drawable.back);
    }

    /**
     * Every handler here differs only in the code it puts under "utility_code". The target is
     * always Electricity, and this screen stays on the back stack.
     */
    public void landlineClick(View view) {
            Intent intent = new Intent(Utility.this, Electricity.class);
            intent.putExtra("utility_code", 4);
            startActivity(intent);
    }

    public void electricityClick(View view) {
        Intent intent = new Intent(Utility.this, Electricity.class);
        intent.putExtra("utility_code", 5);
        startActivity(intent);
    }

    public void waterClick(View view) {
        Intent intent = new Intent(Utility.this, Electricity.class);
        intent.putExtra("utility_code", 6);
        startActivity(intent);
    }

    public void gasClick(View view) {
        Intent intent = new Intent(Utility.this, Electricity.class);
        intent.putExtra("utility_code", 7);
        startActivity(intent);
    }

    public void broadbandClick(View view) {
        Intent intent = new Intent(Utility.this, Electricity.class);
        intent.putExtra("utility_code", 8);
        startActivity(intent);
    }

    public void insuranceClick(View view) {
        Intent intent = new Intent(Utility.this, Electricity.class);
        intent.putExtra("utility_code", 9);
        startActivity(intent);
    }
}
