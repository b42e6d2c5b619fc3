package com.prisavan

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Blocking calls to the AEPS web service (run them off the main thread): each POSTs its fields
 * form-encoded to the base URL (system property aeps.api.url) plus the method name and returns
 * the reply body.
 */
class CallWebService {

    /** The reply body, or null when the call fails. */
    private fun post(method: String, vararg fields: Pair<String, String>): String? {
        return try {
            // Only the values are URL-encoded; the keys are fixed names.
            val body = fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
            // method is appended directly, so the base must end with '/'.
            val base = System.getProperty("aeps.api.url", "https://aeps-service.example/api/")
            val conn = URL(base + method).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            // The body is written and its stream closed before inputStream is read, which sends
            // the request.
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            try {
                // An HTTP error status makes inputStream throw, so the call returns null, not the
                // error body.
                conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } finally {
                // disconnect runs whether or not the reply is read.
                conn.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun callGenerateSdkSessionID(method: String, authCode: String, mpin: String, retailerId: String, merchantId: String): String? =
        post(method, "AuthCode" to authCode, "Mpin" to mpin, "RetailerId" to retailerId, "MerchantId" to merchantId)

    /** "" when the call fails. */
    fun DoAepsTxn(
        method: String, token: String, retailerId: String, serviceId: String, merchantId: String, requestId: String,
        mobileNo: String, aadhaarNo: String, amount: String, pidData: String, bankName: String, bankCode: String,
        longitude: String, latitude: String, imei: String, ipAddress: String
    ): String = post(
        method, "Token" to token, "RetailerId" to retailerId, "ServiceId" to serviceId, "MerchantId" to merchantId,
        "RequestId" to requestId, "MobileNo" to mobileNo, "AadhaarNo" to aadhaarNo, "Amount" to amount,
        "PidData" to pidData, "BankName" to bankName, "BankCode" to bankCode, "Longitude" to longitude,
        "Latitude" to latitude, "Imei" to imei, "IpAddress" to ipAddress
    ) ?: ""

    fun AepsBankMaster(method: String, token: String): String? = post(method, "Token" to token)

    /** "" when the call fails. */
    fun callGetTransactionReport(method: String, token: String, date: String): String =
        post(method, "Token" to token, "Date" to date) ?: ""
}
