/*
 * Robolectric tests that act as a user on the account screens, typing into fields and clicking
 * buttons, then check the screens they open, the toasts, the dialogs and the shared preferences
 * against StandInServer's replies. The helpers build on each other: login clears the LogIn flag,
 * fills in Login and returns the Intent of the next screen through next, which polls until that
 * screen has started; kalert and confirmLogout work on the latest dialog. State persists from one
 * step to the next through prefs() and the server, so each test that changes a password, a profile
 * or bank details opens the screen again to confirm the change stuck.
 */
package com.app.bharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bharat.Activity.AepsWallet.aepswallet;
import com.app.bharat.Activity.BankDetails.BankDetailActivity;
import com.app.bharat.Activity.BmloanActivity;
import com.app.bharat.Activity.ChangePassword;
import com.app.bharat.Activity.DTH;
import com.app.bharat.Activity.EditProfile;
import com.app.bharat.Activity.FundRequestActivity;
import com.app.bharat.Activity.Login;
import com.app.bharat.Activity.MainActivity;
import com.app.bharat.Activity.MainActivitytwo;
import com.app.bharat.Activity.Mpos;
import com.app.bharat.Activity.ProActivity;
import com.app.bharat.Activity.Recharge;
import com.app.bharat.Activity.ReportsActivity;
import com.app.bharat.Activity.SearchCustomerActivity;
import com.app.bharat.Activity.Utility;
import com.app.bharat.Activity.paytmwalletActivity;
import com.developer.kalert.KAlertDialog;
import com.prisavan.AEPSPayment;

import org.junit.Test;

import standin.StandInServer;

/** The account jobs (login, password, portal, dashboard, profile, bank details), one test each, driven from the screens the app starts them from. */
public class AccountJobsTest extends AppTest {

    /** Waits for the next screen the given one starts and returns its Intent. */
    static Intent next(Activity screen) {
        // peekNextStartedActivity leaves the Intent queued, so the wait does not consume it and
        // started(screen) can still return it.
        waitFor("next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return started(screen);
    }

    /** Logs in on the launcher screen as a user does; returns the Intent of the screen it opened. */
    static Intent login(String id, String password) {
        // Without this reset, a true LogIn makes Login forward straight to the saved screen and
        // finish, as the later checks on start(Login.class) show, and the typing and clicking
        // would hit a finishing screen.
        prefs().edit().putBoolean("LogIn", false).commit(); // logged out, as both logout buttons leave it
        Login screen = start(Login.class);
        type(screen, R.id.email_ed, id);
        type(screen, R.id.pass_ed, password);
        click(screen, R.id.login_btn);
        return next(screen);
    }

    /** "Title: content" of the latest KAlertDialog once one with a content text is showing. */
    static String kalert() {
        // The check for non-empty content text skips a KAlertDialog that is already showing but
        // has no content yet.
        waitFor("alert", () -> dialog() instanceof KAlertDialog && !((KAlertDialog) dialog()).getContentText().isEmpty());
        return ((KAlertDialog) dialog()).getTitleText() + ": " + ((KAlertDialog) dialog()).getContentText();
    }

    static String className(Intent intent) {
        // Works only on explicit Intents; an implicit one such as ACTION_VIEW has no component, so
        // getComponent returns null here.
        return intent.getComponent().getClassName();
    }

    /** Confirms the alert_logout dialog the screen shows. */
    static void confirmLogout() {
        Dialog d = dialog();
        assertTrue(d.isShowing());
        // performClick returns true only when a click listener is set, so the assertion also
        // proves the OK button is wired.
        assertTrue(d.findViewById(R.id.txt_OK).performClick());
    }

    @Test
    public void loginOpensDashboardForRetailerAndPortalForDistributor() {
        Login screen = start(Login.class);
        type(screen, R.id.email_ed, "RT1001");
        type(screen, R.id.pass_ed, "ret@1001");
        // Ticking remember here means the later start of Login has a saved session to forward to.
        screen.findViewById(R.id.remember).performClick();
        click(screen, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), className(next(screen)));
        assertEquals("You have Logged In as a Retailer", toast());
        // Merchantid is the mobile number from the login reply, not anything typed, while LoginId
        // keeps the typed id.
        assertEquals("9876500001", prefs().getString("Merchantid", ""));
        assertEquals("RT1001", prefs().getString("LoginId", ""));

        // With LogIn still set, a fresh Login starts the dashboard at once and finishes itself,
        // without any typing.
        Login again = start(Login.class);
        assertEquals(MainActivity.class.getName(), className(started(again)));
        assertTrue(again.isFinishing());

        Intent portal = login("DT2001", "dist@2001");
        assertEquals(MainActivitytwo.class.getName(), className(portal));
        // ensureStarted's return value is the port in the expected URL, and the login id becomes
        // its query, so the portal page is chosen per user.
        assertEquals("http://127.0.0.1:" + StandInServer.ensureStarted() + "/portal?loginId=DT2001",
                portal.getStringExtra("url"));
        assertEquals("You have Logged In as a Distributor", toast());
        // The redirect after a distributor login carries the same url extra, so the portal is
        // rebuilt from saved state rather than from a fresh login.
        Intent portalAgain = started(start(Login.class));
        assertEquals(MainActivitytwo.class.getName(), className(portalAgain));
        assertEquals(portal.getStringExtra("url"), portalAgain.getStringExtra("url"));
    }

