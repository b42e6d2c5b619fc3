/*
 * Offers a static printLog(key, value) hook that can be called without an instance; as written, a
 * call returns without side effects.
 */
package com.app.bharat.Network;

public class Logger {
    public static void printLog(String key, String value) {
    }
}
