/*
 * Gives fragments two helpers that each show a KAlertDialog with the given title and message and a
 * single OK button that dismisses it. The helpers differ only in dialog type (error or success)
 * and confirm button color. The caller passes the context, so it must be one that can host a
 * dialog.
 */
package com.app.bharat.Fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.bharat.R;
import com.developer.kalert.KAlertDialog;

public class BaseFragment extends Fragment {
    /**
     * The dialog is shown straight away and nothing is returned, so the OK button is the only way
     * this code closes it.
     */
    public void error(String title, String content, Context context){
        new KAlertDialog(context, KAlertDialog.ERROR_TYPE)
                .setContentText(content)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimary)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener()
                {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        kAlertDialog.dismiss();
                    }
                })
                .show();
    }
    public void success(String title, String content, Context context){
        new KAlertDialog(context, KAlertDialog.SUCCESS_TYPE)
                .setContentText(content)
                .setTitleText(title)
                .setConfirmText("OK")
                .confirmButtonColor(R.color.colorPrimaryDark)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener()
                {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        kAlertDialog.dismiss();
                    }
                })
                .show();
    }
}
