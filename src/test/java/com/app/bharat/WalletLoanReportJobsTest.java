/*
 * Robolectric tests with native graphics for the AEPS wallet transfer, the BM loan form with its
 * camera, gallery and crop steps, and the report screens. `login` writes the stored session and
 * `dashboard` waits for `MainActivity` to show a balance. `openTile` and `openCard` click through
 * to the next screen, and `next` starts whatever activity the previous screen launched. The report
 * tests first post real transactions over HTTP to StandInServer, so the totals and lists shown
 * afterwards come from the server. Picture steps are fed back by hand. The photo dialog choice
 * leads to a camera or gallery result, which is passed through `CropImageActivity` and back to the
 * form.
 */
package com.app.bharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Activity.AEPSReports;
import com.app.bharat.Activity.AepsWallet.aepswallet;
import com.app.bharat.Activity.BmloanActivity;
import com.app.bharat.Activity.DMReport;
import com.app.bharat.Activity.MainActivity;
import com.app.bharat.Activity.MposReport;
import com.app.bharat.Activity.PassBookActivity;
import com.app.bharat.Activity.RechargeReports;
import com.app.bharat.Activity.ReportsActivity;
import com.app.bharat.Activity.UtilityReports;
import com.app.bharat.Activity.paytmwalletReport;
import com.developer.kalert.KAlertDialog;
import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.StandInServer;

