package com.prisavan

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

class Util {
    companion object {
        /**
         * Method names CallWebService appends to the web service base URL.
         */
        const val METHOD_Token = "GenerateSdkSessionID"
        const val METHOD_AEPS = "DoAepsTxn"
        const val METHOD_AEPS_BankMaster = "AepsBankMaster"
        const val METHOD_GetTxnreport = "GetTransactionReport"

        fun isConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo?.isConnected == true
        }

        /** Name of the active network type (WIFI, MOBILE, ...), "" when offline. */
        fun NetwordDetect(context: Context): String {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo?.typeName ?: ""
        }

        /** The device's IPv4 address, a non-loopback one first; "" when it has none. */
        fun getLocalIpAddress(): String {
            return try {
                // The addresses of every interface, in enumeration order; IPv6 ones are dropped.
                val all = NetworkInterface.getNetworkInterfaces().toList()
                    .flatMap { it.inetAddresses.toList() }.filterIsInstance<Inet4Address>()
                (all.firstOrNull { !it.isLoopbackAddress } ?: all.firstOrNull())?.hostAddress ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        /** The amount with two decimals, e.g. "12.5" -> "12.50"; "null" or other text gives "0.00". */
        fun getAfter2decimal(value: String): String {
            return try {
                // Locale.US keeps '.' as the decimal point where the locale uses a comma; e.g. " 7
                // " gives "7.00".
                String.format(Locale.US, "%.2f", value.trim().toDouble())
            } catch (e: NumberFormatException) {
                "0.00"
            }
        }
    }
}
