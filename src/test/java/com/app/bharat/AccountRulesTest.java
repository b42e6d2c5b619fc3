/*
 * Robolectric tests for the checks and refusals behind the account jobs: empty or wrong input that
 * is stopped before any request, ids and replies the server refuses, remember-me and the eye icon,
 * a missing summary, version prompts and bank-detail edit modes. They reuse AccountJobsTest's
 * helpers for login, dialogs and started screens, and in several places they take the dialog
 * showing at that moment as a baseline, so that an unchanged dialog() proves no new request or
 * prompt was made.
 */
package com.app.bharat;

import static com.app.bharat.AccountJobsTest.className;
import static com.app.bharat.AccountJobsTest.kalert;
import static com.app.bharat.AccountJobsTest.login;
import static com.app.bharat.AccountJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.bharat.Activity.BankDetails.BankDetailActivity;
import com.app.bharat.Activity.ChangePassword;
import com.app.bharat.Activity.EditProfile;
import com.app.bharat.Activity.Login;
import com.app.bharat.Activity.MainActivity;
import com.app.bharat.Activity.ReportsActivity;

import org.junit.Test;

import standin.StandInServer;

/** The rules and error paths the account jobs rest on. */
public class AccountRulesTest extends AppTest {

    @Test
    public void loginRefusesEmptyFieldsInactiveAndUnknownIds() {
        prefs().edit().putInt("LoggedAs", 1).commit(); // a retailer logged in here before, then logged out
        Login screen = start(Login.class);
        // The id is checked before the password, and the loop stops at the first empty one; with
        // no request made, no loading dialog ever appears.
        click(screen, R.id.login_btn);
        assertEquals("Please enter Mobile No. / Login Id", toast());
        type(screen, R.id.email_ed, "RT1001");
        click(screen, R.id.login_btn);
        assertEquals("Please enter Password", toast());
        assertNull("no call, so no loading dialog", dialog());

        type(screen, R.id.email_ed, "RT1009");
        type(screen, R.id.pass_ed, "ret@1009");
        click(screen, R.id.login_btn);
        // A refused id leaves LogIn false, so a fresh Login keeps its form instead of forwarding.
        waitForToast("Id You entered is Inactive");
        assertFalse("a refused id is not signed in", prefs().getBoolean("LogIn", true));
        assertFalse(start(Login.class).isFinishing());
        type(screen, R.id.email_ed, "AD4001");
        type(screen, R.id.pass_ed, "admin@4001");
        click(screen, R.id.login_btn);
        // This id gives neither a toast nor a new screen, so the wait polls until the reply has
        // stored its LoginId; LogIn must stay false even so.
        waitFor("login reply", () -> "AD4001".equals(prefs().getString("LoginId", "")));
        assertFalse("a role the app has no screen for is not signed in", prefs().getBoolean("LogIn", true));
        // The password field still holds the previous text, so only the unknown id decides the
        // refusal, and no screen starts.
        type(screen, R.id.email_ed, "RT7777");
        click(screen, R.id.login_btn);
        waitForToast("Id You entered is Inactive or Your Internet Connection is not Established");
        assertNull(started(screen));
    }

