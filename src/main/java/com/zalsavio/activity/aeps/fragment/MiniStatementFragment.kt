/*
 * Reuses the CashWithdrawalFragment flow for a mini statement, overriding only the service id, the
 * switch that leaves out the amount, and the error, confirmation and result dialogs; a result
 * arrives either as plain text or as a status code with a JSON array, and both paths share
 * statementDialog.
 */
package com.zalsavio.activity.aeps.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisavan.R
import com.prisavan.fragment.CashWithdrawalFragment
import com.prisavan.fragment.DataList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Mini statement tab: the cash-withdrawal form and capture without the amount, posted with
 * ServiceId "162"; the reply's MiniStatement rows are listed through MiniStAdapter.
 */
class MiniStatementFragment(MerchantID: String = "", retailerIDD: String = "", token: String = "") :
    CashWithdrawalFragment(MerchantID, retailerIDD, token) {
    override val serviceId = "162"
    override val withAmount = false

    override fun showErrors(res: String) {
        AlertDialog.Builder(requireContext()).setTitle("Alert").setMessage("\n$res\n")
            .setNegativeButton("OK", ShowErrorsDismissListener).show()
    }

    override fun showDetails(res: String) {
        // Yes hands the captured reply res to generateCheckSum along with a fixed prefix joined to
        // the Aadhaar number by "~~"; No goes to the parent's ShowDetailsClickListener.
        AlertDialog.Builder(requireContext()).setTitle("Confirmation")
            .setMessage("\nFingerprint Captured Successfully\nMini Statement\nAadhar Number : $AadharNoW\nMobile Numeber : $MobileNumberW\n")
            .setPositiveButton(getString(R.string.YES)) { _, _ -> generateCheckSum("9000000000~~$AadharNoW", res) }
            .setNegativeButton(getString(R.string.NO), ShowDetailsClickListener).show()
    }

    /** Shows aeps_ministatement_dialog headed by status: 1 Success, 100 Pending, anything else Fail. */
    private fun statementDialog(status: Int, msg: String): Pair<View, AlertDialog> {
        val v = layoutInflater.inflate(R.layout.aeps_ministatement_dialog, null)
        val alert = AlertDialog.Builder(requireContext()).setView(v).create()
        alert.show()
        val statustxt = v.findViewById<TextView>(R.id.status_txt)
        // The status-to-text and status-to-colour mappings must stay in step: 1 and 100 are the
        // only special codes, so 0, 2 or -1 all show Fail in red.
        statustxt.text = when (status) { 1 -> "Success"; 100 -> "Pending"; else -> "Fail" }
        statustxt.setTextColor(Color.parseColor(when (status) { 1 -> "#008000"; 100 -> "#F1C232"; else -> "#d32f2f" }))
        v.findViewById<TextView>(R.id.msg_txt).text = msg
        return Pair(v, alert)
    }

    override fun showStatus(msg: String) {
        // The text reply is matched by case-sensitive substring: "SUCCESS" wins over "PENDING", so
        // a message holding both counts as Success; "success" in lower case falls through to Fail.
        val (v, alert) = statementDialog(if (msg.contains("SUCCESS")) 1 else if (msg.contains("PENDING")) 100 else 0, msg)
        v.findViewById<View>(R.id.buttonOk).setOnClickListener(StatusCloseListener(alert))
    }

    override fun showStatus(status: Int, msg: String, jsonArray: JSONArray) {
        // Only the first row is read; if it is missing or is not an object, an empty JSONObject is
        // used instead, so the balance line shows just "Balance : ₹" and the list is empty,
        // because optString gives "" for missing keys.
        val row = jsonArray.optJSONObject(0) ?: JSONObject()
        val (v, alert) = statementDialog(status, msg)
        v.findViewById<TextView>(R.id.amount_txt).text = "Balance : ₹" + row.optString("BalanceAmount")
        val rows = ArrayList<DataList>()
        val arr = row.optJSONArray("MiniStatement") ?: JSONArray()
        // getJSONObject throws JSONException when an entry is not an object; a missing key inside
        // a row becomes "", keeping the six DataList arguments in their fixed order.
        for (i in 0 until arr.length()) with(arr.getJSONObject(i)) {
            rows.add(DataList(optString("date"), optString("debitCredit"), optString("amount"), optString("modeOfTxn"), optString("refNo"), optString("type")))
        }
        val list = v.findViewById<RecyclerView>(R.id.ministatement_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = MiniStAdapter().apply { setHistoryListItems(requireContext(), rows) }
        v.findViewById<View>(R.id.buttonOk).setOnClickListener(StatusDismissListener(alert))
    }
}
