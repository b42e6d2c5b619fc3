/*
 * Shows the list of transactions for one chosen day, fetched from a web service. On creation the
 * view is inflated and today's date is formatted as dd/MM/yyyy. If the device is online, a
 * blocking progress dialog is shown and a background task requests the report for that date with
 * the token. The floating button opens a date picker. Picking a day overwrites the shared date
 * string and repeats the same request. When the task finishes on the main thread, it parses the
 * JSON reply into Report items and then fills the RecyclerView, shows the empty-state image or
 * shows a toast.
 */
package com.prisavan.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisavan.CallWebService
import com.prisavan.R
import com.prisavan.Util
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONObject

/**
 * The token is taken through the constructor, so it is not restored: a fragment the system
 * recreates from its saved state starts with an empty token.
 */
class TransactionReport(token: String = "") : Fragment() {
    /**
     * Set from the constructor argument in init and sent with every report request.
     */
    var token: String = ""
    lateinit var recyclerView: RecyclerView
    lateinit var noData: ImageView
    lateinit var progressDialog: ProgressDialog
    lateinit var datePickerDialog: DatePickerDialog
    var calendar = Calendar.getInstance()
    /**
     * Read once, when the fragment is constructed. These are the initial selection passed to the
     * date picker, and a pick does not update them.
     */
    var year = calendar.get(Calendar.YEAR)
    var month = calendar.get(Calendar.MONTH)
    var dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    var hour = calendar.get(Calendar.HOUR_OF_DAY)
    var minute = calendar.get(Calendar.MINUTE)
    /**
     * The day being requested, always in dd/MM/yyyy form. The first load and each date pick write
     * it before starting the task, and doInBackground reads it.
     */
    lateinit var currentDateStart: String
    lateinit var currentDateEnd: String
    lateinit var reportAdapter: TransReportAdapter
    /**
     * Only assigned when a reply holds a non-empty Report array, which is the only path that calls
     * setdata.
     */
    lateinit var dataList: java.util.ArrayList<Report>
    lateinit var fabCalBtn: FloatingActionButton