    @Test
    public void eyeIconTogglesPasswordAndRememberMeRefillsAfterLogout() {
        Login screen = start(Login.class);
        EditText pass = screen.findViewById(R.id.pass_ed);
        click(screen, R.id.showpass);
        // On an empty field the eye icon does nothing, and the field stays masked.
        assertTrue("empty field: no change", pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(screen, R.id.pass_ed, "ret@1001");
        click(screen, R.id.showpass);
        // A null transformation method shows the password as plain text, and a second tap restores
        // the mask.
        assertNull(pass.getTransformationMethod());
        click(screen, R.id.showpass);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(screen, R.id.email_ed, "RT1001");
        screen.findViewById(R.id.remember).performClick();
        click(screen, R.id.login_btn);
        MainActivity dashboard = start(MainActivity.class, next(screen));
        click(dashboard, R.id.navigation_logout);
        AccountJobsTest.confirmLogout();
        Login back = start(Login.class, next(dashboard));
        assertFalse(back.isFinishing());
        // Remember-me brings back only the id after logout; the pass field is empty and no
        // Password preference is written.
        assertEquals("the id only: no password is kept", "RT1001 ", text(back.getWindow().getDecorView(), R.id.email_ed)
                + " " + text(back.getWindow().getDecorView(), R.id.pass_ed));
        assertFalse(prefs().contains("Password"));

        login("RT1002", "ret@1002");
        prefs().edit().putBoolean("LogIn", false).commit();
        // A login without remember-me leaves the password field empty as well.
        assertEquals("", text(start(Login.class).getWindow().getDecorView(), R.id.pass_ed));
    }

    @Test
    public void emptySummaryShowsMaskedDashboardAndZeroTotals() {
        loggedIn("AD4001"); // the server has no summary row for it
        MainActivity dashboard = start(MainActivity.class);
        // With no summary row, the dashboard masks the balance with asterisks rather than showing
        // a number.
        waitFor("masked balance", () -> text(dashboard.getWindow().getDecorView(), R.id.tvbalance).equals("*******"));
        ReportsActivity reports = start(ReportsActivity.class);
        // Reports shows "0.0" totals for the same empty summary.
        waitFor("zero totals", () -> text(reports.getWindow().getDecorView(), R.id.pass_amt).equals("0.0"));
    }

    @Test
    public void forgotPasswordForUnknownIdFails() {
        Login screen = start(Login.class);
        click(screen, R.id.forgot_tv);
        AlertDialog prompt = (AlertDialog) dialog();
        ((EditText) prompt.findViewById(R.id.prompt_edt)).setText("RT7777");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("reset reply", () -> dialog() instanceof AlertDialog && dialog() != prompt);
        assertEquals("Password can't be changed\nPlease try again later",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void dashboardVersionCheckAndBackTwiceExits() {
        Intent dashboard = login("RT1001", "ret@1001");
        // The loading dialog left from login is the baseline: while dialog() still returns it, no
        // newer dialog has appeared.
        Dialog loginLoading = dialog();
        MainActivity screen = start(MainActivity.class, dashboard);
        waitFor("summary", () -> text(screen.getWindow().getDecorView(), R.id.tvname).equals("Ramesh Kumar"));
        // A fixed 500 ms wait, because the absence of a dialog cannot be polled for; the version
        // reply has this long to arrive.
        long end = System.currentTimeMillis() + 500;
        waitFor("version reply", () -> System.currentTimeMillis() > end);
        assertEquals("UpdateType 0: no dialog", loginLoading, dialog());
        // The first back press only warns with a toast, and a second one finishes the dashboard.
        screen.onBackPressed();
        assertEquals("Press BACK again to exit", toast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // This version pair gives an optional update prompt that can be cancelled, which Cancel
        // dismisses; the pair set below gives a forced one.
        StandInServer.setVersions("12", "10");
        start(MainActivity.class, dashboard);
        waitFor("update dialog", () -> dialog() != loginLoading);
        Dialog optional = dialog();
        assertTrue(shadowOf(optional).isCancelable());
        assertTrue(optional.findViewById(R.id.txt_Cancel).performClick());
        assertFalse(optional.isShowing());

        StandInServer.setVersions("13", "12");
        MainActivity forced = start(MainActivity.class, dashboard);
        waitFor("forced dialog", () -> dialog() != optional);
        // The forced prompt cannot be cancelled and hides Cancel, and its OK starts an ACTION_VIEW
        // Intent.
        assertFalse(shadowOf(dialog()).isCancelable());
        assertEquals(View.GONE, dialog().findViewById(R.id.txt_Cancel).getVisibility());
        assertTrue(dialog().findViewById(R.id.txt_OK).performClick());
        assertEquals(Intent.ACTION_VIEW, started(forced).getAction());
    }

    @Test
    public void editProfileNamesTheFirstEmptyField() {
        login("RT1001", "ret@1001");
        Dialog loginLoading = dialog();
        EditProfile form = start(EditProfile.class);
        int[] fields = {R.id.ed_name, R.id.ed_state, R.id.ed_mob, R.id.ed_email};
        String[] toasts = {"Please Enter Name", "Please Enter state", "Please Enter phnNo", "Please Enter email"};
        // Each click toasts the first field that is still empty and then fills it with "x", so the
        // four toasts must come in field order; the final check shows that no request followed.
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.savebtn);
            assertEquals(toasts[i], toast());
            type(form, fields[i], "x");
        }
        assertEquals("no call", loginLoading, dialog());
    }

    @Test
    public void changePasswordRefusesWrongOldAndMismatch() {
        login("RT1001", "ret@1001");
        ChangePassword screen = start(ChangePassword.class);
        type(screen, R.id.ed_old_pass, "ret@1001");
        type(screen, R.id.ed_new_pass, "abc#1");
        type(screen, R.id.ed_confirm_pass, "abc#2");
        click(screen, R.id.change_pass);
        assertEquals("Password didn't match", toast());
        // A mismatch is caught on the device: a toast appears, and the error is set on the confirm
        // field.
        assertEquals("New Password must match", ((EditText) screen.findViewById(R.id.ed_confirm_pass)).getError());

        type(screen, R.id.ed_old_pass, "wrong");
        type(screen, R.id.ed_confirm_pass, "abc#1");
        click(screen, R.id.change_pass);
        waitForToast("Password can't changed\n Please Retry Again");
        // A wrong old password is refused by the server, and the original password still logs in,
        // so nothing changed.
        assertEquals(MainActivity.class.getName(), className(login("RT1001", "ret@1001")));
    }

    @Test
    public void bankDetailUpdateRefusalsKeepFieldsOpen() {
        login("RT1001", "ret@1001");
        BankDetailActivity screen = start(BankDetailActivity.class);
        waitFor("bank details", () -> text(screen.getWindow().getDecorView(), R.id.ifsccode).equals("FNBK0000101"));
        click(screen, R.id.edit);
        type(screen, R.id.accountname, "");
        click(screen, R.id.btn_submit);
        assertEquals("Please Enter Account Name", toast());

        type(screen, R.id.accountname, "Ramesh Kumar");
        // A 10-character IFSC gets past the device checks and is refused by the server with this
        // message, while the fields stay open and the button keeps "UPDATE" so the user can
        // correct it.
        type(screen, R.id.ifsccode, "FNBK000010");
        click(screen, R.id.btn_submit);
        assertEquals("Failure: Update Failed. IFSC Code must have 11 characters", kalert());
        assertTrue(screen.findViewById(R.id.ifsccode).isEnabled());
        assertEquals("UPDATE", text(screen.getWindow().getDecorView(), R.id.btn_submit));

        BankDetailActivity view = start(BankDetailActivity.class);
        waitFor("bank details", () -> text(view.getWindow().getDecorView(), R.id.ifsccode).equals("FNBK0000101"));
        // In view mode, submit ends the screen instead of sending an update.
        click(view, R.id.btn_submit);
        assertTrue("view mode: submit goes back", view.isFinishing());
    }
}