    @Test
    public void forgotPasswordSendsNewPasswordThatLogsIn() {
        Login screen = start(Login.class);
        click(screen, R.id.forgot_tv);
        AlertDialog prompt = (AlertDialog) dialog();
        ((EditText) prompt.findViewById(R.id.prompt_edt)).setText("RT1001");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a second AlertDialog, distinct from the prompt, which holds the reset reply.
        waitFor("reset reply", () -> dialog() instanceof AlertDialog && dialog() != prompt);
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("You have changed your Password successfully"));

        // The new password goes to the account's mobile number, not to the login id, and this test
        // logs in with it to prove it was applied.
        String sent = StandInServer.lastOtp("9876500001");
        assertEquals(MainActivity.class.getName(), className(login("RT1001", sent)));
    }

    @Test
    public void portalShowsUrlAndLogsOutToLogin() {
        Intent portal = login("SS3001", "super@3001");
        MainActivitytwo screen = start(MainActivitytwo.class, portal);
        WebView web = screen.findViewById(R.id.distributor_view);
        // The WebView loaded exactly the url extra, and the check below ties it to this user's
        // login id.
        assertEquals(portal.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertTrue(portal.getStringExtra("url").endsWith("/portal?loginId=SS3001"));

        click(screen, R.id.fab);
        confirmLogout();
        assertEquals(Login.class.getName(), className(next(screen)));
        assertFalse(prefs().getBoolean("LogIn", true));
        // After logout Login no longer forwards, so it stays open.
        assertFalse(start(Login.class).isFinishing());
    }

    @Test
    public void dashboardShowsSummaryAndOpensEachTileAndBottomBarItem() {
        MainActivity screen = start(MainActivity.class, login("RT1001", "ret@1001"));
        waitFor("summary", () -> text(screen.getWindow().getDecorView(), R.id.tvname).equals("Ramesh Kumar"));
        assertEquals("₹ 5000.00", text(screen.getWindow().getDecorView(), R.id.tvbalance));

        // Each row pairs a tile label with the screen it must open; null marks a tile that opens
        // nothing and only shows a toast.
        Object[][] tiles = {{"Recharge", Recharge.class}, {"DTH", DTH.class}, {"Utility", Utility.class},
                {"DMR", SearchCustomerActivity.class}, {"MPOS", Mpos.class}, {"AEPS", AEPSPayment.class},
                {"Fund Request", FundRequestActivity.class}, {"Paytm Wallet", paytmwalletActivity.class},
                {"Reports", ReportsActivity.class}, {"Aeps Wallet", aepswallet.class}, {"Gift Card", null},
                {"BMLoan", BmloanActivity.class}, {"Flight", null}, {"Hotels", null}, {"Holiday", null}};
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(tiles.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < tiles.length; i++) {
            // Scrolling, then an exact 1080x1920 measure and layout, forces the RecyclerView to
            // bind the holder at i; without them findViewHolderForAdapterPosition can return null
            // for tiles that are off screen.
            grid.scrollToPosition(i);
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(tiles[i][0], text(tile, R.id.dashboard_text));
            tile.performClick();
            Intent opened = started(screen);
            if (tiles[i][1] == null) {
                // The tile label is used as the failure message, so a wrongly wired tile is named
                // in the report.
                assertNull(tiles[i][0].toString(), opened);
                assertEquals("Service  Not Active", toast());
            } else {
                assertEquals(((Class<?>) tiles[i][1]).getName(), className(opened));
            }
            if (tiles[i][1] == AEPSPayment.class) {
                // AEPS is started for a result with request code 111, and the merchant and
                // retailer ids from the login reply travel as extras.
                assertEquals(111, shadowOf(screen).getNextStartedActivityForResult().requestCode);
                assertEquals("9876500001", opened.getStringExtra("Merchantid"));
                assertEquals("RT1001", opened.getStringExtra("Retailerid"));
            }
        }

        // The search field stays hidden until the search icon is tapped.
        assertEquals(View.GONE, screen.findViewById(R.id.search).getVisibility());
        click(screen, R.id.imgsearch);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search).getVisibility());

        // items and opens are matched by index, so each bottom-bar id must sit at the same
        // position as its screen.
        int[] items = {R.id.navigation_info, R.id.navigation_profile, R.id.navigation_chng_pass};
        Class<?>[] opens = {BankDetailActivity.class, ProActivity.class, ChangePassword.class};
        for (int i = 0; i < items.length; i++) {
            click(screen, items[i]);
            assertEquals(opens[i].getName(), className(started(screen)));
        }
        click(screen, R.id.navigation_logout);
        confirmLogout();
        assertEquals(Login.class.getName(), className(next(screen)));
        // Logging out from the dashboard both opens Login and finishes the dashboard, so the user
        // cannot go back to it.
        assertTrue(screen.isFinishing());
        assertFalse(prefs().getBoolean("LogIn", true));
    }

    @Test
    public void profileShowsUserAndEditProfileUpdatesIt() {
        login("RT1001", "ret@1001");
        ProActivity profile = start(ProActivity.class);
        View root = profile.getWindow().getDecorView();
        waitFor("profile", () -> text(root, R.id.pro_name).equals("Ramesh Kumar"));
        // All seven profile fields are checked in one joined string, so a field that is swapped or
        // missing changes the order and fails.
        assertEquals("RT1001 9876500001 ramesh@example.com Retailer DT2001 Rajasthan 302001",
                String.join(" ", text(root, R.id.pro_loginid), text(root, R.id.pro_phone), text(root, R.id.pro_email),
                        text(root, R.id.pro_postid), text(root, R.id.pro_sponserid), text(root, R.id.pro_state),
                        text(root, R.id.pro_pincode)));

        click(profile, R.id.fab);
        Intent edit = started(profile);
        assertEquals(EditProfile.class.getName(), className(edit));
        EditProfile form = start(EditProfile.class, edit);
        type(form, R.id.ed_name, "Ramesh Gupta");
        type(form, R.id.ed_state, "Gujarat");
        type(form, R.id.ed_mob, "9876500001");
        type(form, R.id.ed_email, "rg@example.com");
        click(form, R.id.savebtn);
        // kalert waits for the reply dialog, so the save has finished before the profile is opened
        // again.
        assertEquals("Success: Profile Updated Successfully", kalert());

        // A new ProActivity reloads from the server, proving the edit was stored and not merely
        // shown.
        View again = start(ProActivity.class).getWindow().getDecorView();
        waitFor("profile", () -> text(again, R.id.pro_name).equals("Ramesh Gupta"));
        assertEquals("Gujarat rg@example.com", text(again, R.id.pro_state) + " " + text(again, R.id.pro_email));
    }

    @Test
    public void changedPasswordWorksAtNextLogin() {
        login("RT1001", "ret@1001");
        ChangePassword screen = start(ChangePassword.class);
        type(screen, R.id.ed_old_pass, "ret@1001");
        type(screen, R.id.ed_new_pass, "new#5566");
        type(screen, R.id.ed_confirm_pass, "new#5566");
        click(screen, R.id.change_pass);
        waitForToast("Password Changed Successfully");

        // Logs out through the preference alone, so Login shows its form instead of forwarding.
        prefs().edit().putBoolean("LogIn", false).commit();
        Login old = start(Login.class);
        type(old, R.id.email_ed, "RT1001");
        type(old, R.id.pass_ed, "ret@1001");
        click(old, R.id.login_btn);
        // The old password is now refused with the same message as an unknown id.
        waitForToast("Id You entered is Inactive or Your Internet Connection is not Established");
        assertEquals(MainActivity.class.getName(), className(login("RT1001", "new#5566")));
    }

    @Test
    public void bankDetailsShownEditedAndShownAgain() {
        login("RT1001", "ret@1001");
        BankDetailActivity screen = start(BankDetailActivity.class);
        // In view mode the server's values fill the fields, and the fields are disabled.
        waitFor("bank details", () -> text(screen.getWindow().getDecorView(), R.id.accountnumber).equals("500100200300"));
        assertEquals("FNBK0000101", text(screen.getWindow().getDecorView(), R.id.ifsccode));
        assertFalse(screen.findViewById(R.id.accountnumber).isEnabled());

        click(screen, R.id.edit);
        assertTrue(screen.findViewById(R.id.accountnumber).isEnabled());
        type(screen, R.id.accountnumber, "700800900100");
        type(screen, R.id.bankname, "Metro City Bank");
        type(screen, R.id.branchname, "Andheri");
        type(screen, R.id.ifsccode, "MCBK0000404");
        click(screen, R.id.btn_submit);
        assertEquals("Success: Bank Details Updated Successfully", kalert());
        // A successful update locks the fields again and relabels the submit button "Next"; a
        // failed one keeps "UPDATE", as AccountRulesTest checks.
        assertFalse(screen.findViewById(R.id.ifsccode).isEnabled());
        assertEquals("Next", text(screen.getWindow().getDecorView(), R.id.btn_submit));

        View again = start(BankDetailActivity.class).getWindow().getDecorView();
        waitFor("bank details", () -> text(again, R.id.accountnumber).equals("700800900100"));
        // The account name was not edited, so it still comes back from the server unchanged.
        assertEquals("Metro City Bank Andheri MCBK0000404 Ramesh Kumar", String.join(" ", text(again, R.id.bankname),
                text(again, R.id.branchname), text(again, R.id.ifsccode), text(again, R.id.accountname)));
    }
}
