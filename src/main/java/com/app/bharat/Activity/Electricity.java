/*
 * Pays one kind of utility bill, chosen by the "utility_code" intent extra: electricity 5,
 * landline 4, water 6, gas 7, broadband 8 or insurance 9. setUpWithUtilityCode relabels, hides or
 * restricts input on the shared form fields for that kind. It also sets the toolbar title, which
 * later doubles as the utility type sent to the server. Tapping the operator field opens
 * OperatorsList with the utility code as both extra and request code, and onActivityResult stores
 * the returned operator code and name and reapplies the same layout. Submit validates mobile and
 * amount, then posts a RechargeAndUtilityModel behind a blocking progress dialog until the reply.
 */
package com.app.bharat.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.bharat.Model.RechargeAndUtilityModel;
import com.app.bharat.Network.RetrofitApiClient;
import com.app.bharat.R;
import com.app.bharat.Utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Electricity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the shared preferences file that holds "LoginId".
     */
    public static final String LOGIN_PREF = "bharat";
    Toolbar toolbar;
    TextView elec_op;
    /**
     * Generic input fields reused across utilities. billCycle and processCycle change meaning per
     * type, such as billing unit, account number, email or policy date.
     */
    EditText mobNo, custNo, amt, cycleNoedit, billCycle, processCycle;
    TextView edt1, note1, note2, note3, note4, note5, billingTv, processingTv, cycleNo;
    Button submit;
    /**
     * Operator code returned by OperatorsList. It stays null until an operator is picked and is
     * sent as it is.
     */
    String selected_OPCODE;
    /**
     * These codes serve three roles at once: the expected "utility_code" extra, the "Operator"
     * extra passed to OperatorsList, and the request code that onActivityResult switches on. They
     * must therefore stay distinct.
     */
    private static final int ELEC_OP = 5;
    private static final int LANDL_OP = 4;
    private static final int WATER_OP = 6;
    private static final int GAS_OP = 7;
    private static final int BRAOD_OP = 8;
    private static final int INSUR_OP = 9;


    /**
     * Static, so it is shared by every instance of this activity and keeps the value read from the
     * most recent intent.
     */
    private static int UTILITY_CODE;
    private SharedPreferences shPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        initComponents();
    }

    private void initComponents() {
        elec_op = findViewById(R.id.elec_op);
        billCycle = findViewById(R.id.bill_cycle);
        if (UTILITY_CODE == INSUR_OP) billCycle.setOnClickListener(this);
        processCycle = findViewById(R.id.process_cycle);
        custNo = findViewById(R.id.cust_no);
        mobNo = findViewById(R.id.mob_no);
        amt = findViewById(R.id.amt_ed);
        cycleNoedit = findViewById(R.id.cycleNo);

        edt1 = findViewById(R.id.edt1);
        note1 = findViewById(R.id.edt1_note);
        note2 = findViewById(R.id.edt2_note);
        note3 = findViewById(R.id.edt3_note);
        note4 = findViewById(R.id.edt4_note);
        note5 = findViewById(R.id.edt5_note);
        billingTv = findViewById(R.id.edt4);
        processingTv = findViewById(R.id.edt5);
        cycleNo = findViewById(R.id.edt6);

        submit = findViewById(R.id.submit_btn);

        billCycle.setOnClickListener(this);
        submit.setOnClickListener(this);
        elec_op.setOnClickListener(this);


        toolbar = findViewById(R.id.toolbar);
        // Runs before setSupportActionBar and the navigation icon. It fills UTILITY_CODE and needs
        // billCycle, custNo and the label views to be looked up above.
        setUpWithUtilityCode(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        // Shows the back arrow. The action bar exists because the toolbar was installed on the
        // previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shPref = Electricity.this.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE);

    }

    private void setUpWithUtilityCode(Toolbar toolbar) {

        // A missing extra gives 0, which matches no case, so the title is left unset and operator
        // taps do nothing.
        UTILITY_CODE = getIntent().getIntExtra("utility_code", 0);

        switch (UTILITY_CODE) {
            case ELEC_OP:
                toolbar.setTitle("Electricity");
                billCycle.setHint("Billing Unit");
                billingTv.setText("Enter Billing Unit");
                // Limits keystrokes to digits, dot and space, so "12.5" can be typed but letters
                // cannot. The new key listener replaces any earlier one on the field.
                billCycle.setKeyListener(DigitsKeyListener.getInstance("0123456789. "));
                edt1.setText("Enter Customer/Account No.");
                custNo.setHint("Customer/Account No.");
                processingTv.setText("Enter Processing Cycle");
                processCycle.setHint("ex. 123");
                processCycle.setKeyListener(DigitsKeyListener.getInstance("0123456789. "));
                // Only electricity makes the extra cycle-number row visible. The other types leave
                // its visibility untouched.
                cycleNo.setVisibility(View.VISIBLE);
                cycleNoedit.setVisibility(View.VISIBLE);
                break;
            case LANDL_OP:
                toolbar.setTitle("Landline");
                billCycle.setHint("Account No.");
                billingTv.setText("Enter Account No.");
                edt1.setText("Enter Landline No");
                custNo.setHint("Landline No");
                // Landline also narrows the customer field to digits and dot, unlike the other
                // types.
                custNo.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                processingTv.setText("Enter STD Code");
                processCycle.setHint("ex. 123");
                break;
            case WATER_OP:
                toolbar.setTitle("Water");
                billCycle.setHint(" Email Id");
                billingTv.setText("Enter Email Id");
                edt1.setText("Enter Customer/Account No.");
                custNo.setHint("Customer/Account No.");
                processingTv.setText("Enter UID");
                processCycle.setHint("ex. 123");
                break;
            case GAS_OP:
                toolbar.setTitle("Gas");
                // Gas and broadband need only the account number, so both cycle fields and their
                // labels are hidden. Their text is still read and sent on submit.
                processCycle.setVisibility(View.GONE);
                billCycle.setVisibility(View.GONE);
                processingTv.setVisibility(View.GONE);
                billingTv.setVisibility(View.GONE);
                edt1.setText("Enter Account No");
                custNo.setHint("Account No");
                break;
            case BRAOD_OP:
                toolbar.setTitle("Broadband");
                processCycle.setVisibility(View.GONE);
                billCycle.setVisibility(View.GONE);
                processingTv.setVisibility(View.GONE);
                billingTv.setVisibility(View.GONE);
                edt1.setText("Enter Account No");
                custNo.setHint("Account No");
                break;
            case INSUR_OP:
                toolbar.setTitle("Insurance");
                processCycle.setVisibility(View.GONE);
                processingTv.setVisibility(View.GONE);
                billingTv.setText("Enter Policy Date");
                billCycle.setHint("YYYY-MM-DD");
                // Hyphens are allowed as well, so the hinted year-month-day form can be typed.
                billCycle.setKeyListener(DigitsKeyListener.getInstance("0123456789.- "));
                edt1.setText(" Policy No");
                custNo.setHint("Enter Policy No");
                break;
            default:
                break;
        }

    }



    @Override
    public void onClick(View view) {
        // Only the operator field and the submit button are handled. Any other view id falls
        // through with no action.
        switch (view.getId()) {

            case R.id.elec_op:
                setCorrectList();
                break;

            case R.id.submit_btn:
                callRechargeApi();
                break;

        }
    }

    /**
     * Reads every field at submit time rather than caching it, so edits made after picking an
     * operator are included.
     */
    private void callRechargeApi() {
        // Only the mobile number and amount are required. The customer number, cycle fields and
        // operator may be empty and are sent as they are.
        if (StringUtils.isNullOrEmpty(mobNo.getText().toString().trim())) {
            Toast.makeText(Electricity.this, "Enter Customer Mobile No ", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isNullOrEmpty(amt.getText().toString().trim())) {
            Toast.makeText(Electricity.this, "Enter Amount ", Toast.LENGTH_SHORT).show();
        } else {
            if (!StringUtils.isConnectingToInternet(Electricity.this)) {
                StringUtils.toast(Electricity.this, "NO INTERNET");
                return;
            }
            // The toolbar title set for the utility code becomes the type sent to the server, so
            // code 7 gives "Gas". Changing a title string changes the request.
            String utilityType = toolbar.getTitle().toString().trim();
            // The two cycle fields are not trimmed, unlike the others, so leading or trailing
            // spaces reach the server.
            String billCycleText = billCycle.getText().toString();
            String processCycleText = processCycle.getText().toString();
            String custText = custNo.getText().toString().trim();
            String mobText = mobNo.getText().toString().trim();
            String amtText = amt.getText().toString().trim();
            String cycleNoText = cycleNoedit.getText().toString().trim();


            if (!StringUtils.isConnectingToInternet(Electricity.this)) {
                StringUtils.toast(Electricity.this, "NO INTERNET");
                return;
            }
            // Non-cancelable, so the form cannot be touched until a callback dismisses it. Both
            // callbacks dismiss it before showing their message.
            final ProgressDialog dialogue = new ProgressDialog(this);
            dialogue.setMessage("Please wait");
            dialogue.setCancelable(false);
            dialogue.show();

            // Argument order must match the model's constructor: type, login id, customer number,
            // operator code, amount, mobile, bill cycle, process cycle, cycle number.
            RechargeAndUtilityModel request = new RechargeAndUtilityModel(utilityType, shPref.getString("LoginId", ""), custText,
                    selected_OPCODE, amtText, mobText, billCycleText, processCycleText, cycleNoText);


            RetrofitApiClient.getClient()
                    .rechargeAndUtility(request)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            dialogue.dismiss();
                            // Codes 200 and 202 show the body as the recharge status, and 400 and
                            // 404 show the server's error text. Any other code, such as 500, gets
                            // a fixed failure message.
                            if (response.code() == 200 || response.code() == 202) {
                                success("Recharge Status", response.body(), Electricity.this);

                            } else if (response.code() == 404 || response.code() == 400) {
                                error("Error", StringUtils.errorText(response), Electricity.this);
                            } else {
                                error("Error", "Recharge Failed\n Something Went Wrong", Electricity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A transport failure points the user to the report. This is because
                            // the request may still have reached the server.
                            dialogue.dismiss();
                            error("Connection Lost", "Check your Report", Electricity.this);
                        }
                    });

        }
    }


    /**
     * Each case opens the same list and differs only in the code passed as extra and request code.
     * With no network the list is not opened.
     */
    private void setCorrectList() {
        if (!StringUtils.isConnectingToInternet(Electricity.this)) {
            StringUtils.toast(Electricity.this, "NO INTERNET");
            return;
        }
        switch (UTILITY_CODE) {
            case ELEC_OP: {
                Intent in = new Intent(Electricity.this, OperatorsList.class);
                in.putExtra("Operator", ELEC_OP);
                startActivityForResult(in, ELEC_OP);
            }
            break;
            case LANDL_OP: {
                Intent in = new Intent(Electricity.this, OperatorsList.class);
                in.putExtra("Operator", LANDL_OP);
                startActivityForResult(in, LANDL_OP);
            }
            break;
            case WATER_OP: {
                Intent in = new Intent(Electricity.this, OperatorsList.class);
                in.putExtra("Operator", WATER_OP);
                startActivityForResult(in, WATER_OP);
            }
            break;
            case GAS_OP: {
                Intent in = new Intent(Electricity.this, OperatorsList.class);
                in.putExtra("Operator", GAS_OP);
                startActivityForResult(in, GAS_OP);
            }
            break;
            case BRAOD_OP: {
                Intent in = new Intent(Electricity.this, OperatorsList.class);
                in.putExtra("Operator", BRAOD_OP);
                startActivityForResult(in, BRAOD_OP);
            }
            break;
            case INSUR_OP: {
                Intent in = new Intent(Electricity.this, OperatorsList.class);
                in.putExtra("Operator", INSUR_OP);
                startActivityForResult(in, INSUR_OP);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Cancelled results are ignored, leaving the previous operator and code in place. Each request
     * code reads the operator name under its own key, such as "gas_operator", and the code under
     * "op_code". It then repeats the layout setup for that type so the form matches the chosen
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ELEC_OP: {
                    // If the result carries no "op_code", selected_OPCODE becomes null again.
                    selected_OPCODE = data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("elec_operator"));
                    billCycle.setHint("Billing Unit");
                    billingTv.setText("Enter Billing Unit");
                    billCycle.setKeyListener(DigitsKeyListener.getInstance("0123456789. "));
                    edt1.setText("Enter Customer/Account No.");
                    custNo.setHint("Customer/Account No.");
                    processingTv.setText("Enter Processing Cycle");
                    processCycle.setHint("ex. 123");
                    processCycle.setKeyListener(DigitsKeyListener.getInstance("0123456789. "));
                    cycleNo.setVisibility(View.VISIBLE);
                    cycleNoedit.setVisibility(View.VISIBLE);
                }
                break;
                case LANDL_OP: {
                    selected_OPCODE = data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("landline_operator"));
                    billCycle.setHint("Account No.");
                    billingTv.setText("Enter Account No.");
                    edt1.setText("Enter Landline No");
                    custNo.setHint("Landline No");
                    custNo.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                    processingTv.setText("Enter STD Code");
                    processCycle.setHint("ex. 123");
                }
                break;
                case WATER_OP: {
                    selected_OPCODE = data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("water_operator"));
                    billCycle.setHint(" Email Id");
                    billingTv.setText("Enter Email Id");
                    edt1.setText("Enter Customer/Account No.");
                    custNo.setHint("Customer/Account No.");
                    processingTv.setText("Enter UID");
                    processCycle.setHint("ex. 123");
                }
                break;
                case GAS_OP: {
                    selected_OPCODE = data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("gas_operator"));
                    processCycle.setVisibility(View.GONE);
                    billCycle.setVisibility(View.GONE);
                    processingTv.setVisibility(View.GONE);
                    billingTv.setVisibility(View.GONE);
                    edt1.setText("Enter Account No");
                    custNo.setHint("Account No");
                }
                break;
                case BRAOD_OP: {
                    selected_OPCODE = data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("broadband_operator"));
                    processCycle.setVisibility(View.GONE);
                    billCycle.setVisibility(View.GONE);
                    processingTv.setVisibility(View.GONE);
                    billingTv.setVisibility(View.GONE);
                    edt1.setText("Enter Account No");
                    custNo.setHint("Account No");
                }
                break;
                case INSUR_OP: {
                    selected_OPCODE = data.getStringExtra("op_code");
                    elec_op.setText(data.getStringExtra("insurance_operator"));
                    // Insurance keeps the bill-cycle field for the policy date but hides the
                    // processing cycle.
                    processCycle.setVisibility(View.GONE);
                    processingTv.setVisibility(View.GONE);
                    billingTv.setText("Enter Policy Date");
                    billCycle.setHint("YYYY-MM-DD");
                    billCycle.setKeyListener(DigitsKeyListener.getInstance("0123456789.- "));
                    edt1.setText(" Policy No");
                    custNo.setHint("Enter Policy No");
                }
                break;
                default:
                    break;
            }
        }
    }
}
