/*
 * Robolectric tests that drive the money transfer, beneficiary, IMPS and Paytm wallet screens
 * through their checks and refusals against StandInServer. Each test logs in with `loggedIn`,
 * starts a screen, types and clicks, then asserts on a toast, a field error, an alert or the next
 * screen started. OTP flows use the same sequence each time. `nextForResult` captures the screen
 * launched for a result, `start` opens it with that intent, and `giveBack` hands its result back
 * to the caller.
 */
package com.app.bharat;

import static com.app.bharat.TransferJobsTest.alert;
import static com.app.bharat.TransferJobsTest.giveBack;
import static com.app.bharat.TransferJobsTest.nextForResult;
import static com.app.bharat.TransferJobsTest.otpFor;
import static com.app.bharat.TransferJobsTest.pick;
import static com.app.bharat.TransferJobsTest.sendImps;
import static com.app.bharat.TransferJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.bharat.Activity.CustomerOtpActivity;
import com.app.bharat.Activity.Dmr1;
import com.app.bharat.Activity.OTPScreen;
import com.app.bharat.Activity.PaytmOtpActivity;
import com.app.bharat.Activity.SearchCustomerActivity;
import com.app.bharat.Activity.paytmwalletActivity;
import com.app.bharat.Fragment.BeneficiaryFragment;
import com.app.bharat.Fragment.CustomerFragment;
import com.app.bharat.Fragment.ImpsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.StandInServer;

/** The rules, branches and refusals the money transfer and Paytm wallet jobs rest on. */
public class TransferRulesTest extends AppTest {

