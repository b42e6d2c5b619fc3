/*
 * Drives the payment screens the way a user would and checks two things: the server's reply, and
 * what the dashboard and report screens show afterwards. Each test writes the login preferences,
 * fills fields and follows the screen hops through helpers. pickOperator and operatorNames play
 * the operator list a screen starts for a result. pickContact answers the contacts picker, and
 * pickFromList taps entries of pick-list dialogs. balance and firstRow open MainActivity or a
 * report and wait for its data. Every balance checked here implies RT1001 starts each test at Rs
 * 5000.00. For example, 5000.00 − 149.00 = 4851.00 in the mobile recharge test.
 */
package com.app.bharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Activity.DTH;
import com.app.bharat.Activity.Electricity;
import com.app.bharat.Activity.FundRequestActivity;
import com.app.bharat.Activity.MainActivity;
import com.app.bharat.Activity.Mpos;
import com.app.bharat.Activity.OperatorsList;
import com.app.bharat.Activity.Recharge;
import com.app.bharat.Activity.RechargeReports;
import com.app.bharat.Activity.Utility;
import com.app.bharat.Activity.UtilityReports;
import com.app.bharat.Activity.paytmwalletActivity;
import com.developer.kalert.KAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Recharge, DTH, bill payment, contact pick, MPOS and fund request. */
public class PaymentJobsTest extends AppTest {

    @Test
    public void mobileRechargeDebitsAndIsReported() {
        // The screens read the retailer id from the preferences, so each test writes them before
        // starting any screen.
        loggedIn("RT1001");
        Recharge screen = start(Recharge.class);
        // Tapping the operator field starts OperatorsList for a result, and pickOperator takes
        // that queued intent, so the tap must come first.
        click(screen, R.id.rech_op);
        pickOperator(screen, "Nova Telecom");
        // The number is typed with a +91 prefix, but the reply asserted below names 9812345678, so
        // the prefix does not reach the recharge.
        type(screen, R.id.contact_num, "+919812345678");
        type(screen, R.id.rech_amt, "149");
        click(screen, R.id.btn_submit);
        String reply = shown("Recharge Status").getContentText();
        // startsWith and endsWith leave the middle of the reply unchecked. The typed 149 shows as
        // Rs 149.00, and 5000.00 − 149.00 leaves 4851.00.
        assertTrue(reply, reply.startsWith("Recharge Successful. Rs 149.00 for 9812345678 (Nova Telecom)"));
        assertTrue(reply, reply.endsWith("Balance Rs 4851.00"));
        assertEquals("₹ 4851.00", balance());
        // The report shows amounts as plain doubles (149.0, 4851.0), not the two-decimal text of
        // the reply and the dashboard.
        View row = firstRow(start(RechargeReports.class));
        assertEquals("Nova Telecom", text(row, R.id.pass_transaction_typ));
        assertEquals("149.0", text(row, R.id.pass_transaction_amt));
        assertEquals("4851.0", text(row, R.id.pass_transaction_remaining));
    }

    @Test
    public void dthRechargeDebitsAndIsReported() {
        loggedIn("RT1001");
        DTH screen = start(DTH.class);
        click(screen, R.id.dth_op);
        pickOperator(screen, "SunDish TV");
        // Checks that the picked name landed on the operator field itself.
        assertEquals("SunDish TV", text(screen.getWindow().getDecorView(), R.id.dth_op));
        // The leading zero does not appear in the number the reply names, 1502003001.
        type(screen, R.id.contact, "01502003001");
        type(screen, R.id.dth_amt, "350");
        click(screen, R.id.dth_submit);
        String reply = shown("Recharge Status").getContentText();
        assertTrue(reply, reply.startsWith("Recharge Successful. Rs 350.00 for 1502003001 (SunDish TV)"));
        // 5000.00 − 350.00 = 4650.00.
        assertEquals("₹ 4650.00", balance());
        View row = firstRow(start(RechargeReports.class));
        assertEquals("SunDish TV", text(row, R.id.pass_transaction_typ));
        assertEquals("350.0", text(row, R.id.pass_transaction_amt));
    }

    @Test
    public void electricityBillPaymentIsReported() {
        loggedIn("RT1001");
        Utility menu = start(Utility.class);
        // The utility menu starts Electricity itself, so the test starts it from that same intent
        // and keeps whatever extras choose the bill type.
        assertTrue(viewWithText(menu.getWindow().getDecorView(), "Electricity").performClick());
        Electricity screen = start(Electricity.class, started(menu));
        click(screen, R.id.elec_op);
        pickOperator(screen, "Metro Electric");
        type(screen, R.id.cust_no, "EL55012");
        type(screen, R.id.mob_no, "9812345678");
        type(screen, R.id.amt_ed, "1200");
        type(screen, R.id.bill_cycle, "12");
        type(screen, R.id.process_cycle, "3");
        click(screen, R.id.submit_btn);
        String reply = shown("Recharge Status").getContentText();
        assertTrue(reply, reply.startsWith("Electricity Bill Payment Successful. Rs 1200.00 for EL55012 (Metro Electric)"));
        assertTrue(reply, reply.endsWith("Balance Rs 3800.00"));
        // Bill payments appear on UtilityReports, not RechargeReports; 5000 − 1200 = 3800.
        View row = firstRow(start(UtilityReports.class));
        assertEquals("Metro Electric", text(row, R.id.pass_transaction_typ));
        assertEquals("1200.0", text(row, R.id.pass_transaction_amt));
        assertEquals("3800.0", text(row, R.id.pass_transaction_remaining));
    }

