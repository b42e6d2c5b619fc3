/*
 * Drives the AEPS flow under Robolectric from the dashboard tile through AEPSPayment's tabs,
 * dialogs and result. Each test stores a login in the "bharat" preferences, taps the tile, and
 * starts AEPSPayment with the intent the dashboard launched. Results from AEPSPayment,
 * SearchBankActivity and the RD service are handed back by hand with receiveResult. The gateway is
 * reached at the aeps.api.url system property, normally served by StandInServer, and capture is
 * answered through RdService. The fields main and aepsRequest carry the dashboard and its request
 * from openAeps to dashboardToast, so openAeps must run first.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Activity.Login;
import com.app.bharat.Activity.MainActivity;
import com.app.bharat.AppTest;
import com.google.android.material.tabs.TabLayout;
import com.prisavan.fragment.BalanceInquiryFragment;
import com.prisavan.fragment.CashWithdrawalFragment;
import com.prisavan.fragment.DetailsTransactionReport;
import com.prisavan.fragment.SearchBankActivity;
import com.prisavan.fragment.TransactionReport;
import com.zalsavio.activity.aeps.fragment.MiniStAdapter;
import com.zalsavio.activity.aeps.fragment.MiniStatementFragment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.RdService;
import standin.StandInServer;

/** AEPS from the dashboard's AEPS tile, against the stand-in gateway and RD service. */
public class AepsJobsTest extends AppTest {
    /**
     * The dashboard from the latest tapAeps; each later call replaces it, so results go to the
     * newest dashboard.
     */
    private MainActivity main;
    /**
     * The intent the dashboard started AEPSPayment with, kept so dashboardToast can deliver the
     * result against that same request.
     */
    private Intent aepsRequest;

    /** Logged in as Login leaves the "bharat" prefs (mobile null: none stored), the dashboard's AEPS tile is tapped. */
    private void tapAeps(String loginId, String mobile) {
        // commit writes synchronously, so MainActivity sees the login when it starts. A null
        // mobile passed to putString removes the Merchantid key, which is the no-merchant case.
        RuntimeEnvironment.getApplication().getSharedPreferences("bharat", 0).edit().putString("LoginId", loginId)
                .putString("Merchantid", mobile).putBoolean("LogIn", true).commit();
        // Granted before any activity starts, so the screens' permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device has an ANDROID_ID (the fragments send it as IMEI); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e9a6f0688d5a3af");
        main = start(MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        // Adapter position 5 is the AEPS tile. Its holder exists only after the list has laid out,
        // so it is polled before the click.
        waitFor("tiles", () -> tiles.findViewHolderForAdapterPosition(5) != null);
        tiles.findViewHolderForAdapterPosition(5).itemView.performClick();
    }

    /** The AEPS tile's screen (AEPSPayment), once its session call is answered. */
    private AEPSPayment openAeps(String loginId, String mobile) {
        tapAeps(loginId, mobile);
        // The tile starts AEPSPayment for a result with request code 111; a refused session also
        // finishes with 111 as its result code (job19).
        IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, r.requestCode);
        aepsRequest = r.intent;
        // Starting from the captured intent keeps every extra the dashboard sent, Mpin included.
        AEPSPayment a = start(AEPSPayment.class, aepsRequest);
        // Stops waiting on either outcome, a finished screen or filled tabs, and callers assert
        // which one happened.
        waitFor("session", () -> a.isFinishing() || ((TabLayout) a.findViewById(R.id.tabs)).getTabCount() > 0);
        return a;
    }