    init {
        this.token = token
    }


    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.aeps_transaction_report, container, false)
        // Created before inti because inti may show it straight away.
        progressDialog = ProgressDialog(context)
        inti(root)
        return root
    }

    private fun inti(root: View) {
        // Uses the same dd/MM/yyyy shape the date picker builds, so the first request matches
        // later ones.
        currentDateStart = SimpleDateFormat("dd/MM/yyyy").format(Date())
        recyclerView = root.findViewById(R.id.report_rcy_view)
        noData = root.findViewById(R.id.no_data)
        fabCalBtn = root.findViewById(R.id.fab)
        fabCalBtn.setOnClickListener {
            showDatePicker()
        }
        when {
            // When offline, only a toast appears; no request is made and the list stays as
            // inflated.
            !Util.Companion.isConnected(requireContext()) -> {
                Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            }
            else -> {
                progressDialog.setMessage(getString(R.string.plasewait))
                progressDialog.setCancelable(false)
                progressDialog.show()
                // A new task instance is needed each time, because an AsyncTask can be executed
                // only once.
                callReportApi().execute()
            }
        }
    }

    private fun showDatePicker() {
        // The listener's year and dayOfMonth parameters shadow the fields with the same names. The
        // fields only serve as the initial selection passed after the listener.
        datePickerDialog = DatePickerDialog(requireContext(),
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    // Build the selected date as dd/MM/yyyy with zero-padded day and month
                    val correctMonth = monthOfYear + 1
                    // monthOfYear counts from 0, hence the +1. For example, monthOfYear 2 and
                    // dayOfMonth 5 give month "03" and day "05", so the string starts "05/03/"
                    // followed by the year.
                    var month = correctMonth.toString()
                    when (correctMonth < 10) {
                        true -> {
                            month = "0$correctMonth"
                        }
                        else -> {}
                    }
                    var day = dayOfMonth.toString()
                    when (dayOfMonth < 10) {
                        true -> {
                            day = "0$dayOfMonth"
                        }
                        else -> {}
                    }
                    currentDateStart = "$day/$month/$year"
                    // Same connectivity check and request path as the first load, now using the
                    // picked date.
                    when {
                        !Util.Companion.isConnected(requireContext()) -> {
                            Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            progressDialog.setMessage(getString(R.string.plasewait))
                            progressDialog.setCancelable(false)
                            progressDialog.show()
                            callReportApi().execute()
                        }
                    }

                }, year, month, dayOfMonth)
        // Caps the picker at the current moment, so no future day can be selected.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    private fun setdata() {
        // A fresh adapter and layout manager are set on each call, so a new reply replaces the
        // shown rows instead of adding to them.
        reportAdapter = TransReportAdapter(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = reportAdapter
        reportAdapter.setHistoryListItems(requireContext(), dataList)
        // The layout animation is attached and then scheduled, so the rows animate in each time a
        // new list is set.
        val controller = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation_down_to_up)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }


    /**
     * Inner, so it can read token and currentDateStart and reach the fragment's views and dialog.
     * doInBackground runs off the main thread; onPostExecute runs on it.
     */
    @SuppressLint("StaticFieldLeak")
    inner class callReportApi : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String?): String {
            // The date is read when the task runs, so it is the value written just before execute
            // was called.
            val response = CallWebService().callGetTransactionReport(Util.Companion.METHOD_GetTxnreport, token, currentDateStart)
            Log.v("response", "response==$response")
            return response
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            Log.v("response", "OnPostresponse==$result")
            try {
                // Parsing comes first, so any text that is not a JSON object goes straight to the
                // catch block, which dismisses the dialog.
                val jsonObj = JSONObject(result)
                when (!result.equals(null)) {
                    true -> {
                        progressDialog.dismiss()
                        val status = jsonObj.getInt("Status")
                        // Status 1 is the only success case. Any other value shows the server's
                        // ErrorMessage, and the current list and empty image are left as they
                        // were.
                        when (status) {
                            1 -> {
                                val arrayData = jsonObj.getJSONArray("Report")
                                when (arrayData.length() > 0) {
                                    true -> {
                                        dataList = ArrayList()
                                        noData.visibility = View.GONE
                                        recyclerView.visibility = View.VISIBLE
                                        // getString throws on any missing key. One incomplete row
                                        // therefore sends the whole reply to the catch block, and
                                        // no rows are shown.
                                        for (i in 0 until arrayData.length()) {
                                            val data = arrayData.getJSONObject(i)
                                            val report = Report()
                                            report.setTransDate(data.getString("TransDate"))
                                            report.setRefundDate(data.getString("RefundDate"))
                                            report.setName(data.getString("Name"))
                                            report.setUserID(data.getString("UserID"))
                                            report.setSubscriber(data.getString("Subscriber"))
                                            report.setOperator(data.getString("Operator"))
                                            report.setTransID(data.getString("TransID"))
                                            report.setRechType(data.getString("RechType"))
                                            report.setOpRefno(data.getString("OpRefno"))
                                            report.setReqID(data.getString("ReqID"))
                                            report.setStatus(data.getString("Status"))
                                            report.setAmount(data.getString("Amount"))
                                            report.setCommPer(data.getString("comm_per"))
                                            report.setTds(data.getString("Tds"))
                                            report.setCOMMISION(data.getString("COMMISION"))
                                            report.setNetAmount(data.getString("NetAmount"))
                                            report.setBalance(data.getString("Balance"))
                                            dataList.add(report)
                                        }
                                        setdata()
                                    }
                                    else -> {
                                        // A successful reply with an empty array shows the
                                        // empty-state image in place of the list.
                                        noData.visibility = View.VISIBLE
                                        recyclerView.visibility = View.GONE
                                    }
                                }
                            }
                            else -> {
                                Toast.makeText(context, jsonObj.getString("ErrorMessage"), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    false -> {
                        progressDialog.dismiss()
                        Log.i("onEmptyResponse", "Returned empty response")
                        Toast.makeText(context, "Fail!!", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog.dismiss()
                // The list is hidden on any failure, even if an earlier reply had filled it.
                recyclerView.visibility = View.GONE
                Toast.makeText(context, "Fail!!", Toast.LENGTH_SHORT).show()
            }

        }


    }


}
