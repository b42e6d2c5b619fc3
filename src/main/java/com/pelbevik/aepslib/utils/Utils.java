/*
 * Shared helpers for the aepslib screens. They turn a Volley error into a user-facing message,
 * hide or show the soft keyboard for an Activity context, and build a blocking progress dialog.
 * The three color fields expose the library's theme color resource ids.
 */
package com.pelbevik.aepslib.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelbevik.aepslib.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * These are public and non-final, so any caller can point them at other color resources.
     */
    public static int PRIMARY_COLOR = R.color.colorPrimary;
    public static int ACCENT_COLOR = R.color.colorAccent;
    public static int PRIMARY_DARK_COLOR = R.color.colorPrimaryDark;

    /**
     * Returns a fixed message for a known Volley error class, otherwise the message field of a
     * JSON error body. It returns null when there is no response or the body cannot be read.
     */
    public static String checkConnectionError(VolleyError vError) {
        String errorString = null;
        if (vError instanceof ServerError) {
            errorString = "The server could not be found. Please try again after some time!!";
        } else if (vError instanceof AuthFailureError) {
            errorString = "Authentication failed";
        } else if (vError instanceof ParseError) {
            errorString = "Parsing error! Please try again after some time!!";
        } else if (vError instanceof NoConnectionError) {
            errorString = "Cannot connect to Internet...Please check your connection!";
        } else if (vError instanceof TimeoutError) {
            errorString = "Connection TimeOut! Please check your internet connection.";
        } else if (vError instanceof NetworkError) {
            errorString = "Cannot connect to Internet...Please check your connection!";
        } else {

            try {
                // Without a network response there is nothing to parse, so null is returned
                // directly.
                if (vError.networkResponse != null) {
                    if (vError.networkResponse.data != null) {
                        // The raw body is decoded as UTF-8 and parsed as a JSON object; for
                        // example, {"message":"Low balance"} yields "Low balance". A body that is
                        // not JSON or lacks message is logged and leaves errorString null.
                        String respons = new String(vError.networkResponse.data, "utf-8");

                            JSONObject jsonObject = new JSONObject(respons);
                            errorString = jsonObject.getString("message");
                        }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return errorString;

    }

    public static void hideKeyboard(Context ctx) {
        try {
            InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The cast assumes an Activity; any other Context throws, and the catch below turns
            // that into a silent no-op, just as when nothing has focus.
            View v = ((Activity) ctx).getCurrentFocus();
            if (v == null)
                return;

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            // Ignore exceptions if any
        }
    }

    public static void showkeyBoard(Context context){
        try {
            View focusedView = ((Activity) context).getCurrentFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT requests the keyboard without forcing it, and any exception, such as
            // from a non-Activity context, is swallowed by the catch.
            inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
        }catch (Exception e){

        }

    }



    /**
     * The dialog is only configured, not shown, so callers must call show and later dismiss it.
     * Back presses cannot cancel it.
     */
    public static ProgressDialog showProgressBar(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

}
