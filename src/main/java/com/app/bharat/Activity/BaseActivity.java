/*
 * Shared dialog and keyboard helpers that the activities in this package inherit. error and
 * success each build a one-button KAlertDialog that dismisses itself on OK, and they differ only
 * in dialog type and button color. loading and loadingdismiss work as a pair through the loading
 * field.
 */
package com.app.bharat.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bharat.R;
import com.developer.kalert.KAlertDialog;

public class BaseActivity extends AppCompatActivity {
    KAlertDialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void error(String title, String message, Context context){
        new KAlertDialog(context, KAlertDialog.ERROR_TYPE)
                .setContentText(message)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimary)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                            sDialog.dismiss();

                    }
                })
                .show();

    }


    public void success(String title, String message, Context context){
        new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE)
                .setContentText(message)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimaryDark)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();

                    }
                })
                .show();

    }


    public void loading(Context context){
        // Each call replaces the stored dialog, so loadingdismiss closes only the most recent one.
        // loadingdismiss must not run before loading has been called at least once, since the
        // field starts null.
        loading = new KAlertDialog(context, KAlertDialog.PROGRESS_TYPE);
        loading.setTitleText("Loading");
        loading.show();

    }

    public void loadingdismiss(){
        loading.dismiss();
    }
    public void hidekeyboard(EditText editText){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions; the EditText supplies the window
        // token, so it must be attached to this window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
