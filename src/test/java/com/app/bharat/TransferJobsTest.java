/*
 * Drives money transfer and the wallet transfer through their screens, including the OTP screens
 * each flow starts for a result. nextDmr1 and nextForResult drain Robolectric's started-activity
 * queues until the wanted screen comes up. giveBack hands a finished screen's result back, and
 * pick retries a pick list until its entries have loaded. otpFor reads the last OTP StandInServer
 * issued for a number. The balances follow from Rs 5000.00 for RT1001: 5000 − 1500 = 3500, 5000 −
 * 2000 = 3000 and 5000 − 250 = 4750.
 */
package com.app.bharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Activity.CustomerOtpActivity;
import com.app.bharat.Activity.DMReport;
import com.app.bharat.Activity.Dmr1;
import com.app.bharat.Activity.MainActivity;
import com.app.bharat.Activity.OTPScreen;
import com.app.bharat.Activity.PaytmOtpActivity;
import com.app.bharat.Activity.SearchCustomerActivity;
import com.app.bharat.Activity.paytmwalletActivity;
import com.app.bharat.Activity.paytmwalletReport;
import com.app.bharat.Fragment.BeneficiaryFragment;
import com.developer.kalert.KAlertDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Money transfer and Paytm wallet, driven through their screens. */
public class TransferJobsTest extends AppTest {

    /** What Login leaves in the "bharat" prefs for this id. */
    /** The next Dmr1 started, past the screens already taken for a result (Robolectric lists both). */
    static Intent nextDmr1(Activity from) {
        // A one-slot array lets the lambda keep the intent it polled. Each started call removes
        // one intent, so starts of other screens are dropped along the way.
        Intent[] i = new Intent[1];
        waitFor("Dmr1 started", () -> (i[0] = started(from)) != null && i[0].getComponent().getClassName().equals(Dmr1.class.getName()));
        return i[0];
    }