    /**
     * Returns the error text that validation set on the field, or null when the field has none, so
     * `assertNull` can show a field passed.
     */
    static String error(Activity screen, int id) {
        CharSequence e = ((TextView) screen.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Screen flag 1 opens the beneficiary page. The wait lets `BeneficiaryFragment.bankList` fill
     * to four entries, so that later `pick` calls on the bank spinner find their names.
     */
    static Dmr1 beneficiaryPage() {
        loggedIn("RT1001");
        Dmr1 dmr = start(Dmr1.class, new Intent().putExtra("screenFlag", 1));
        waitFor("bank list", () -> BeneficiaryFragment.bankList.size() == 4);
        return dmr;
    }

    /** A tab made by its newInstance, shown alone on a Dmr1 with no tabs of its own. */
    static Dmr1 hosting(Fragment tab) {
        // No `screenFlag` extra is passed, so Dmr1 builds no tab of its own. `commitNow` adds the
        // fragment synchronously, so its views exist before any `findViewById` on the returned
        // activity.
        Dmr1 dmr = start(Dmr1.class, new Intent());
        dmr.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return dmr;
    }

    @Test
    public void searchNeedsTenDigitsAndALogin() {
        loggedIn("RT1001");
        SearchCustomerActivity search = start(SearchCustomerActivity.class);
        // With the number field empty, the first check rejects it. A nine-digit number then fails
        // the length check, and neither tap starts a screen.
        click(search, R.id.search_btn);
        assertEquals("Enter Valid Number", toast());
        type(search, R.id.search_tv, "980000001");
        click(search, R.id.search_btn);
        assertEquals("Enter 10 digit Number", toast());
        assertNull(started(search));

        // An empty login id lets a valid number through the field checks, but the screen asks for
        // a fresh login in an alert with an empty title instead of searching.
        loggedIn("");
        search = start(SearchCustomerActivity.class);
        type(search, R.id.search_tv, "9800000001");
        click(search, R.id.search_btn);
        assertEquals("Please Logout and Login again", alert(""));
        assertNull(started(search));
    }

    @Test
    public void knownCustomerAddsBeneficiaryWithoutCustomerOtp() {
        Dmr1 dmr = beneficiaryPage();
        click(dmr, R.id.btn_add);
        assertEquals("Enter Customer Number", error(dmr, R.id.cust_no));
        assertEquals("Enter A/c Holder Name", error(dmr, R.id.actholder_name));
        assertEquals("Enter IFSC code", error(dmr, R.id.ifsc_code));
        // Verify needs every field it sends, not the name alone.
        type(dmr, R.id.cust_name, "Anil Sharma");
        // With only the name filled in, Verify opens no dialog, so it checks every field it sends
        // and not just the name.
        click(dmr, R.id.btn_verify);
        assertNull(dialog());

        type(dmr, R.id.cust_no, "9800000001");
        type(dmr, R.id.cust_name, "Anil Sharma");
        type(dmr, R.id.act_no, "100200300401");
        pick(dmr, R.id.bank_spin, "Peoples Cooperative Bank");
        click(dmr, R.id.btn_verify);
        // Verify reaches the server, and its refusal names both the account and the bank it was
        // checked against.
        assertEquals("Account 100200300401 not found at Peoples Cooperative Bank", alert("Failure"));
        pick(dmr, R.id.bank_spin, "Select Bank");
        // Picking back to "Select Bank" must clear the IFSC field that the earlier bank choice had
        // filled.
        assertEquals("", text(dmr.getWindow().getDecorView(), R.id.ifsc_code));

        // A beneficiary already on file is only confirmed.
        type(dmr, R.id.ifsc_code, "FNBK0000101");
        type(dmr, R.id.actholder_name, "Mohan Lal");
        // This account, holder and IFSC are already on file for customer 9800000001. Add therefore
        // ends in a Success alert and no OTP screen.
        click(dmr, R.id.btn_add);
        assertEquals("Beneficiary Mohan Lal already added", alert("Success"));

        // A new one goes straight to the beneficiary OTP; backing out of it cancels.
        pick(dmr, R.id.bank_spin, "Peoples Cooperative Bank");
        type(dmr, R.id.act_no, "200300400502");
        type(dmr, R.id.actholder_name, "Geeta Sharma");
        click(dmr, R.id.btn_add);
        // A new account for a known customer skips the customer OTP and opens `OTPScreen`
        // directly.
        IntentForResult toOtp = nextForResult(dmr, OTPScreen.class);
        OTPScreen otp = start(OTPScreen.class, toOtp.intent);
        click(otp, R.id.verifyOtp);
        assertEquals("Enter OTP", error(otp, R.id.otp_tv));
        // Backing out of the OTP screen returns a cancel result. Dmr1 shows "OTP Cancelled" and
        // stays on tab 0.
        otp.onBackPressed();
        giveBack(dmr, toOtp, otp);
        assertEquals("OTP Cancelled", toast());
        assertEquals(0, tab(dmr));
    }

    @Test
    public void refusedBeneficiaryAfterCustomerOtpIsShownOnThePage() {
        Dmr1 dmr = beneficiaryPage();
        // Unlike 9800000001, this customer needs a customer OTP first, so Add opens
        // `CustomerOtpActivity` rather than `OTPScreen`.
        type(dmr, R.id.cust_no, "9800000004");
        type(dmr, R.id.cust_name, "Meena Joshi");
        type(dmr, R.id.act_no, "300400500603");
        type(dmr, R.id.actholder_name, "Kiran Patel");
        click(dmr, R.id.btn_add);
        IntentForResult toOtp = nextForResult(dmr, CustomerOtpActivity.class);
        CustomerOtpActivity otp = start(CustomerOtpActivity.class, toOtp.intent);
        click(otp, R.id.cust_verifyOtp);
        assertEquals("Enter OTP", error(otp, R.id.cust_otp_tv));
        // `otpFor` supplies the OTP issued for this mobile. Once it is accepted, the beneficiary
        // add runs and is refused because no IFSC was entered. No further screen is started.
        type(otp, R.id.cust_otp_tv, otpFor("9800000004"));
        click(otp, R.id.cust_verifyOtp);
        giveBack(dmr, toOtp, otp);
        assertEquals("Invalid IFSC Code", alert("Error"));
        assertNull(shadowOf(dmr).getNextStartedActivityForResult());
    }

    @Test
    public void bankPickerTappedWithNoConnectionOpensNothing() {
        loggedIn("RT1001");
        // With no active network the bank picker must not open a dialog or try to load banks.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Dmr1 dmr = start(Dmr1.class, new Intent().putExtra("screenFlag", 1));
        click(dmr, R.id.bank_spin);
        assertNull(dialog());
    }

    @Test
    public void tabsMadeByNewInstanceLoadCustomersAndPostTheEnteredOne() {
        loggedIn("RT1001");
        // Built by `newInstance` with empty arguments, the IMPS tab hides the limit text. It still
        // loads customers, which `pick` proves by finding "Anil Sharma".
        Dmr1 imps = hosting(ImpsFragment.newInstance("", ""));
        assertEquals(View.GONE, imps.findViewById(R.id.limit_tv).getVisibility());
        pick(imps, R.id.cust_spin, "Anil Sharma");

        Dmr1 customer = hosting(CustomerFragment.newInstance("", ""));
        type(customer, R.id.username, "Sunil Rao");
        type(customer, R.id.password, "9800000005");
        // The customer tab's `username` and `password` fields carry the name and mobile. A
        // non-null OTP for 9800000005 shows the add reached the server.
        click(customer, R.id.addCustomer);
        waitForToast("switch");
        assertNotNull(StandInServer.lastOtp("9800000005"));
    }

    @Test
    public void impsNeedsEveryFieldAndRespectsTheLimit() {
        loggedIn("RT1001");
        // Screen flag 3 opens the IMPS page, with the 25000.00 limit, customer and mobile passed
        // as extras.
        Dmr1 dmr = start(Dmr1.class, new Intent().putExtra("screenFlag", 3).putExtra("limit", "25000.00")
                .putExtra("customer", "Anil Sharma").putExtra("mobileNo", "9800000001"));
        // All three empty fields get their own error on a single tap, and no dialog opens, so
        // nothing is sent.
        click(dmr, R.id.trans_btn);
        assertEquals("Select Beneficiary", error(dmr, R.id.benef_spin));
        assertEquals("Enter Amount", error(dmr, R.id.imps_amt));
        assertEquals("Enter Remark", error(dmr, R.id.imps_remark));
        assertNull(dialog());

        pick(dmr, R.id.benef_spin, "Mohan Lal");
        // 30000 is above the 25000.00 limit from the intent, so the transfer is refused with a
        // message that quotes that limit.
        assertEquals("Amount exceeds the available limit of Rs 25000.00", sendImps(dmr, "30000", "30000", "Failure"));
    }

    @Test
    public void paytmChecksFieldsAndShowsRefusalsAndCancel() {
        loggedIn("RT1001");
        paytmwalletActivity wallet = start(paytmwalletActivity.class);
        // The wallet checks name, amount, mobile and a ten-digit mobile in that order, one toast
        // per tap. A nine-digit number still opens no dialog.
        click(wallet, R.id.submit_btn);
        assertEquals("Please Enter Customer Name", toast());
        type(wallet, R.id.TransactionId, "Kavita Rao");
        click(wallet, R.id.submit_btn);
        assertEquals("Please Enter Amount ", toast());
        type(wallet, R.id.Amount, "6000");
        click(wallet, R.id.submit_btn);
        assertEquals("Please Enter Mobile_No ", toast());
        type(wallet, R.id.mobile_no, "981234567");
        click(wallet, R.id.submit_btn);
        assertEquals("Please Enter Valid Mobile_No ", toast());
        assertNull(dialog());

        type(wallet, R.id.mobile_no, "9812345678");
        click(wallet, R.id.submit_btn);
        // An amount of 6000 is refused as over the balance before any OTP is issued, which the
        // null `lastOtp` confirms.
        assertEquals("Failed. Insufficient Balance", alert("Failure"));
        assertNull(StandInServer.lastOtp("9812345678"));

        type(wallet, R.id.Amount, "600");
        click(wallet, R.id.submit_btn);
        // With 600 the request passes and `PaytmOtpActivity` opens for a result. Backing out of it
        // makes the wallet show "Cancelled" in a Failure alert.
        IntentForResult toOtp = nextForResult(wallet, PaytmOtpActivity.class);
        PaytmOtpActivity otp = start(PaytmOtpActivity.class, toOtp.intent);
        click(otp, R.id.verifyOtp);
        assertEquals("Enter OTP", error(otp, R.id.otp_tv));
        otp.onBackPressed();
        giveBack(wallet, toOtp, otp);
        assertEquals("Cancelled", alert("Failure"));
    }
}
