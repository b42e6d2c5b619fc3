/*
 * Lets the user whose LoginId is stored change their password: a button tap reads the three
 * password fields, checks them locally and, when a connection is available, sends the stored login
 * id with the old and new passwords through the Retrofit client. The outcome is shown only as a
 * toast, and the screen stays open either way.
 */
package com.app.bharat.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.bharat.Model.ChangePasswordModel;
import com.app.bharat.Network.ApiOperationInterface;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends BaseActivity{
    Button change_pass;
    EditText ed_old_pass,ed_new_pass,ed_confirm_pass;
    /**
     * Preferences file named by LOGIN_PREF; the LoginId it holds is read at submit time rather
     * than in onCreate.
     */
    private SharedPreferences shPref;
    public static final String LOGIN_PREF = "bharat";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Password");
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        shPref = this.getSharedPreferences(LOGIN_PREF, MODE_PRIVATE);
        ed_old_pass = findViewById(R.id.ed_old_pass);
        ed_new_pass = findViewById(R.id.ed_new_pass);
        ed_confirm_pass = findViewById(R.id.ed_confirm_pass);
        change_pass = findViewById(R.id.change_pass);
        change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read fresh on each tap, so edits made after a failed attempt are
                // picked up.
                String oldPassword = ed_old_pass.getText().toString();
                String newPass = ed_new_pass.getText().toString();
                String confirmPass = ed_confirm_pass.getText().toString();
                // The request goes out only when the old and new passwords are non-empty and the
                // new and confirm fields are equal.
                if(oldPassword != null && !oldPassword.equals("") && !newPass.equals("") && newPass.equals(confirmPass)){
                    // Connectivity is checked only after validation passes, so an offline user
                    // with bad input sees the field errors instead.
                    if (!StringUtils.isConnectingToInternet(ChangePassword.this)) {
                        StringUtils.toast(ChangePassword.this,"NO INTERNET");
                    } else {

                        ApiOperationInterface apiOperationInterface = RetrofitApiClient.getClient();
                        // Falls back to an empty id when no LoginId was saved; the request is
                        // still sent with it.
                        String id =shPref.getString("LoginId","");
                        apiOperationInterface.changePassword(new ChangePasswordModel(id,oldPassword,newPass))
                                .enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        // Both 200 and 202 count as success and the body is not
                                        // inspected, so any other status, including other 2xx
                                        // codes, shows the retry toast.
                                        if(response.code()==202 || response.code()==200 ){
                                            Toast.makeText(ChangePassword.this, "Password Changed Successfully", Toast.LENGTH_LONG).show();
                                        }
                                        else  {
                                            Toast.makeText(ChangePassword.this, "Password can't changed\n Please Retry Again", Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        // Reached when the call itself fails, such as a timeout or
                                        // no route, not on an error status.
                                        Toast.makeText(ChangePassword.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

                                    }
                                });
                    }
                }
                else{
                    // Any failed check marks all three fields at once, whichever rule failed, and
                    // moves focus to the old-password field; for example an empty old password
                    // with matching new fields still shows the mismatch toast.
                    ed_old_pass.setError("Enter Your Old Password");
                    ed_old_pass.requestFocus();
                    ed_new_pass.setError("Enter Your New Password");
                    ed_confirm_pass.setError("New Password must match");
                    Toast.makeText(ChangePassword.this, "Password didn't match", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
