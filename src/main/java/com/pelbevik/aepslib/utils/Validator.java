/*
 * Static string checks that return false instead of throwing, catching and logging any exception
 * raised while testing the input.
 */
package com.pelbevik.aepslib.utils;

public class Validator {

    /**
     * True for any non-null string with at least one character, including one made only of spaces.
     */
    public static boolean commonValidate(String input) {

        boolean result = false;

        try {
            if (input != null && input.length() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean amountValidate(String input) {

        boolean result = false;

        try {
            // Accepts whole numbers from 100 to 10000 inclusive: "100" and "10000" pass, "99"
            // fails, and "150.5" fails because parseInt throws.
            if (input != null && input.length() > 0 && Integer.parseInt(input) >= 100 && Integer.parseInt(input) <= 10000) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean mobileValidate(String input) {

        boolean result = false;

        try {
            // Requires exactly ten characters starting with 6, 7, 8 or 9: "9876543210" passes and
            // "5876543210" fails. The other characters are not checked.
            if (input != null && input.length() == 10) {
                if (input.startsWith("9") || input.startsWith("8") || input.startsWith("7") || input.startsWith("6"))
                    result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    public static boolean aadhaarValidate(String aadhaarNumber) {

        try {
            // Passes through the result of VerhoeffAlgorithm.validateVerhoeff and reports any
            // exception as false.
            return VerhoeffAlgorithm.validateVerhoeff(aadhaarNumber);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
