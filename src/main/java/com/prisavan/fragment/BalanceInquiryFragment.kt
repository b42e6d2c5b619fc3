/*
 * Reuses the cash-withdrawal flow by overriding its service id, the amount switch and the dialog
 * hooks the parent calls. On YES, showDetails hands the capture result res to generateCheckSum,
 * together with a string made of a fixed prefix and the Aadhaar number. showStatus has two forms:
 * one takes only a message, the other a status code plus the reply rows. Both build the same
 * coloured dialog through statusDialog.
 */
package com.prisavan.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.prisavan.R

import org.json.JSONArray
import org.json.JSONObject

/**
 * Balance inquiry tab: the cash-withdrawal form and capture without the amount, posted with
 * ServiceId "161"; the reply's BalanceAmount is shown in the status dialog.
 */
class BalanceInquiryFragment(MerchantID: String = "", retailerIDD: String = "", token: String = "") :
    CashWithdrawalFragment(MerchantID, retailerIDD, token) {
    override val serviceId = "161"
    /**
     * Read by CashWithdrawalFragment, which decides from it whether to ask for and send an amount.
     */
    override val withAmount = false

    override fun showErrors(res: String) {
        AlertDialog.Builder(requireContext()).setTitle("Alert").setMessage("\n$res\n")
            .setNegativeButton("OK", ShowErrorsClickListener).show()
    }

    override fun showDetails(res: String) {
        // AadharNoW and MobileNumberW are inherited and read when the dialog is built, so they
        // must be filled before showDetails runs.
        AlertDialog.Builder(requireContext()).setTitle("Confirmation")
            .setMessage("\nFingerprint Captured Successfully\nBalance Inquiry\nAadhar Number : $AadharNoW\nMobile Numeber : $MobileNumberW\n")
            .setPositiveButton(getString(R.string.YES)) { _, _ -> generateCheckSum("9000000000~~$AadharNoW", res) }
            .setNegativeButton(getString(R.string.NO), ShowDetailsClickListener).show()
    }

    /** Shows my_dialog coloured for status: 1 Success, 100 Pending, anything else Fail. */
    private fun statusDialog(status: Int, msg: String): Pair<View, AlertDialog> {
        // Inflated with a null parent because the dialog has no view yet. The texts are set after
        // show(), and views redraw when their text changes.
        val v = layoutInflater.inflate(R.layout.my_dialog, null)
        val alert = AlertDialog.Builder(requireContext()).setView(v).create()
        alert.show()
        v.findViewById<TextView>(R.id.msg_txt).text = msg
        v.findViewById<TextView>(R.id.status_txt).text = when (status) { 1 -> "Success"; 100 -> "Pending"; else -> "Fail" }
        // Colour, image and status_txt follow the same mapping, so a new status value needs a
        // branch in all three when expressions.
        v.findViewById<View>(R.id.top_bg).setBackgroundColor(Color.parseColor(when (status) { 1 -> "#008000"; 100 -> "#F1C232"; else -> "#d32f2f" }))
        v.findViewById<ImageView>(R.id.top_img).setBackgroundResource(when (status) {
            1 -> R.drawable.ic_check_circle_black_24dp
            100 -> R.drawable.ic_access_time_black_24dp
            else -> R.drawable.cancle
        })
        return Pair(v, alert)
    }

    override fun showStatus(msg: String) {
        // Status comes from the text and the match is case-sensitive. "SUCCESS" wins when both
        // words appear. Example: "TXN PENDING" gives 100 and yellow, while "success" gives 0 and
        // Fail.
        val (v, alert) = statusDialog(if (msg.contains("SUCCESS")) 1 else if (msg.contains("PENDING")) 100 else 0, msg)
        // Blanks the label that statusDialog set, leaving only the message and colour. The four
        // detail lines are hidden because this form has no reply row.
        v.findViewById<TextView>(R.id.status_txt).text = ""
        for (id in intArrayOf(R.id.request_id, R.id.opref_id, R.id.number_txt, R.id.amount_txt)) v.findViewById<View>(id).visibility = View.GONE
        v.findViewById<View>(R.id.buttonOk).setOnClickListener(ShowStatusCloseListener(alert))
    }

    override fun showStatus(status: Int, msg: String, jsonArray: JSONArray) {
        // optJSONObject returns null for an empty array or a non-object first entry. An empty
        // JSONObject is used instead, so each optString below yields "".
        val row = jsonArray.optJSONObject(0) ?: JSONObject()
        val (v, alert) = statusDialog(status, msg)
        v.findViewById<TextView>(R.id.request_id).text = "Order ID : " + row.optString("RequestId")
        v.findViewById<TextView>(R.id.opref_id).text = "Operator Ref. ID : " + row.optString("OprefID")
        v.findViewById<TextView>(R.id.number_txt).text = "Mobile : " + row.optString("Mobile")
        // Reads BalanceAmount into the amount_txt view. A missing key leaves "Balance : ₹" with
        // nothing after it.
        v.findViewById<TextView>(R.id.amount_txt).text = "Balance : ₹" + row.optString("BalanceAmount")
        v.findViewById<View>(R.id.buttonOk).setOnClickListener(ShowStatusDismissListener(alert))
    }
}
