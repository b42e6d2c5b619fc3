/*
 * Checks Validator's input rules and the message Utils.checkConnectionError picks for each Volley
 * error type. Each call gets a fixed input and its result is compared directly, with no screen or
 * network involved. The two tests share no state.
 */
package com.pelbevik.aepslib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.bharat.AppTest;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The AEPS library's Validator and Utils.checkConnectionError. */
public class LibraryRulesTest extends AppTest {

    @Test
    public void job25_validatorRules() {
        // A lone space counts as a value, while empty and null do not.
        assertTrue(Validator.commonValidate(" "));
        assertFalse(Validator.commonValidate(""));
        assertFalse(Validator.commonValidate(null));

        // Both ends of the range are accepted, so 100 and 10000 are inclusive bounds. The loop
        // below rejects 99 and 10001, just outside, as well as a decimal, empty, null and
        // non-digits.
        assertTrue(Validator.amountValidate("100"));
        assertTrue(Validator.amountValidate("10000"));
        // Each bad input is passed as the assertion message, so a failure names the value that
        // slipped through.
        for (String bad : new String[]{"99", "10001", "150.5", "", null, "abc"}) assertFalse(bad, Validator.amountValidate(bad));

        // Ten-digit numbers starting with 9, 8, 7 or 6 pass. Below, a leading 5, nine digits,
        // eleven digits and null all fail.
        for (String ok : new String[]{"9876500001", "8000000000", "7000000000", "6000000000"}) assertTrue(Validator.mobileValidate(ok));
        for (String bad : new String[]{"5876500001", "987650000", "98765000011", null}) assertFalse(bad, Validator.mobileValidate(bad));

        // the seed's Aadhaar numbers carry a Verhoeff check digit; one digit off fails
        for (String ok : new String[]{"234567890124", "345678901238", "456789012341", "567890123458"})
            assertTrue(ok, Validator.aadhaarValidate(ok));
        // Each bad value differs from the first good number: the last digit changed, the last two
        // digits swapped, or a letter in place of the last digit.
        for (String bad : new String[]{"234567890123", "234567890142", "23456789012A", null})
            assertFalse(bad, Validator.aadhaarValidate(bad));
    }

    @Test
    public void checkConnectionErrorNamesEachVolleyErrorKind() {
        // One JSON body with a message field is reused for every typed error. It is ignored there,
        // and only the plain VolleyError further down reads it.
        NetworkResponse json = new NetworkResponse("{\"message\":\"Token expired\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("The server could not be found. Please try again after some time!!", Utils.checkConnectionError(new ServerError(json)));
        assertEquals("Authentication failed", Utils.checkConnectionError(new AuthFailureError()));
        assertEquals("Parsing error! Please try again after some time!!", Utils.checkConnectionError(new ParseError()));
        assertEquals("Cannot connect to Internet...Please check your connection!", Utils.checkConnectionError(new NoConnectionError()));
        assertEquals("Connection TimeOut! Please check your internet connection.", Utils.checkConnectionError(new TimeoutError()));
        // A plain NetworkError gets the same text as NoConnectionError, which Volley derives from
        // NetworkError.
        assertEquals("Cannot connect to Internet...Please check your connection!", Utils.checkConnectionError(new NetworkError()));
        // any other error: the reply's "message", else null
        assertEquals("Token expired", Utils.checkConnectionError(new VolleyError(json)));
        // A body that is not JSON yields null, as does an error with no response at all on the
        // next line.
        assertNull(Utils.checkConnectionError(new VolleyError(new NetworkResponse("busy".getBytes(StandardCharsets.UTF_8)))));
        assertNull(Utils.checkConnectionError(new VolleyError()));
    }
}
