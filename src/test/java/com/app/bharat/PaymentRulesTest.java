/*
 * Checks the refusals and branches of the payment screens: which operators each type lists, and
 * the order in which missing or invalid fields are reported. It also covers amount limits, offline
 * and unreachable-server behaviour, and a contact with no number. The operator, contact and
 * pick-list helpers come from PaymentJobsTest. AppTest resets the servers and the Retrofit client
 * before each test.
 */
package com.app.bharat;

import static com.app.bharat.PaymentJobsTest.contacts;
import static com.app.bharat.PaymentJobsTest.merchant;
import static com.app.bharat.PaymentJobsTest.operatorNames;
import static com.app.bharat.PaymentJobsTest.pickContact;
import static com.app.bharat.PaymentJobsTest.pickFromList;
import static com.app.bharat.PaymentJobsTest.pickOperator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.bharat.Activity.DTH;
import com.app.bharat.Activity.Electricity;
import com.app.bharat.Activity.FundRequestActivity;
import com.app.bharat.Activity.Mpos;
import com.app.bharat.Activity.OperatorsList;
import com.app.bharat.Activity.Recharge;
import com.app.bharat.Network.RetrofitApiClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules, branches and refusals the payment jobs rest on. */
public class PaymentRulesTest extends AppTest {

    /** Each operator type lists its own operators, and the picked name comes back under the key its screen reads. */
    @Test
    public void operatorPickLandsInEachScreensField() {
        loggedIn("RT1001");
        Recharge prepaid = start(Recharge.class);
        click(prepaid, R.id.rech_op);
        // operatorNames consumes the pick request, so the field is tapped again before picking.
        assertEquals("Skyline Mobile,Nova Telecom", operatorNames(prepaid));
        click(prepaid, R.id.rech_op);
        pickOperator(prepaid, "Skyline Mobile");
        assertEquals("Skyline Mobile", text(prepaid.getWindow().getDecorView(), R.id.rech_op));
        Recharge postpaid = start(Recharge.class);
        postpaid.findViewById(R.id.radio2).performClick();
        click(postpaid, R.id.rech_op);
        pickOperator(postpaid, "Nova Postpaid");
        assertEquals("Nova Postpaid", text(postpaid.getWindow().getDecorView(), R.id.rech_op));
        DTH dth = start(DTH.class);
        click(dth, R.id.dth_op);
        assertEquals("StarView DTH,SunDish TV", operatorNames(dth));
        String[] operators = {"CityNet Landline", "State Power Board,Metro Electric", "City Water Works", "Green Gas",
                "FastFiber Broadband", "Secure Life Insurance"};
        // Utility codes 4 to 9 map to operators[code − 4]. For example, code 5 lists State Power
        // Board,Metro Electric, and its first name, State Power Board, is picked.
        for (int code = 4; code <= 9; code++) {
            String names = operators[code - 4];
            Electricity bill = start(Electricity.class, new Intent().putExtra("utility_code", code));
            click(bill, R.id.elec_op);
            assertEquals(names, operatorNames(bill));
            click(bill, R.id.elec_op);
            pickOperator(bill, names.split(",")[0]);
            assertEquals(names.split(",")[0], text(bill.getWindow().getDecorView(), R.id.elec_op));
        }
    }

    @Test
    public void rechargeNeedsNumberAndAmountAndOperator() {
        loggedIn("RT1001");
        Recharge screen = start(Recharge.class);
        // The number is checked first, then the amount, each with a toast and no dialog. Only when
        // both pass is the missing operator reported in the status alert.
        click(screen, R.id.btn_submit);
        assertEquals("Enter 10 digit mobile number", toast());
        type(screen, R.id.contact_num, "9812345678");
        click(screen, R.id.btn_submit);
        assertEquals("Enter Amount ", toast());
        assertNull(dialog());
        type(screen, R.id.rech_amt, "100");
        click(screen, R.id.btn_submit);
        assertEquals("Please select an operator", shown("Recharge Status").getContentText());
    }

    @Test
    public void dthNeedsNumberAndAmountAndBalance() {
        // This test uses RT1002; its name ties the Recharge Failed reply for 51 to that account's
        // balance.
        loggedIn("RT1002");
        DTH screen = start(DTH.class);
        // A number of just +91 counts as no number.
        type(screen, R.id.contact, "+91");
        click(screen, R.id.dth_submit);
        assertEquals("Enter Mobile number", toast());
        type(screen, R.id.contact, "1502003001");
        click(screen, R.id.dth_submit);
        assertEquals("Enter Amount", toast());
        assertNull(dialog());
        click(screen, R.id.dth_op);
        pickOperator(screen, "StarView DTH");
        type(screen, R.id.dth_amt, "51");
        click(screen, R.id.dth_submit);
        assertEquals("Recharge Failed ", shown("Recharge Status").getContentText());
        // Clearing the client makes the next request build it again from the property set below.
        // The call then fails, and the screen shows Connection Lost.
        ReflectionHelpers.setStaticField(RetrofitApiClient.class, "retrofit", null);
        System.setProperty("bharat.api.url", "http://127.0.0.1:9/"); // nothing listens there: the call fails
        click(screen, R.id.dth_submit);
        assertEquals("Check your Report", shown("Connection Lost").getContentText());
    }

