/*
 * Signs users in, keeps the session in the "bharat" preferences, and sends each role to its home
 * screen. On start, checkingSharedPreference refills the form when Remember is set. When LogIn is
 * set, it skips the form using LoggedAs: 1 opens MainActivity, and 2 or 3 opens MainActivitytwo
 * with the saved url. A successful login writes LoginId, Merchantid, Remember and LogIn, then
 * branches on the returned role. Distributors and super stockists need a second call, getWebUrl,
 * to fetch their page address before moving on. The screen also offers a forgot-password dialog
 * and a password visibility toggle.
 */
package com.app.bharat.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Model.LoginModel;
import com.app.bharat.Model.ResponseLoginModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends BaseActivity implements View.OnClickListener {

    /**
     * Shared file name: the keys written here (LoginId, LogIn, LoggedAs, url) are read or changed
     * by FundRequestActivity, MainActivitytwo and this class on the next launch.
     */
    public static final String LOGIN_PREF = "bharat";

    Button loginBtn;
    EditText emailEd, passEd;
    TextView forgot;
    /**
     * Set by the first back press and cleared 2000 ms later by the Handler in onBackPressed.
     */
    boolean doublePressToExit = false;
    List<String> imgList = new ArrayList<>();
    private  ImageView showpass ;
    private CheckBox checkBox;
    private RecyclerView rView;

    private LinearLayoutManager linearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        init();
        // Runs after init because it writes into emailEd and passEd.
        checkingSharedPreference();
    }

    private void checkingSharedPreference() {

        SharedPreferences shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        // Refills the form from stored values. getString returns "" for a missing key, which
        // leaves the field empty.
        if (shPref.getBoolean("Remember", false)) {

            emailEd.setText(shPref.getString("LoginId", ""));
            passEd.setText(shPref.getString("Password", ""));
        }
        if (shPref.getBoolean("LogIn", false)) {

            // 0 is also the default when LoggedAs was never stored, so the user stays on the login
            // form.
            int loggedAs = shPref.getInt("LoggedAs", 0);
            switch (loggedAs) {
                case 0:
                    break;
                case 1:
                    startActivity(new Intent(Login.this, MainActivity.class));
                    // finish removes the login screen from the back stack, so pressing back on the
                    // home screen does not return here.
                    finish();
                    break;
                // Distributor and super stockist sessions reopen the web screen with the url
                // cached by getWebUrl. Case 3 does the same.
                case 2:
                    Intent intent = new Intent(Login.this, MainActivitytwo.class);
                    String url = shPref.getString("url", "");

                    intent.putExtra("url", url);
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    Intent i = new Intent(Login.this, MainActivitytwo.class);
                    String savedUrl = shPref.getString("url", "");

                    i.putExtra("url", savedUrl);
                    startActivity(i);
                    finish();

                    break;
            }
        }
    }

    private void init() {

        forgot = findViewById(R.id.forgot_tv);
        loginBtn = findViewById(R.id.login_btn);
        emailEd = findViewById(R.id.email_ed);
        passEd = findViewById(R.id.pass_ed);
        checkBox = findViewById(R.id.remember);
        loginBtn.setOnClickListener(this);
        forgot.setOnClickListener(this);
        showpass = findViewById(R.id.showpass);
        showpass.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {

        // Exits only on a second press within the 2000 ms window. Presses 1.5 s apart exit;
        // presses 3 s apart each show the toast again.
        if (doublePressToExit) {
            super.onBackPressed();
            return;
        }

        this.doublePressToExit = true;
        Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doublePressToExit = false;
            }
        }, 2000);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.forgot_tv:
                forgotPassword();

                break;

            case R.id.login_btn:
                // The login id is trimmed, but the password is sent exactly as typed, spaces
                // included.
                String loginId = emailEd.getText().toString().trim();
                String password = passEd.getText().toString();

                // checkfields shows its own toast and returns false at the first empty input.
                if (checkfields()) {

                    hitapi(loginId, password);
                }

                break;

            case R.id.showpass:
                // The toggle does nothing while the password field is blank.
                if (!Login.isNullOrEmpty(passEd.getText().toString())) {
                    if (passwordShown) {
                        // Going from shown to hidden masks the text again and swaps the icon. The
                        // other branch removes masking by setting a null transformation.
                        passEd.setTransformationMethod(new PasswordTransformationMethod());
                        passwordShown = false;
                        showpass.setImageResource(R.mipmap.hidepassgreen);
                    } else {
                        showpass.setImageResource(R.mipmap.passgreen);
                        passEd.setTransformationMethod(null);
                        passwordShown = true;
                    }
                    // Keeps the cursor at the end of the text after the transformation changes.
                    passEd.setSelection(passEd.getText().length());
                }
                break;

        }

    }

    /**
     * Tracks whether the password is currently in plain text. It starts false, matching the masked
     * field.
     */
    private Boolean passwordShown = false;

    /**
     * Checks the id first and the password second; only the first missing one is reported.
     */
    public boolean checkfields() {
        if (isNullOrEmpty(emailEd.getText().toString().trim())) {
            Toast.makeText(this, "Please enter Mobile No. / Login Id", Toast.LENGTH_SHORT).show();
            return false;
        } else if (isNullOrEmpty(passEd.getText().toString())) {
            Toast.makeText(this, "Please enter Password", Toast.LENGTH_SHORT).show();
            return false;
        } else {

            return true;
        }
    }

    /**
     * Treats null, blank text and the word "null" in any case as empty. For example, " NULL "
     * trims to "NULL" and returns true, while "0" returns false.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0 || text.trim().equalsIgnoreCase("null") || "".equals(text);
    }


    /**
     * Sends the credentials only when connected. The loader is dismissed at the start of both
     * callbacks.
     */
    private void hitapi(String loginId, String password) {

        if (!StringUtils.isConnectingToInternet(Login.this)) {
            StringUtils.toast(Login.this, "NO INTERNET");
            return;
        }

        loading(this);
        Call<ResponseLoginModel> call = RetrofitApiClient.getClient().LogingIn(new LoginModel(loginId, password));


        call.enqueue(new Callback<ResponseLoginModel>() {
            @Override
            public void onResponse(Call<ResponseLoginModel> call, Response<ResponseLoginModel> response) {
                loadingdismiss();
                // Only 200 and 202 lead to the stored-session path. 401 and 404 show a toast, and
                // other codes show nothing.
                if (response.code() == 202 || response.code() == 200) {


                    ResponseLoginModel responseLoginModel = response.body();

                    // Both branches store the same session values and differ only in the Remember
                    // flag. Merchantid holds the mobile number from the response. LogIn is set
                    // true here, before the status and role are checked.
                    if (checkBox.isChecked()) {
                        SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
                        sharedPreferences.edit()
                                .putString("LoginId", response.body().getLoginId())
                                .putString("Merchantid", response.body().getMobileNo())
                                .remove("Password")
                                .putBoolean("Remember", true)
                                .putBoolean("LogIn", true)
                                .apply();
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
                        sharedPreferences.edit()
                                .putString("LoginId", response.body().getLoginId())
                                .putString("Merchantid", response.body().getMobileNo())
                                .remove("Password")
                                .putBoolean("Remember", false)
                                .putBoolean("LogIn", true)
                                .apply();
                        sharedPreferences.edit()
                                .putString("Merchantid", response.body().getMobileNo());
                    }

                    // An inactive status or an unknown role turns LogIn back off, so the next
                    // launch does not skip the form.
                    if (responseLoginModel.getStatus()) {
                        SharedPreferences sh = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
                        // Roles are compared exactly, case-sensitively, against the returned post
                        // id.
                        if ("Retailer".equals(responseLoginModel.getPostId())) {
                            // Retailers need no further call: LoggedAs 1 is stored and
                            // MainActivity opens at once.
                            sh.edit().putInt("LoggedAs", 1).apply();
                            Intent i = new Intent(Login.this, MainActivity.class);
                            startActivity(i);
                            Toast.makeText(Login.this, "You have Logged In as a Retailer", Toast.LENGTH_LONG).show();
                            finish();
                        } else if ("Distributor".equals(responseLoginModel.getPostId())) {
                            // Distributors and super stockists share LoggedAs 2 and stay on this
                            // screen until getWebUrl answers.
                            sh.edit().putInt("LoggedAs", 2).apply();
                            getWebUrl(response.body().getLoginId());

                        } else if ("SuperStockist".equals(responseLoginModel.getPostId())) {
                            sh.edit().putInt("LoggedAs", 2).apply();
                            getWebUrl(response.body().getLoginId());
                        } else {
                            sh.edit().putBoolean("LogIn", false).apply();
                        }


                    } else {
                        getSharedPreferences(LOGIN_PREF, MODE_PRIVATE).edit().putBoolean("LogIn", false).apply();
                        Toast.makeText(Login.this, "Id You entered is Inactive", Toast.LENGTH_LONG).show();
                    }

                } else if (response.code() == 401 || response.code() == 404) {
                    Toast.makeText(Login.this, "Id You entered is Inactive or Your Internet Connection is not Established", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseLoginModel> call, Throwable t) {
                loadingdismiss();
                Toast.makeText(Login.this, "Something Went Wrong \n" +
                        "Check Your Internet Connection ", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Fetches the page address for the login id, caches it under "url" for later launches, and
     * opens MainActivitytwo with it. A reply other than 200 or 202 does nothing, leaving the user
     * on the form.
     */
    private void getWebUrl(String loginId) {
        if (!StringUtils.isConnectingToInternet(Login.this)) {
            StringUtils.toast(Login.this, "NO INTERNET");
            return;
        }

        Call<String> call = RetrofitApiClient.getClient().getUrl(loginId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200 || response.code() == 202) {
                    String url = response.body();

                    SharedPreferences shpref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);

                    shpref.edit().putString("url", url).apply();
                    Intent i = new Intent(Login.this, MainActivitytwo.class);
                    i.putExtra("url", url);
                    startActivity(i);
                    finish();
                    Toast.makeText(Login.this, "You have Logged In as a Distributor", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Toast.makeText(Login.this, "Something Went Wrong\n" +
                        "Please Try again Later", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Builds a non-cancelable dialog, so it closes only through Submit or Cancel. Submit passes
     * the input field to callForgetApi.
     */
    private void forgotPassword() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View view = layoutInflaterAndroid.inflate(R.layout.forgot_pass_prompt, null);
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);

        final EditText userInput = view.findViewById(R.id.prompt_edt);


        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        callForgetApi(userInput);
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Sends the trimmed text as the reset request. A 200 or 202 reply shows the success message,
     * any other code shows the failure message, and a failed call shows the network message.
     */
    private void callForgetApi(final EditText userInput) {

        if (!StringUtils.isConnectingToInternet(Login.this)) {
            StringUtils.toast(Login.this, "NO INTERNET");
            return;
        }

        loading(this);

        RetrofitApiClient.getClient().resetPassword(userInput.getText().toString().trim()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingdismiss();
                if (response.code() == 202 || response.code() == 200) {

                    alert("Successfull", "You have changed your Password successfully\nCheck Your Sms to get your new password", R.drawable.arrow);
                } else {
                    alert("Failed!!", "Password can't be changed\nPlease try again later", R.drawable.arrow);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingdismiss();
                alert("Network Not Found", "Please check your internet connection and try again", R.drawable.arrow);


            }
        });
    }


    /**
     * On API 21 and newer the Material alert theme is applied. The OK listener is empty because
     * the button closes the dialog by itself, and setCancelable(false) makes OK the only way out.
     */
    private void alert(String title, String message, int icon) {
        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(icon)
                .setCancelable(false)
                .show();
    }

}
