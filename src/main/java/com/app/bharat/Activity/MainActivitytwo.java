/*
 * Shows the web page whose address arrives in the "url" intent extra, with JavaScript enabled, for
 * users who logged in as distributor or super stockist. A floating button opens a logout dialog
 * that clears LogIn and returns to Login. The back key steps through the page history before it
 * leaves the screen.
 */
package com.app.bharat.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.bharat.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public class MainActivitytwo extends BaseActivity {

    public static final String LOGIN_PREF = "bharat";

    private WebView webView;

    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintwo);

        webView = findViewById(R.id.distributor_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Login passes this extra right after getWebUrl answers, and also on relaunch from the
        // cached preference.
        String url  = getIntent().getStringExtra("url");

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient()); //keep page navigation inside the WebView


        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                logoutAlert();

            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the button
        // simply stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // FAB should hide on scroll down and appear on scroll up
                    if (scrollY > oldScrollY && scrollY > 0)
                        fab.hide();
                    // For example, scrolling from 300 to 120 shows the button, 120 to 300 hides
                    // it, and an unchanged position leaves it as it is.
                    if (scrollY < oldScrollY)
                        fab.show();
                }


            });
        }

    }
    private void logoutAlert() {

        final Dialog dialogCheck = new Dialog(this);
        Objects.requireNonNull(dialogCheck.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        dialogCheck.setContentView(R.layout.alert_logout);
        TextView txt_Cancel = dialogCheck.findViewById(R.id.txt_Cancel);

        dialogCheck.setCancelable(true);
        txt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCheck.dismiss();
            }
        });

        TextView  txt_OK = dialogCheck.findViewById(R.id.txt_OK);
        txt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences shpref = getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);
                // Clearing LogIn stops Login's start-up check from skipping the form. The stored
                // LoggedAs and url remain but are ignored while LogIn is false.
                shpref.edit().putBoolean("LogIn",false).apply();

                Intent i = new Intent(MainActivitytwo.this, Login.class);
                startActivity(i);
                finish();
            }
        });

        dialogCheck.show();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited in the WebView and closes the screen only
        // when no history is left.
        if(webView.canGoBack())
        {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }
}