    @Test
    public void operatorListClosesOfflineWithoutARequest() {
        // With no active network the operator list finishes at once and sends no request.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        OperatorsList list = start(OperatorsList.class, new Intent().putExtra("Operator", 3));
        assertTrue(list.isFinishing());
        assertNull("no request, so no loading dialog", dialog());
    }

    @Test
    public void billPaymentNeedsMobileAndAmountAndOperator() {
        loggedIn("RT1001");
        Electricity screen = start(Electricity.class, new Intent().putExtra("utility_code", 7));
        // Code 7 titles the screen Gas.
        assertEquals("Gas", screen.getSupportActionBar().getTitle().toString());
        click(screen, R.id.submit_btn);
        assertEquals("Enter Customer Mobile No ", toast());
        type(screen, R.id.mob_no, "9812345678");
        click(screen, R.id.submit_btn);
        assertEquals("Enter Amount ", toast());
        assertNull(dialog());
        type(screen, R.id.amt_ed, "300");
        click(screen, R.id.submit_btn);
        assertEquals("Please select an operator", shown("Error").getContentText());
    }

    @Test
    public void mposNeedsFieldsAndCashLimits() throws Exception {
        loggedIn("RT1001");
        merchant().set(null, "9876500001");
        Mpos screen = start(Mpos.class);
        click(screen, R.id.pay_btn);
        assertEquals("Please Enter mobile number", toast());
        type(screen, R.id.cust_mobNo, "9812345678");
        click(screen, R.id.pay_btn);
        assertEquals("Please Enter Amount", toast());
        // In cash mode the accepted range stops below 10000: 10000 is refused and 9999 accepted.
        // Pay also stays enabled, unlike the default mode in PaymentJobsTest.
        screen.findViewById(R.id.cash).performClick();
        type(screen, R.id.pay_amt, "10000");
        click(screen, R.id.pay_btn);
        assertEquals("Minimum Amount is 100 and Maximum is 10000", toast());
        type(screen, R.id.pay_amt, "9999");
        click(screen, R.id.pay_btn);
        assertEquals(screen.getString(R.string.transaction), text(screen.getWindow().getDecorView(), R.id.summary_tv));
        assertTrue(screen.findViewById(R.id.pay_btn).isEnabled());
    }

    /** Each field is checked in screen order; a request the server refuses shows its reason. */
    @Test
    public void fundRequestChecksEachFieldThenShowsRefusal() {
        loggedIn("RT1001");
        FundRequestActivity screen = start(FundRequestActivity.class);
        // Each step holds the toast expected while that field is still empty or refused, the
        // field's id name, and the value to fill in. Amount appears twice: 50 draws Please Enter
        // Valid Amount, while 0.0 passes the screen's checks and is refused by the server with
        // Invalid Amount.
        String[][] steps = {{"Please Enter Transaction Id", "TransactionId", "UTR1"}, {"Please Enter Amount ", "Amount", "50"},
                {"Please Enter Valid Amount ", "Amount", "0.0"}, {"Please Select Request To ", "Requestto", "Admin"},
                {"Please Enter Description ", "Description", "Deposit"}, {"Please Enter Bank Name ", "Bankname", "Metro City Bank"},
                {"Please Select Payment Mode ", "Paymentmode", "IMPS"}};
        for (String[] step : steps) {
            click(screen, R.id.submit_btn);
            assertEquals(step[0], toast());
            // Looks up the R.id value from its name, so one loop serves every field.
            int id = screen.getResources().getIdentifier(step[1], "id", screen.getPackageName());
            // Request To and Payment Mode are pick lists; the other fields are typed.
            if (step[1].equals("Requestto") || step[1].equals("Paymentmode")) {
                click(screen, id);
                pickFromList(step[2]);
            } else type(screen, id, step[2]);
        }
        click(screen, R.id.submit_btn);
        assertEquals("Request Failed. Invalid Amount", shown("Failure").getContentText());
    }

    @Test
    public void contactWithoutNumberIsSaid() {
        loggedIn("RT1001");
        contacts();
        Activity screen = start(Recharge.class);
        // Contact 8 has has_phone_number 0, so the field shows a message instead of a number.
        pickContact(screen, 8);
        assertEquals("No Number for this contact", text(screen.getWindow().getDecorView(), R.id.contact_num));
    }
}