/** AEPS wallet, BM loan form and Reports, and the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletLoanReportJobsTest extends AppTest {

    // ---- AEPS wallet ----

    @Test
    public void aepsWalletMovesAnAmountToTheMainWallet() {
        // RT1001 starts with an AEPS wallet balance of 1000.00 from the server.
        MainActivity main = dashboard("RT1001");
        aepswallet wallet = (aepswallet) openTile(main, "Aeps Wallet");
        assertEquals("1000.00", text(wallet.getWindow().getDecorView(), R.id.AEPSWalletBalance));
        type(wallet, R.id.amount, "250");
        type(wallet, R.id.description, "shop cash");
        // Choosing `tvcollection` sends the amount to the main wallet, as the success text
        // confirms.
        click(wallet, R.id.tvcollection);
        click(wallet, R.id.btn_submit);
        KAlertDialog done = waitForAlert("Success");
        // 1000.00 minus the 250 moved gives the 750.00 in the message, and the field shows the
        // same value once the balance is refreshed.
        assertEquals("Amount Transferred Successfully to Main Wallet. AEPS Wallet Balance Rs 750.00", done.getContentText());
        waitFor("refreshed balance", () -> "750.00".equals(text(wallet.getWindow().getDecorView(), R.id.AEPSWalletBalance)));
        done.getConfirmButton().performClick();
        assertTrue(wallet.isFinishing());
        // A fresh dashboard must show the 250 in the main balance, read again from the server.
        MainActivity again = start(MainActivity.class);
        waitFor("main balance credited", () -> "₹ 5250.00".equals(text(again.getWindow().getDecorView(), R.id.tvbalance)));
    }

    @Test
    public void aepsWalletChecksItsFieldsAndShowsTheServersAnswer() {
        login("RT1001");
        // The balance is seeded in preferences so the screen shows 1000.00 without going through
        // the dashboard.
        prefs().edit().putString("AEPSWalletBalance", "1000.00").apply();
        aepswallet wallet = start(aepswallet.class);
        View root = wallet.getWindow().getDecorView();
        // Amount, description and wallet/bank choice are checked in that order. Without a choice
        // no dialog opens, so no request is made.
        click(wallet, R.id.btn_submit);
        assertEquals("Please Enter Amount", toast());
        type(wallet, R.id.amount, "5000");
        click(wallet, R.id.btn_submit);
        assertEquals("Please Enter Description", toast());
        type(wallet, R.id.description, "to bank");
        click(wallet, R.id.btn_submit);
        assertEquals("Please Select Wallet / Bank ", toast());
        assertNull("no call without a choice", dialog());

        // `tvdelivery` selects the bank. 5000 exceeds the 1000.00 balance, so the server refuses
        // and the shown balance stays unchanged.
        click(wallet, R.id.tvdelivery);
        click(wallet, R.id.btn_submit);
        KAlertDialog refused = waitForAlert("Failure");
        assertEquals("Transfer Failed. Insufficient AEPS Wallet Balance Rs 1000.00", refused.getContentText());
        assertEquals("1000.00", text(root, R.id.AEPSWalletBalance));
        refused.getConfirmButton().performClick();

        // 400 to the bank leaves 1000 − 400 = 600.00. The message names the account the server
        // holds for this user.
        type(wallet, R.id.amount, "400");
        click(wallet, R.id.btn_submit);
        assertEquals("Amount Transferred Successfully to Bank A/c 500100200300. AEPS Wallet Balance Rs 600.00",
                waitForAlert("Success").getContentText());
        waitFor("refreshed balance", () -> "600.00".equals(text(root, R.id.AEPSWalletBalance)));
    }

    // ---- BM loan form ----

    @Test
    public void bmLoanFormTakesPanFromCameraAndAadhaarFromGallery() throws Exception {
        BmloanActivity loan = (BmloanActivity) openTile(dashboard("RT1001"), "BMLoan");
        // With both permissions granted up front, the photo choices go straight to the camera or
        // gallery without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        fillLoanForm(loan);

        click(loan, R.id.img_upload);
        chooseInPhotoDialog(0);
        // Item 0 must launch `IMAGE_CAPTURE`. Its result carries a 64×48 red bitmap in the "data"
        // extra, which the form then sends to the cropper.
        ShadowActivity.IntentForResult camera = shadowOf(loan).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        shadowOf(loan).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", picture(64, 48, Color.RED)));
        crop(loan);

        click(loan, R.id.img_upload_aadhaar);
        chooseInPhotoDialog(1);
        pickFromGallery(loan, picture(40, 30, Color.BLUE));
        crop(loan);

        // Each image view must end up showing the colour of its own cropped picture. Red for PAN
        // and blue for Aadhaar shows the two were not swapped.
        waitFor("PAN image shown", () -> shows(loan, R.id.circleImageView, Color.RED));
        waitFor("Aadhaar image shown", () -> shows(loan, R.id.circleImageViewaadhaar, Color.BLUE));
        click(loan, R.id.btnRegister);
        KAlertDialog done = waitForAlert("Success");
        assertEquals("Thank you for showing your interest ,Our representative will get back to you soon", done.getContentText());
        done.getConfirmButton().performClick();
        assertTrue(loan.isFinishing());
    }

    @Test
    public void bmLoanFormNamesEachMissingFieldOrImage() throws Exception {
        BmloanActivity loan = start(BmloanActivity.class);
        // Each row holds the expected toast, a field id name and the value then typed. The bad
        // values "987650" and "asha@rao" make the next tap report the "Valid" message for that
        // field, before a good value replaces them.
        String[][] steps = {{"Please Enter Name ", "edit_name", "Asha Rao"},
                {"Please Enter Firmname ", "edit_username", "Rao Stores"},
                {"Please Enter Phone Number ", "edit_phone_number", "987650"},
                {"Please Enter Valid Phone Number ", "edit_phone_number", "9876500011"},
                {"Please Enter Email  ", "edit_email_add", "asha@rao"},
                {"Please Enter Valid Email ", "edit_email_add", "asha@rao.in"},
                {"Please Enter Pan Number ", "edit_pan_no", "ABCDE1234F"},
                {"Please Enter Aadhaar Number ", "edit_aadhaarnumber", "234567890124"}};
        for (String[] step : steps) {
            click(loan, R.id.btnRegister);
            assertEquals(step[0], toast());
            // The field id is looked up by its resource name, so the table can hold plain strings.
            type(loan, loan.getResources().getIdentifier(step[1], "id", loan.getPackageName()), step[2]);
        }
        click(loan, R.id.btnRegister);
        assertEquals("Please upload Pan Image ", toast());

        // Gallery without the storage permission asks for it; the grant opens the gallery.
        click(loan, R.id.img_upload);
        chooseInPhotoDialog(1);
        // Without the storage permission, the permission request is recorded as an activity
        // started for a result with request code 1003.
        assertEquals(1003, shadowOf(loan).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is delivered by calling `onRequestPermissionsResult` directly. The form then
        // opens the gallery, whose `https` answer cannot be read as an image and ends in the retry
        // toast.
        loan.onRequestPermissionsResult(1003, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(loan).getNextStartedActivityForResult();
        shadowOf(loan).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("https://host/x.png")));
        assertEquals("Could not complete your action. Please try again", toast());

        click(loan, R.id.img_upload);
        chooseInPhotoDialog(1);
        pickFromGallery(loan, picture(20, 20, Color.GREEN));
        crop(loan);
        click(loan, R.id.btnRegister);
        assertEquals("Please upload Aadhaar Image ", toast());
        // With only the PAN image set, the form must stop at the Aadhaar check and show no
        // KAlertDialog at all.
        assertTrue("no success without both images", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof KAlertDialog));
    }

    // ---- Reports ----

    @Test
    public void reportsShowTotalsAndEachListShowsItsRows() throws Exception {
        // This prefix is placed at the start of every JSON body, so each transaction belongs to
        // RT1001.
        String me = "\"LoginId\":\"RT1001\",";
        post("/api/recharge", "{" + me + "\"OperatorCode\":\"SKP\",\"Device\":\"9812345678\",\"Amount\":\"100\"}");
        post("/api/recharge", "{" + me + "\"OperatorCode\":\"SPB\",\"Device\":\"EL-4411\",\"Amount\":\"200\"}");
        post("/api/transfermoney", "{" + me + "\"CustomerMobile\":\"9800000001\",\"BeneficiaryName\":\"Mohan Lal\","
                + "\"Amount\":\"300\",\"ReAmount\":\"300\",\"Remark\":\"rent\"}");
        post("/api/savempostransaction", "{" + me + "\"Amount\":\"150\",\"UserMobileNumber\":\"9876500001\","
                + "\"CustomerMobileNumber\":\"9811111111\",\"SaleType\":\"Sale\",\"Response\":\"Approved\",\"UID\":\"U1\"}");
        // The AEPS transaction needs a session: `SessionID` is read from the first `ExtraInfo`
        // entry and sent as `Token`.
        String sid = JsonParser.parseString(post("/aeps/GenerateSdkSessionID", "AuthCode=YOUR_AUTH_CODE&Mpin=YOUR_MPIN"
                + "&RetailerId=RT1001&MerchantId=9876500001")).getAsJsonObject().getAsJsonArray("ExtraInfo")
                .get(0).getAsJsonObject().get("SessionID").getAsString();
        // The base64 PidData can contain `+`, `/` and `=`, so it is URL-encoded before going into
        // the form body.
        String pid = Base64.getEncoder().encodeToString("<PidData><Resp errCode=\"0\"/></PidData>".getBytes(StandardCharsets.UTF_8));
        post("/aeps/DoAepsTxn", "Token=" + sid + "&RetailerId=RT1001&ServiceId=160&MerchantId=9876500001&MobileNo=9822222222"
                + "&AadhaarNo=234567890124&Amount=500&BankCode=600001&PidData=" + URLEncoder.encode(pid, "UTF-8"));
        // The first Paytm call makes the server issue an OTP for 9833333333. The second call sends
        // that OTP back to complete the transfer.
        post("/api/paytmwallettransfer", "{" + me + "\"Name\":\"Ravi\",\"MobileNo\":\"9833333333\",\"Amount\":\"50\",\"enumTransfer\":\"0\"}");
        post("/api/paytmwallettransfer", "{" + me + "\"Name\":\"Ravi\",\"MobileNo\":\"9833333333\",\"Amount\":\"50\",\"enumTransfer\":\"1\","
                + "\"OTP\":\"" + StandInServer.lastOtp("9833333333") + "\"}");

        ReportsActivity reports = (ReportsActivity) openTile(dashboard("RT1001"), "Reports");
        View root = reports.getWindow().getDecorView();
        // 650.0 equals the sum of the four Dr. rows checked below: 100 + 200 + 300 + 50.
        waitFor("totals", () -> text(root, R.id.pass_amt).equals("650.0"));
        assertEquals("100.0", text(root, R.id.rech_amt));
        assertEquals("200.0", text(root, R.id.utility_amt));
        assertEquals("300.0", text(root, R.id.dmr_amt));
        assertEquals("150.0", text(root, R.id.mpos_amt));
        assertEquals("500.0", text(root, R.id.aeps_amt));
        assertEquals("50.0", text(root, R.id.rech_paytm));

        // Passbook rows run newest first: five rows, including MPOS as the one credit.
        List<View> pass = rows(openCard(reports, R.id.pass_amt, PassBookActivity.class));
        assertEquals(5, pass.size());
        assertRow(pass.get(0), "Paytm Wallet Transfer", "Dr.", "50.0");
        assertRow(pass.get(1), "MPOS", "Cr.", "150.0");
        assertRow(pass.get(2), "DMR", "Dr.", "300.0");
        assertRow(pass.get(3), "Bill Payment Electricity", "Dr.", "200.0");
        assertRow(pass.get(4), "Recharge", "Dr.", "100.0");
        // The oldest row, the 100 recharge, leaves 4900.0 remaining.
        assertEquals("4900.0", text(pass.get(4), R.id.pass_transaction_remaining));
        assertOneRow(openCard(reports, R.id.rech_amt, RechargeReports.class), "Skyline Mobile", "100.0", "Success");
        assertOneRow(openCard(reports, R.id.utility_amt, UtilityReports.class), "State Power Board", "200.0", "Success");
        assertOneRow(openCard(reports, R.id.dmr_amt, DMReport.class), "Mohan Lal", "300.0", "Success");
        assertOneRow(openCard(reports, R.id.mpos_amt, MposReport.class), "9811111111", "150.0", "Success");
        assertOneRow(openCard(reports, R.id.aeps_amt, AEPSReports.class), "Cash Withdrawal", "500.0", "Success");
        assertOneRow(openCard(reports, R.id.rech_paytm, paytmwalletReport.class), "9833333333", "50.0", "Success");
    }

    @Test
    public void reportListsSayNoReportsWhenEmptyAndTryAgainWhenRefused() {
        // RT1002 has no transactions, so every total reads 0.0 and every list shows "No Reports".
        login("RT1002");
        ReportsActivity reports = start(ReportsActivity.class);
        waitFor("totals", () -> text(reports.getWindow().getDecorView(), R.id.pass_amt).equals("0.0"));
        int[] cards = {R.id.pass_amt, R.id.rech_amt, R.id.utility_amt, R.id.dmr_amt, R.id.mpos_amt, R.id.aeps_amt, R.id.rech_paytm};
        Class<?>[] lists = {PassBookActivity.class, RechargeReports.class, UtilityReports.class, DMReport.class,
                MposReport.class, AEPSReports.class, paytmwalletReport.class};
        for (int i = 0; i < cards.length; i++) {
            Activity list = openCard(reports, cards[i], lists[i]);
            waitFor("empty list", () -> "No Reports".equals(text(list.getWindow().getDecorView(), R.id.nofeed_tv)));
        }

        // An unknown login makes the server refuse. The totals screen toasts and the passbook
        // shows "Try Again" instead of rows.
        login("NOSUCH");
        start(ReportsActivity.class);
        waitForToast("Something Went Wrong!!");
        Activity pass = start(PassBookActivity.class);
        waitFor("refusal", () -> "Try Again".equals(text(pass.getWindow().getDecorView(), R.id.nofeed_tv)));
    }

    // ---- helpers ----

    /** What Login writes for a user who logged in. */
    private static void login(String id) {
        // The stored keys mark the user as logged in, so screens read `LoginId` without a login
        // screen.
        prefs().edit().putString("LoginId", id).putString("Merchantid", "").putBoolean("Remember", false)
                .putBoolean("LogIn", true).putInt("LoggedAs", 1).apply();
    }

    private static MainActivity dashboard(String id) {
        login(id);
        MainActivity main = start(MainActivity.class);
        // The balance gets its ₹ prefix once the dashboard summary has loaded, which is the signal
        // to return.
        waitFor("dashboard summary", () -> text(main.getWindow().getDecorView(), R.id.tvbalance).startsWith("₹"));
        return main;
    }

    /** Taps the dashboard tile with this title and starts the screen it asked for. */
    private static Activity openTile(MainActivity main, String title) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // A RecyclerView creates no children until it is measured and laid out. 6000 px of height
        // is enough to bind every tile before they are searched.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 6000);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (title.equals(text(grid.getChildAt(i), R.id.dashboard_text))) grid.getChildAt(i).performClick();
        // Whatever screen the tile click started is opened next.
        return next(main);
    }

    private static Activity next(Activity from) {
        // The intent the screen started is reused as is, so its extras reach the new activity. Its
        // class comes from the component name.
        Intent intent = started(from);
        assertNotNull("a screen was started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the report card that holds this total and starts the list it opens. */
    private static Activity openCard(ReportsActivity reports, int total, Class<?> expected) {
        View card = reports.findViewById(total);
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        Activity list = next(reports);
        assertEquals(expected, list.getClass());
        return list;
    }

    private static List<View> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.pass_list);
        // The adapter is set only after the list data arrives. Waiting for it comes before layout,
        // or there would be no rows to bind.
        waitFor("rows", () -> rv.getAdapter() != null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    private static void assertRow(View row, String type, String drCr, String amount) {
        assertEquals(type, text(row, R.id.pass_transaction_typ));
        assertEquals(drCr, text(row, R.id.dr_cr));
        assertEquals(amount, text(row, R.id.pass_transaction_amt));
    }

    private static void assertOneRow(Activity list, String type, String amount, String status) {
        List<View> r = rows(list);
        assertEquals(1, r.size());
        assertEquals(type, text(r.get(0), R.id.pass_transaction_typ));
        assertEquals(amount, text(r.get(0), R.id.pass_transaction_amt));
        assertEquals(status, text(r.get(0), R.id.pass_transaction_status));
    }

    /** The newest shown KAlertDialog with this title (a progress dialog may have opened after it). */
    private static KAlertDialog waitForAlert(String title) {
        // The one-slot array lets the lambda store the match. The loop keeps the last showing
        // match, which is the newest one.
        KAlertDialog[] found = new KAlertDialog[1];
        waitFor("alert " + title, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof KAlertDialog && d.isShowing() && title.equals(((KAlertDialog) d).getTitleText()))
                    found[0] = (KAlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    private static void fillLoanForm(Activity loan) {
        type(loan, R.id.edit_name, "Asha Rao");
        type(loan, R.id.edit_username, "Rao Stores");
        type(loan, R.id.edit_phone_number, "9876500011");
        type(loan, R.id.edit_email_add, "asha@rao.in");
        type(loan, R.id.edit_pan_no, "ABCDE1234F");
        type(loan, R.id.edit_aadhaarnumber, "234567890124");
    }

    /** 0 Take Photo, 1 Choose from Library. */
    private static void chooseInPhotoDialog(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Running the main looper lets the work posted by the item click, such as starting the
        // camera or chooser, happen before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap picture(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static void pickFromGallery(Activity screen, Bitmap image) throws Exception {
        // `nanoTime` keeps each picture in its own file. PNG keeps the colour exact before the app
        // reads it.
        File file = new File(screen.getCacheDir(), "gallery_" + System.nanoTime() + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The form opens the gallery through a chooser, and the file URI goes back as the result's
        // data.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Runs the cropper stand-in on what the screen sent it and hands its answer back. */
    private static void crop(Activity screen) {
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), r.intent.getComponent().getClassName());
        // The cropper is created with the exact intent the form sent. Its result code and intent
        // are returned to the form under that intent's request.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, r.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(screen).receiveResult(r.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The view holds the cropped picture (JPEG moves a colour by a few steps), not the placeholder. */
    private static boolean shows(Activity screen, int id, int color) {
        Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Only the centre pixel is compared. For red 255,0,0 against 250,3,2 the sum is 5 + 3 + 2
        // = 10, which passes. A summed difference of 24 or more fails.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 24;
    }

    /** A real transaction on the stand-in through its HTTP API: JSON for /api, a form for /aeps. */
    private static String post(String path, String body) throws Exception {
        // `ensureStarted` supplies the port for the local URL.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.ensureStarted() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Paths under `/aeps/` take form bodies and the others take JSON, matching the two body
        // styles built in the report test.
        c.setRequestProperty("Content-Type", path.startsWith("/aeps/") ? "application/x-www-form-urlencoded" : "application/json");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails with the path and body in the message, so the failing
        // request can be seen.
        assertEquals(path + " " + body, 200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