    /**
     * The phone icon of each screen asks for READ_CONTACTS until it is granted, then opens the contacts picker;
     * the picked contact's last number fills the field.
     */
    @Test
    public void phoneIconPicksContactNumber() {
        loggedIn("RT1001");
        // Attaches the Contacts provider below, so the screens' contact queries reach it.
        contacts();
        Recharge recharge = start(Recharge.class);
        // radio2 switches Recharge to postpaid operators. The operator is checked again after the
        // contact pick, to show that a pick does not clear it.
        recharge.findViewById(R.id.radio2).performClick();
        click(recharge, R.id.rech_op);
        pickOperator(recharge, "Skyline Postpaid");
        DTH dth = start(DTH.class);
        paytmwalletActivity wallet = start(paytmwalletActivity.class);
        Mpos mpos = start(Mpos.class);
        // READ_CONTACTS is not granted yet, so on each screen the phone icon asks for it and
        // starts only the permission request, not the picker.
        for (Activity screen : new Activity[]{recharge, dth, wallet, mpos}) {
            click(screen, R.id.phone_img);
            assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals("denied: the request, no picker", "android.content.pm.action.REQUEST_PERMISSIONS",
                    shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        }
        // Contact 7 has two numbers. The field gets the last one, (981) 234-5679, reduced to its
        // ten digits 9812345679.
        pickContact(recharge, 7);
        assertEquals("9812345679", text(recharge.getWindow().getDecorView(), R.id.contact_num));
        assertEquals("Skyline Postpaid", text(recharge.getWindow().getDecorView(), R.id.rech_op));
        pickContact(dth, 7);
        assertEquals("9812345679", text(dth.getWindow().getDecorView(), R.id.contact));
        pickContact(wallet, 7);
        assertEquals("9812345679", text(wallet.getWindow().getDecorView(), R.id.mobile_no));
        pickContact(mpos, 7);
        assertEquals("9812345679", text(mpos.getWindow().getDecorView(), R.id.cust_mobNo));
    }

    @Test
    public void mposFetchesMerchantThenStartsAndAborts() throws Exception {
        loggedIn("RT1001");
        // Emptying the static merchant number first lets the test see the fetch the screen makes
        // on opening. fetched turns true once the field holds the number the server returns.
        Field merchant = merchant();
        merchant.set(null, "");
        BooleanSupplier fetched = () -> {
            try {
                return "9876500001".equals(merchant.get(null));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        };
        Mpos screen = start(Mpos.class);
        View root = screen.getWindow().getDecorView();
        waitFor("merchant number fetched as the screen opens", fetched);
        type(screen, R.id.cust_mobNo, "9812345678");
        type(screen, R.id.pay_amt, "500");
        // A valid payment shows the in-progress summary and disables Pay.
        click(screen, R.id.pay_btn);
        assertEquals(screen.getString(R.string.transaction), text(root, R.id.summary_tv));
        assertFalse(screen.findViewById(R.id.pay_btn).isEnabled());
        // Abort turns the summary to declined.
        click(screen, R.id.abort_btn);
        assertEquals(screen.getString(R.string.tran_declined), text(root, R.id.summary_tv));
        // 99 is under the minimum of 100, so only a toast appears and the summary keeps its
        // declined text.
        type(screen, R.id.pay_amt, "99");
        click(screen, R.id.pay_btn);
        assertEquals("Minimum Amount is 100", toast());
        assertEquals(screen.getString(R.string.tran_declined), text(root, R.id.summary_tv));

        merchant.set(null, ""); // the fetch at start failed: Pay fetches it again
        // With no merchant number, Pay does not go ahead: a toast and the summary ask for a retry
        // while the number is fetched in the background.
        click(screen, R.id.pay_btn);
        assertEquals("Network Error: Please Retry", toast());
        assertEquals("Try Again!!", text(root, R.id.summary_tv));
        waitFor("merchant number fetched again", fetched);
    }

    @Test
    public void fundRequestIsApprovedAndCredited() {
        loggedIn("RT1001");
        FundRequestActivity screen = start(FundRequestActivity.class);
        type(screen, R.id.TransactionId, "UTR778812");
        type(screen, R.id.Amount, "2500");
        // Request To and Payment Mode are pick lists opened as dialogs, not typed fields.
        click(screen, R.id.Requestto);
        pickFromList("Distributor");
        type(screen, R.id.Description, "Cash deposit");
        type(screen, R.id.Bankname, "First National Bank");
        click(screen, R.id.Paymentmode);
        pickFromList("NEFT");
        // The chosen mode is shown with a trailing space.
        assertEquals("NEFT ", text(screen.getWindow().getDecorView(), R.id.Paymentmode));
        click(screen, R.id.submit_btn);
        KAlertDialog reply = shown("Success");
        // The request id is matched only as FR followed by digits. The credit is immediate: 5000 +
        // 2500 = 7500.
        assertTrue(reply.getContentText(), reply.getContentText().matches(
                "Fund Request FR\\d+ of Rs 2500\\.00 Approved Successfully by Distributor\\. Balance Rs 7500\\.00"));
        // Confirming the success alert closes the fund request screen.
        reply.getConfirmButton().performClick();
        assertTrue(screen.isFinishing());
        assertEquals("₹ 7500.00", balance());
    }

    // ---- what a user does on these screens ----

    /** What Login keeps in the "bharat" preferences for a signed-in user. */
    /** Opens the operator list the screen started, taps the named operator and hands the pick back. */
    static void pickOperator(Activity screen, String name) {
        // Consumes the queued for-result intent, so each call needs a fresh tap on the operator
        // field. Starting OperatorsList with that intent carries the extras the screen set.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        OperatorsList list = start(OperatorsList.class, asked.intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows come from a network reply, so the main looper runs until the RecyclerView has
        // children.
        waitFor("operators", () -> rows.getChildCount() > 0);
        assertTrue(viewWithText(rows, name).performClick());
        assertTrue(list.isFinishing());
        // Robolectric does not deliver the result by itself; receiveResult passes the list's
        // result code and intent to the screen's onActivityResult.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The names the operator list the screen started shows. */
    static String operatorNames(Activity screen) {
        // This also consumes the queued intent, so callers tap the field again before
        // pickOperator.
        OperatorsList list = start(OperatorsList.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("operators", () -> rows.getChildCount() > 0);
        StringBuilder names = new StringBuilder();
        // Joins the rows the RecyclerView holds as children with commas, e.g. Skyline Mobile,Nova
        // Telecom.
        for (int i = 0; i < rows.getChildCount(); i++)
            names.append(i == 0 ? "" : ",").append(((TextView) rows.getChildAt(i)).getText());
        return names.toString();
    }

    /** With READ_CONTACTS granted, taps the phone icon and picks contact id from the contacts picker it started. */
    static void pickContact(Activity screen, int id) {
        // With the permission granted, the tap goes straight to the picker instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(screen, R.id.phone_img);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, asked.intent.getData());
        // The returned data is the contacts URI with the id appended; the screen then queries the
        // Contacts provider below with it.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + id)));
    }

    /** Taps an entry of the latest pick list dialog. */
    static void pickFromList(String entry) {
        // rvGender is the list inside the pick-list dialog used for both Request To and Payment
        // Mode.
        ViewGroup list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvGender);
        waitFor("pick list", () -> list.getChildCount() > 0);
        assertTrue(viewWithText(list, entry).performClick());
    }

    /** The main balance the dashboard shows. */
    static String balance() {
        TextView shown = start(MainActivity.class).findViewById(R.id.tvbalance);
        // The balance comes from the server, and until it arrives the text does not start with the
        // rupee sign.
        waitFor("balance", () -> shown.getText().toString().startsWith("₹"));
        return shown.getText().toString();
    }

    static View firstRow(Activity report) {
        RecyclerView rows = report.findViewById(R.id.pass_list);
        // Report rows are loaded by a request, so the looper runs until the first row exists.
        waitFor("report rows", () -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    static View viewWithText(View root, String text) {
        // Depth-first search that returns the first view whose whole text equals the string, or
        // null when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Mpos keeps the merchant number in a static field that outlives the screen. */
    static Field merchant() throws Exception {
        // The field is static, so get and set on it pass null as the instance.
        Field f = Mpos.class.getDeclaredField("mobileNo");
        f.setAccessible(true);
        return f;
    }

    /** A contacts provider: contact 7 has two numbers, contact 8 none. */
    static void contacts() {
        // create attaches the provider under ContactsContract.AUTHORITY, so the app's resolver
        // queries land in query below.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths starting with contacts are contact lookups. They return one row for the id,
            // with has_phone_number 1 only for id 7.
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                String id = uri.getLastPathSegment();
                c.addRow(new Object[]{id, "Contact " + id, id.equals("7") ? "1" : "0"});
                return c;
            }
            // Any other path is treated as the phone table. Rows come only when the selection is
            // exactly contact_id = 7, so contact 8 gets an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "data1", "contact_id"});
            if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                c.addRow(new Object[]{1, "+91 98123-45678", 7});
                c.addRow(new Object[]{2, "(981) 234-5679", 7});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
