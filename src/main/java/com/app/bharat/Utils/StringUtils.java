package com.app.bharat.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;

import java.io.File;

import retrofit2.Response;

/**
 * Small static helpers shared by the screens: connectivity, toasts, empty text, keyboard,
 * image preview and the text of an error reply.
 */
public class StringUtils {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active.
        return info != null && info.isConnected();
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same rule as Login.isNullOrEmpty: null, blank or the text "null" count as empty.
     */
    public static boolean isNullOrEmpty(String text) {
        // e.g. "  ", "NULL" and " null " are empty; "0" is not.
        return text == null || text.trim().length() == 0 || text.trim().equalsIgnoreCase("null");
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the image file at path in imageView, with placeholder while it loads. signature keys
     * the cached copy; with cache false the file is read again on every call, so a file rewritten
     * under the same path (a new crop) shows its new content.
     */
    public static void getFullPic(Context context, String path, ImageView imageView, int placeholder, String signature, boolean cache) {
        Glide.with(context)
                .load(new File(path))
                .placeholder(placeholder)
                .signature(new ObjectKey(signature))
                .skipMemoryCache(!cache)
                .diskCacheStrategy(cache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * The server's message in a reply with an error status, whose body() is null: the JSON text
     * of errorBody(), or its raw text when that is not JSON.
     */
    public static String errorText(Response<?> response) {
        // Starts as "", so a failure before the body is read returns empty text.
        String text = "";
        try {
            // The error body can be read only once, so its text is kept for the catch to return.
            text = response.errorBody().string();
            // A quoted JSON string such as "\"Invalid\"" gives Invalid; text Gson cannot read as a
            // String falls to the catch.
            return new Gson().fromJson(text, String.class);
        } catch (Exception e) {
            return text;
        }
    }
}