    /** Hands the closed AEPS screen's result to the dashboard; returns the toast the dashboard shows. */
    private String dashboardToast(Activity aeps) {
        // Reset first so toast() returns only the toast raised by this result.
        ShadowToast.reset();
        shadowOf(main).receiveResult(aepsRequest, shadowOf(aeps).getResultCode(), shadowOf(aeps).getResultIntent());
        return toast();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(AEPSPayment a, int index, Class<T> type) {
        a.getViewPager().setCurrentItem(index);
        // Fragments are matched by exact class rather than instanceof. BalanceInquiryFragment and
        // MiniStatementFragment are passed where a CashWithdrawalFragment is expected, so an
        // instanceof match could return the wrong page.
        waitFor("page " + index, () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass() == type));
        return (T) a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getClass() == type).findFirst().get();
    }

    /** Taps the bank field, and in SearchBankActivity types the query and taps the first row; the result goes back. */
    private static void pickBank(AEPSPayment a, CashWithdrawalFragment f, String query) {
        f.requireView().findViewById(R.id.search_bank).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        SearchBankActivity s = start(SearchBankActivity.class, r.intent);
        RecyclerView list = s.findViewById(R.id.category_rcy_view);
        // The bank list is filled by a gateway call, so it is polled until the adapter has rows.
        waitFor("bank list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A null query picks the first bank of the unfiltered list, which is First National Bank
        // in bankSearchUsesItsCache.
        if (query != null) {
            // The search view sits in the options menu and exists only once action_search is
            // clicked. setQuery with false filters the list without submitting.
            shadowOf(s).clickMenuItem(R.id.action_search);
            ((SearchView) s.search_menu.findItem(R.id.action_filter_search).getActionView()).setQuery(query, false);
        }
        waitFor("rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a row must finish the search screen. Its result is then delivered to AEPSPayment
        // under the same request intent, as Android would.
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** A user fills a capture tab: device, Aadhaar, mobile, amount (null: no amount row), bank; taps Capture; the RD service answers. */
    private static void capture(AEPSPayment a, CashWithdrawalFragment f, String aadhaar, String mobile, String amount, String bank) {
        // A network fix is simulated before capture. The form test below, which simulates none,
        // shows the location error Capture then raises.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(28.6139);
        here.setLongitude(77.209);
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(here);
        // With the RD service package installed, choosing the device no longer opens its store
        // listing, the case the form test checks.
        RdService.install("com.mantra.rdservice");
        f.radioGroupDevice.getChildAt(0).performClick();
        View v = f.requireView();
        type(v, R.id.edtxAdharNo, aadhaar);
        type(v, R.id.edtxCusNo, mobile);
        if (amount != null) type(v, R.id.edtxAmount, amount);
        pickBank(a, f, bank);
        // Capture starts the RD service for a result. RdService.answer delivers its reply, after
        // which the confirmation dialog is showing.
        v.findViewById(R.id.btnCapture).performClick();
        RdService.answer(a);
    }

    private static String alertText() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(View form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    /** Says YES to the confirmation and waits for the gateway's status dialog; returns its view. */
    private static View confirm() {
        // The confirmation is kept so the wait can tell the new status dialog apart from it. The
        // status dialog counts as ready only once msg_txt holds text.
        Dialog confirmation = dialog();
        ((AlertDialog) confirmation).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("status dialog", () -> dialog() != confirmation && dialog().findViewById(R.id.msg_txt) != null
                && text(dialog().getWindow().getDecorView(), R.id.msg_txt).length() > 0);
        return dialog().getWindow().getDecorView();
    }

    @Test
    public void job19_sessionOpensFourTabs_refusedCredentialsCloseWithGatewayMessage() {
        // RT1001 is accepted and gets four named tabs plus the company name.
        AEPSPayment a = openAeps("RT1001", "9876500001");
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Balance Inquiry", "Cash Withdrawals", "Mini Statement", "Transaction Report"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        assertEquals("Acme Pay", ((TextView) a.findViewById(R.id.cmpName)).getText().toString());

        // RT1002 is refused. The screen finishes with result code 111, and the gateway's message
        // becomes the dashboard toast.
        AEPSPayment refused = openAeps("RT1002", "9876500002");
        assertTrue(refused.isFinishing());
        assertEquals(111, shadowOf(refused).getResultCode());
        assertEquals("Invalid AuthCode or Mpin", dashboardToast(refused));
    }

    @Test
    public void job20_bankSearchListsFiltersAndFillsTheBankField() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        CashWithdrawalFragment f = page(a, 1, CashWithdrawalFragment.class);
        // "gramin" matches part of the name regardless of case, and picking the row clears any
        // bank error.
        pickBank(a, f, "gramin");
        assertEquals("Western Gramin Bank", text(f.requireView(), R.id.search_bank));
        assertEquals("", text(f.requireView(), R.id.search_bank_error));
    }

    @Test
    public void job21_cashWithdrawalDebitsTheAccountCreditsTheWalletAndReportsBack() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        CashWithdrawalFragment f = page(a, 1, CashWithdrawalFragment.class);
        // The reply below shows the account drops from 20000.00 to 19500.00, that is 19500 + 500 =
        // 20000 before the withdrawal.
        capture(a, f, "234567890124", "9811100001", "500", "First National");
        // The confirmation already states the amount before anything is sent.
        assertTrue(text(dialog().getWindow().getDecorView(), android.R.id.message).contains("Amount : 500"));
        // System.out and Robolectric's log stream go to one buffer only while confirm runs. Both
        // are restored in finally, so later tests print normally even if confirm throws.
        PrintStream out = System.out, logcat = ShadowLog.stream;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setOut(ShadowLog.stream = new PrintStream(logged, true));
        View status;
        try {
            status = confirm();
        } finally {
            System.setOut(out);
            ShadowLog.stream = logcat;
        }
        // no Aadhaar number, device id, PID block (Base64 of "<PidData") or encrypted payload in the log
        for (String secret : new String[] {"234567890124", "5e9a6f0688d5a3af", "PFBpZERhdGE", "Encryption"})
            assertFalse(secret, logged.toString().contains(secret));
        assertEquals("Success", text(status, R.id.status_txt));
        String reply = "Cash Withdrawal SUCCESS. Rs 500.00 withdrawn, account balance Rs 19500.00";
        assertEquals(reply, text(status, R.id.msg_txt));
        // The status dialog shows the amount without decimals (₹500), while the gateway reply uses
        // 500.00.
        assertEquals("Amount : \u20b9500", text(status, R.id.amount_txt));
        status.findViewById(R.id.buttonOk).performClick();
        // Back after a transaction closes AEPSPayment with the last gateway message as its result,
        // which the dashboard shows as a toast.
        a.onBackPressed();
        assertEquals(reply, dashboardToast(a));
        // the AEPS wallet was credited: the dashboard's summary now says 1500.00
        MainActivity again = start(MainActivity.class);
        waitFor("summary", () -> "1500.00".equals(again.getSharedPreferences("bharat", 0).getString("AEPSWalletBalance", "")));
    }

    @Test
    public void job22_balanceInquiryShowsTheAccountsBalance() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        BalanceInquiryFragment f = page(a, 0, BalanceInquiryFragment.class);
        // Balance inquiry hides the amount row, so capture is called with a null amount.
        assertEquals(View.GONE, f.requireView().findViewById(R.id.linearAmount).getVisibility());
        capture(a, f, "345678901238", "9811100002", null, "Peoples");
        View status = confirm();
        assertEquals("Success", text(status, R.id.status_txt));
        // The status dialog shows this account's balance, Rs 500.00, where a withdrawal shows its
        // amount.
        assertEquals("Balance : \u20b9500.00", text(status, R.id.amount_txt));
    }

    @Test
    public void job23_miniStatementListsTheAccountsRecentRows() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        MiniStatementFragment f = page(a, 2, MiniStatementFragment.class);
        capture(a, f, "234567890124", "9811100001", null, "First National");
        View status = confirm();
        assertEquals("Success", text(status, R.id.status_txt));
        RecyclerView rows = status.findViewById(R.id.ministatement_list);
        assertTrue(rows.getAdapter() instanceof MiniStAdapter);
        // Two statement rows, the first a credit and the second a debit, marked with Cr and Dr
        // before the rupee amount.
        assertEquals(2, rows.getAdapter().getItemCount());
        waitFor("rows", () -> rows.findViewHolderForAdapterPosition(1) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView, second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Date : 01/01/2024", text(first, R.id.payDate));
        assertEquals("Cr \u20b925000.00", text(first, R.id.amtTxt));
        assertEquals("Salary", text(first, R.id.trns_Type));
        assertEquals("Dr \u20b95000.00", text(second, R.id.amtTxt));
        assertEquals("ATM0002", text(second, R.id.ref_no));
    }

    @Test
    public void job24_transactionReportListsTodaysTransactionsAndOpensTheirDetails() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        capture(a, page(a, 1, CashWithdrawalFragment.class), "456789012341", "9811100003", "1000", "Western");
        // This withdrawal's status dialog reads Pending, not Success, and the report row below
        // carries the same status.
        assertEquals("Pending", text(confirm(), R.id.status_txt));
        TransactionReport report = page(a, 3, TransactionReport.class);
        // The report tab loads the current day's transactions when it is shown, so the new
        // withdrawal is awaited as the first row.
        RecyclerView list = report.recyclerView;
        waitFor("report row", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Western Gramin Bank,Cash Withdrawal", text(row, R.id.textFishName));
        assertEquals("Pending", text(row, R.id.statustxt));
        assertEquals("\u20b91000.00", text(row, R.id.pricetxt));
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
        // The datetime text must start with today's date in dd/MM/yyyy followed by a space and a
        // time. The text itself is the assertion message.
        assertTrue(text(row, R.id.datetime), text(row, R.id.datetime).startsWith(today + " "));
        row.performClick();
        // Tapping a row starts DetailsTransactionReport; the intent is checked, then started by
        // hand to inspect it.
        Intent details = started(a);
        assertEquals(DetailsTransactionReport.class.getName(), details.getComponent().getClassName());
        DetailsTransactionReport d = start(DetailsTransactionReport.class, details);
        assertEquals("Pending", text(d.getWindow().getDecorView(), R.id.recharge_status));
        // The details screen shows the amount without decimals, while the report row shows
        // ₹1000.00.
        assertEquals("\u20b91000", text(d.getWindow().getDecorView(), R.id.textPrice));
        // A pending record colours the toolbar; the ARGB value is compared exactly.
        assertEquals(0xFFFFC107, ((ColorDrawable) d.findViewById(R.id.toolbar).getBackground()).getColor());

        // a date picked later: nothing that day -> the no-data image
        report.requireView().findViewById(R.id.fab).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // The picker is set to yesterday, taken from the current calendar, a day on which this
        // test made no transaction.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("no data", () -> report.noData.getVisibility() == View.VISIBLE);
        // With no rows, the list is hidden and only the no-data image is shown.
        assertEquals(View.GONE, list.getVisibility());
    }

    // ---- rules and error paths ----

    @Test
    public void aepsTileAndSessionBranches() {
        // no merchant id stored: logged out to Login
        tapAeps("RT1001", null);
        // With no Merchantid stored, the tile starts Login and sets LogIn to false instead of
        // opening AEPS.
        assertEquals(Login.class.getName(), started(main).getComponent().getClassName());
        assertFalse(main.getSharedPreferences("bharat", 0).getBoolean("LogIn", true));
        // gateway unreachable: closes with "Server Down!!" on the dashboard
        System.setProperty("aeps.api.url", "http://127.0.0.1:9/aeps/");
        AEPSPayment down = openAeps("RT1001", "9876500001");
        // ensureStarted runs after the failed open, so the screens opened later in this test reach
        // StandInServer again.
        StandInServer.ensureStarted();
        assertTrue(down.isFinishing());
        assertEquals("Server Down!!", dashboardToast(down));
        // a caller that leaves out the MPIN: refused before any session call
        tapAeps("RT1001", "9876500001");
        aepsRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        // The dashboard's own request is copied with only Mpin removed, so the refusal comes from
        // that one missing value.
        Intent noMpin = new Intent(aepsRequest);
        noMpin.removeExtra("Mpin");
        AEPSPayment refused = start(AEPSPayment.class, noMpin);
        waitFor("closed", refused::isFinishing);
        assertEquals("Please provide all required values!!", dashboardToast(refused));
        // back before any transaction
        AEPSPayment a = openAeps("RT1001", "9876500001");
        // Back before any transaction still closes with a result, whose message the dashboard
        // toasts.
        a.onBackPressed();
        assertEquals("No Transaction Done Yet!!", dashboardToast(a));
    }

    @Test
    public void cashWithdrawalFormShowsEachFieldsErrorAndCapturesNothing() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        CashWithdrawalFragment f = page(a, 1, CashWithdrawalFragment.class);
        View v = f.requireView();
        // Without the RD service installed, choosing the device opens its store listing, and that
        // is the last started intent.
        f.radioGroupDevice.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.mantra.rdservice", started(a).getDataString());
        // Both "." and "100" give the greater-than message, so the form's live check refuses 100
        // itself.
        type(v, R.id.edtxAmount, ".");
        assertEquals("Amount should be greater then 100", text(v, R.id.amt_error));
        type(v, R.id.edtxAmount, "100");
        assertEquals("Amount should be greater then 100", text(v, R.id.amt_error));
        // Aadhaar and mobile errors appear while typing, before Capture is pressed.
        type(v, R.id.edtxAdharNo, "23456789");
        assertEquals("Please enter your 12-Digit Aadhar Number", text(v, R.id.aadhar_error));
        type(v, R.id.edtxCusNo, "98111");
        assertEquals("Please enter valid Mobile Number", text(v, R.id.cus_no_error));
        // Capture re-checks every field and uses its own wording: the amount and mobile messages
        // change text, and device, bank and location errors appear.
        v.findViewById(R.id.btnCapture).performClick();
        assertEquals("You need to select device type!!", text(v, R.id.devicetype_error));
        assertEquals("Please Enter valid amount!!", text(v, R.id.amt_error));
        assertEquals("Please Enter Valid Mobile Number", text(v, R.id.cus_no_error));
        assertEquals("Please select your bank", text(v, R.id.search_bank_error));
        assertEquals("Please Check Location Permission!!", text(v, R.id.latlong_error));
        // A cleared field switches to the empty-field message, both while typing and after
        // Capture.
        type(v, R.id.edtxAmount, "");
        assertEquals("Please Enter Amount", text(v, R.id.amt_error));
        type(v, R.id.edtxAdharNo, "");
        v.findViewById(R.id.btnCapture).performClick();
        assertEquals("Please Enter Aadhar Number", text(v, R.id.aadhar_error));
        assertEquals("Please Enter Amount", text(v, R.id.amt_error));
        // No capture request reached the RD service, so the last started intent is not its CAPTURE
        // action.
        assertNotEquals(RdService.CAPTURE, started(a).getAction());
    }

    @Test
    public void captureErrorsShowTheirAlert_gatewayRefusalShowsFail() throws Exception {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        CashWithdrawalFragment f = page(a, 1, CashWithdrawalFragment.class);
        // deviceAttached is restored in finally, so a failing capture cannot leave the device
        // missing for the rest of the test.
        RdService.deviceAttached = false;
        try {
            capture(a, f, "345678901238", "9811100002", "1000", "Peoples");
        } finally {
            RdService.deviceAttached = true;
        }
        // Alert messages are wrapped in a leading and a trailing newline.
        assertEquals("\nAttach device first!!\n", alertText());
        // Each row holds an error code, its errInfo and the expected alert. For 700 the alert uses
        // its own text instead of errInfo; for 710 it matches errInfo.
        String[][] replies = {{"700", "Capture timed out", "\nFingerprint captured times out!!\n"}, {"710", "Device busy", "\nDevice busy\n"}};
        for (String[] r : replies) {
            f.requireView().findViewById(R.id.btnCapture).performClick();
            IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
            // The RD reply is built by hand as a PidData document whose Resp carries only errCode
            // and errInfo.
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA",
                    "<PidData><Resp errCode=\"" + r[0] + "\" errInfo=\"" + r[1] + "\"/></PidData>"));
            assertEquals(r[2], alertText());
        }
        // a good capture the gateway refuses (Rs 1000 from an account of Rs 500)
        f.requireView().findViewById(R.id.btnCapture).performClick();
        RdService.answer(a);
        View status = confirm();
        assertEquals("Fail", text(status, R.id.status_txt));
        assertEquals("Cash Withdrawal FAILED: Insufficient balance in account", text(status, R.id.msg_txt));
        // a gateway refusal with no ExtraDetails rows still shows its message
        String reply = "{\"Status\":0,\"errormessage\":\"Cash Withdrawal FAILED: Bank not reachable\"}";
        // Port 0 lets the OS pick a free port, read back below with getAddress().getPort().
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", x -> {
            // reply.length() works as the byte count because the reply is ASCII, where chars and
            // UTF-8 bytes match one to one.
            x.sendResponseHeaders(200, reply.length());
            x.getResponseBody().write(reply.getBytes(StandardCharsets.UTF_8));
            x.close();
        });
        gateway.start();
        try {
            f.requireView().findViewById(R.id.btnCapture).performClick();
            RdService.answer(a);
            // The property changes after the RD answer and before confirm, so only the transaction
            // call goes to this server.
            System.setProperty("aeps.api.url", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
            assertEquals("Cash Withdrawal FAILED: Bank not reachable", text(confirm(), R.id.msg_txt));
        } finally {
            // stop(0) closes at once, and ensureStarted then brings StandInServer back for the
            // rest of the run.
            gateway.stop(0);
            StandInServer.ensureStarted();
        }
    }

    @Test
    public void bankSearchUsesItsCache_filtersByCode_backKeepsTheBank() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        CashWithdrawalFragment f = page(a, 1, CashWithdrawalFragment.class);
        pickBank(a, f, null);
        assertEquals("First National Bank", text(f.requireView(), R.id.search_bank));
        // With the gateway unreachable the bank list still appears, so the banks from the first
        // visit are reused.
        System.setProperty("aeps.api.url", "http://127.0.0.1:9/aeps/");
        // "600004" matches a bank code rather than a name and picks Metro City Bank.
        pickBank(a, f, "600004");
        StandInServer.ensureStarted();
        assertEquals("Metro City Bank", text(f.requireView(), R.id.search_bank));
        f.requireView().findViewById(R.id.search_bank).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        SearchBankActivity s = start(SearchBankActivity.class, r.intent);
        // Back from the search screen returns no bank, and the field keeps the previous choice.
        s.onBackPressed();
        shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("Metro City Bank", text(f.requireView(), R.id.search_bank));
    }

    @Test
    public void expiredSessionBankListAndReportShowTheGatewaysMessage() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        // Reset after the session has opened, so the later bank list and report calls get the
        // expired-session message.
        StandInServer.reset();
        CashWithdrawalFragment f = page(a, 1, CashWithdrawalFragment.class);
        f.requireView().findViewById(R.id.search_bank).performClick();
        start(SearchBankActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        waitForToast("Invalid or expired session");
        ShadowToast.reset();
        TransactionReport report = page(a, 3, TransactionReport.class);
        waitForToast("Invalid or expired session");
        // The no-data image stays hidden, because the error is reported by toast and not as an
        // empty day.
        assertEquals(View.GONE, report.noData.getVisibility());
    }

    @Test
    public void offlineBankSearchOpensAndItsSearchActionDoesNothing() {
        AEPSPayment a = openAeps("RT1001", "9876500001");
        // A null active network makes the app see no connection.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        page(a, 1, CashWithdrawalFragment.class).requireView().findViewById(R.id.search_bank).performClick();
        SearchBankActivity s = start(SearchBankActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
        // The menu click is still handled and returns true, but only raises the no-internet toast.
        assertTrue(shadowOf(s).clickMenuItem(R.id.action_search));
        assertEquals(s.getString(R.string.no_internet), toast());
    }

    @Test
    public void aepsTabsReleaseTheirLocationListeners_andSurviveRecreation() {
        tapAeps("RT1001", "9876500001");
        // buildActivity keeps a controller so the screen can be recreated later; setup takes it
        // through create, start and resume.
        ActivityController<AEPSPayment> c = Robolectric.buildActivity(AEPSPayment.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        waitFor("session", () -> ((TabLayout) c.get().findViewById(R.id.tabs)).getTabCount() == 4);
        // on the report tab only the mini statement's form is left beside it: one listener
        c.get().getViewPager().setCurrentItem(3, false);
        // The shadow is taken once and reused after recreation, so listeners from the old instance
        // would still be counted.
        ShadowLocationManager location = shadowOf(c.get().getSystemService(LocationManager.class));
        waitFor("one listener", () -> location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size() == 1);
        // the system recreates the screen (a rotation): the tabs come back; only the restored form's listener is left
        c.recreate();
        waitFor("tabs again", () -> ((TabLayout) c.get().findViewById(R.id.tabs)).getTabCount() == 4);
        assertEquals(1, location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }
}