    /** The next start of this screen for a result, past the plain starts Robolectric lists there too. */
    static IntentForResult nextForResult(Activity from, Class<?> screen) {
        IntentForResult[] i = new IntentForResult[1];
        // Drains the for-result queue the same way as nextDmr1, matching the class name.
        waitFor(screen.getSimpleName() + " started", () -> (i[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && i[0].intent.getComponent().getClassName().equals(screen.getName()));
        return i[0];
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void giveBack(Activity to, IntentForResult request, Activity done) {
        // The result is read only once the screen is finishing, by which time its result code and
        // intent are set.
        waitFor("screen closes", done::isFinishing);
        shadowOf(to).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // A condition that is already true runs the looper once, so the work onActivityResult
        // posted gets done.
        waitFor("result handled", () -> true);
    }

    /** Opens the pick list behind the view and taps the entry starting with the text, once the list has it. */
    static void pick(Activity screen, int id, String entry) {
        // The list is filled by a request. Each try opens the dialog and looks for an entry
        // starting with the text; if none does, it dismisses the dialog and tries again. Prefix
        // matching lets Mohan Lal match Mohan Lal : B1001.
        waitFor("entry " + entry, () -> {
            click(screen, id);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ListAdapter a = d.getListView().getAdapter();
            for (int i = 0; i < a.getCount(); i++)
                if (a.getItem(i).toString().startsWith(entry)) {
                    shadowOf(d).clickOnItem(i);
                    return true;
                }
            d.dismiss();
            return false;
        });
    }

    /** Waits for the alert with this title, presses its OK and returns its text. */
    static String alert(String title) {
        KAlertDialog d = shown(title);
        d.getConfirmButton().performClick();
        // Waiting for the dialog to close makes sure the confirm handler has run before the caller
        // moves on.
        waitFor("alert closed", () -> !d.isShowing());
        return d.getContentText();
    }

    static String otpFor(String mobile) {
        // The server sends the OTP, so the test polls the latest one StandInServer recorded for
        // that number.
        waitFor("OTP to " + mobile, () -> StandInServer.lastOtp(mobile) != null);
        return StandInServer.lastOtp(mobile);
    }

    static int tab(Activity dmr) {
        return ((TabLayout) dmr.findViewById(R.id.tabLayout)).getSelectedTabPosition();
    }

    static String tabTitle(Activity dmr, int i) {
        return ((TabLayout) dmr.findViewById(R.id.tabLayout)).getTabAt(i).getText().toString();
    }

    /** The first row of a report screen (pass_list_item), once the list is filled. */
    static TextView firstRow(Activity report, int id) {
        RecyclerView list = report.findViewById(R.id.pass_list);
        waitFor("report row", () -> list.getChildCount() > 0);
        return list.getChildAt(0).findViewById(id);
    }

    static String dashboardBalance() {
        MainActivity main = start(MainActivity.class);
        // The text starts with the rupee sign and a space only once the server's balance has
        // arrived.
        waitFor("balance", () -> text(main.getWindow().getDecorView(), R.id.tvbalance).startsWith("₹ "));
        return text(main.getWindow().getDecorView(), R.id.tvbalance);
    }

    /** Fills the IMPS page and sends; returns the alert's text. */
    static String sendImps(Dmr1 dmr, String amount, String again, String title) {
        type(dmr, R.id.imps_amt, amount);
        // The amount is entered twice, the second time into the re-entry field.
        type(dmr, R.id.imps_reamt, again);
        type(dmr, R.id.imps_remark, "school fees");
        click(dmr, R.id.trans_btn);
        return alert(title);
    }

    @Test
    public void moneyTransferRegistersNewCustomerAndBeneficiaryThenSendsImps() {
        loggedIn("RT1001");
        SearchCustomerActivity search = start(SearchCustomerActivity.class);
        type(search, R.id.search_tv, "9800000002");
        click(search, R.id.search_btn);
        // An unknown number opens Dmr1 on the Beneficiary tab, so the customer is registered
        // first.
        Dmr1 dmr = start(Dmr1.class, nextDmr1(search));
        assertEquals("Beneficiary", tabTitle(dmr, 0));
        assertEquals(0, tab(dmr));

        type(dmr, R.id.cust_no, "9800000002");
        type(dmr, R.id.cust_name, "Ravi Verma");
        // The bank list is a static field of BeneficiaryFragment filled by a request; four banks
        // are expected before picking.
        waitFor("bank list", () -> BeneficiaryFragment.bankList.size() == 4);
        pick(dmr, R.id.bank_spin, "First National Bank");
        // Picking a bank fills its IFSC.
        assertEquals("FNBK0000101", text(dmr.getWindow().getDecorView(), R.id.ifsc_code));
        type(dmr, R.id.act_no, "100200300401");
        click(dmr, R.id.btn_verify);
        // Verifying the account returns the holder's name, which also fills actholder_name.
        assertEquals("Mohan Lal", alert("Success"));
        assertEquals("Mohan Lal", text(dmr.getWindow().getDecorView(), R.id.actholder_name));

        type(dmr, R.id.transfer_amt, "1500");
        click(dmr, R.id.btn_add);
        IntentForResult toCustOtp = nextForResult(dmr, CustomerOtpActivity.class);
        CustomerOtpActivity custOtp = start(CustomerOtpActivity.class, toCustOtp.intent);
        // Appending 9 makes the code one digit longer than the issued OTP, so it is always wrong.
        type(custOtp, R.id.cust_otp_tv, otpFor("9800000002") + "9");
        click(custOtp, R.id.cust_verifyOtp);
        assertEquals("Fail:Invalid OTP", alert("Failure"));
        // The field is cleared before resending, and the new code is read back through otpFor.
        type(custOtp, R.id.cust_otp_tv, "");
        click(custOtp, R.id.cust_resendOtp);
        assertEquals("OTP resent successfully to 9800000002", alert("Success"));
        type(custOtp, R.id.cust_otp_tv, otpFor("9800000002"));
        click(custOtp, R.id.cust_verifyOtp);
        giveBack(dmr, toCustOtp, custOtp);
        // Searches every shown ProgressDialog, not only the latest, so a verify dialog left open
        // would be found.
        assertFalse("verify's progress dialog is closed", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        IntentForResult toBenOtp = nextForResult(dmr, OTPScreen.class);
        OTPScreen benOtp = start(OTPScreen.class, toBenOtp.intent);
        type(benOtp, R.id.otp_tv, otpFor("9800000002") + "9");
        click(benOtp, R.id.verifyOtp);
        // The beneficiary OTP screen reports a wrong code in its note text rather than in an
        // alert.
        waitFor("wrong OTP note", () -> text(benOtp.getWindow().getDecorView(), R.id.note).equals("*Invalid OTP"));
        type(benOtp, R.id.otp_tv, "");
        click(benOtp, R.id.resendOtp);
        assertEquals("OTP resent successfully to 9800000002", alert("Success"));
        type(benOtp, R.id.otp_tv, otpFor("9800000002"));
        click(benOtp, R.id.verifyOtp);
        giveBack(dmr, toBenOtp, benOtp);
        assertEquals("OTP Verified Successfully", toast());
        // After both OTPs are verified, the screen switches to the second tab.
        assertEquals(1, tab(dmr));
        // The IMPS tab reloads its customers: the new one is there to pick.
        pick(dmr, R.id.cust_spin, "Ravi Verma");

        // The customer is known now: the search opens the IMPS page with the name and limit.
        type(search, R.id.search_tv, "9800000002");
        // The same search now finds the customer, so Dmr1 opens on IMPS with the name and limit
        // already filled.
        click(search, R.id.search_btn);
        Dmr1 imps = start(Dmr1.class, nextDmr1(search));
        assertEquals("IMPS", tabTitle(imps, 0));
        assertEquals("Ravi Verma", text(imps.getWindow().getDecorView(), R.id.cust_spin));
        assertEquals("**** Available Limit Rs.25000.00", text(imps.getWindow().getDecorView(), R.id.limit_tv));
        pick(imps, R.id.benef_spin, "Mohan Lal");
        String reply = sendImps(imps, "1500", "1500", "Success");
        assertTrue(reply, reply.startsWith("Rs 1500.00 transferred to Mohan Lal A/c 100200300401, IMPS Ref IMPS"));
        assertTrue(reply, reply.endsWith(". Balance Rs 3500.00"));

        assertEquals("₹ 3500.00", dashboardBalance());
        DMReport report = start(DMReport.class);
        assertEquals("Mohan Lal", firstRow(report, R.id.pass_transaction_typ).getText().toString());
        assertEquals("1500.0", firstRow(report, R.id.pass_transaction_amt).getText().toString());
        assertEquals("3500.0", firstRow(report, R.id.pass_transaction_remaining).getText().toString());
    }

    @Test
    public void sendMoneyGoesToTheBeneficiaryOfAPickedCustomer() {
        loggedIn("RT1001");
        SearchCustomerActivity search = start(SearchCustomerActivity.class);
        // Send money skips the search and opens Dmr1 straight on IMPS.
        click(search, R.id.send_money_btn);
        Dmr1 dmr = start(Dmr1.class, nextDmr1(search));
        assertEquals("IMPS", tabTitle(dmr, 0));
        pick(dmr, R.id.cust_spin, "Anil Sharma");
        // Picking a customer toasts that customer's mobile number.
        assertEquals("9800000001", toast());
        pick(dmr, R.id.benef_spin, "Mohan Lal : B1001");
        String reply = sendImps(dmr, "2000", "2000", "Success");
        assertTrue(reply, reply.startsWith("Rs 2000.00 transferred to Mohan Lal A/c 100200300401"));
        assertTrue(reply, reply.endsWith("Balance Rs 3000.00"));
        assertEquals("₹ 3000.00", dashboardBalance());
    }

    @Test
    public void paytmWalletTransferSendsOtpAndShowsTheResult() {
        loggedIn("RT1001");
        paytmwalletActivity wallet = start(paytmwalletActivity.class);
        type(wallet, R.id.TransactionId, "Kavita Rao");
        type(wallet, R.id.Amount, "250");
        type(wallet, R.id.mobile_no, "9812345678");
        click(wallet, R.id.submit_btn);
        IntentForResult toOtp = nextForResult(wallet, PaytmOtpActivity.class);
        PaytmOtpActivity otp = start(PaytmOtpActivity.class, toOtp.intent);
        String sent = otpFor("9812345678");
        // Resend is pressed before any code is typed, and the wait checks that the server issued a
        // code different from the first.
        click(otp, R.id.resendOtp);
        waitFor("a new OTP, none typed", () -> !sent.equals(StandInServer.lastOtp("9812345678")));
        type(otp, R.id.otp_tv, otpFor("9812345678") + "9");
        click(otp, R.id.verifyOtp);
        // A wrong code shows Failure and keeps the OTP screen open for another try.
        alert("Failure");
        assertFalse(otp.isFinishing());
        type(otp, R.id.otp_tv, otpFor("9812345678"));
        click(otp, R.id.verifyOtp);
        giveBack(wallet, toOtp, otp);
        // The transfer result appears on the wallet screen once the OTP result is handed back, and
        // confirming it finishes the wallet screen.
        String result = alert("Success");
        assertTrue(result, result.startsWith("Rs 250.00 Transferred Successfully to wallet 9812345678 (Kavita Rao), Ref WLT"));
        assertTrue(result, result.endsWith(". Balance Rs 4750.00"));
        assertTrue(wallet.isFinishing());

        paytmwalletReport report = start(paytmwalletReport.class);
        // The wallet report puts the wallet number in the type column.
        assertEquals("9812345678", firstRow(report, R.id.pass_transaction_typ).getText().toString());
        assertEquals("250.0", firstRow(report, R.id.pass_transaction_amt).getText().toString());
    }
}
