/*
 * Shows transaction report rows in a RecyclerView and opens the transaction detail screen when a
 * row is tapped. setHistoryListItems has to run before the list is laid out or clicked. It
 * supplies originalData, which getItemCount and onBindViewHolder dereference with !!, the
 * allReports copy that filter rebuilds from, and the lateinit context that the click listener
 * uses. Each bind reads one Report from originalData, formats the row and picks a status
 * background. The click handler copies that Report's fields into Intent extras.
 */
package com.prisavan.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prisavan.R
import com.prisavan.Util

import java.util.ArrayList
import java.util.Locale

class TransReportAdapter(context: Context) : RecyclerView.Adapter<TransReportAdapter.MyViewHolder>() {
    /**
     * Rows currently shown; it stays null until setHistoryListItems runs, so an earlier
     * getItemCount or bind throws a NullPointerException.
     */
    private var originalData: ArrayList<Report>? = null
    /**
     * Assigned only in setHistoryListItems; the constructor's context argument is never stored
     * here.
     */
    lateinit var context: Context
    private var allReports: ArrayList<Report>? = null
    /**
     * Each view is looked up once per inflated row and reused on every rebind; a null itemView
     * throws at the !!.
     */
    class MyViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val tv_title: TextView = itemView!!.findViewById(R.id.textFishName)
        val img: ImageView = itemView!!.findViewById(R.id.ivFish)
        val tv_number: TextView = itemView!!.findViewById(R.id.textView11)
        val tv_amount: TextView = itemView!!.findViewById(R.id.pricetxt)
        val tv_dateTime: TextView = itemView!!.findViewById(R.id.datetime)
        val tv_status: TextView = itemView!!.findViewById(R.id.statustxt)
        val tv_avl_balance: TextView = itemView!!.findViewById(R.id.availableBalance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_trans_report, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Counts the filtered list, so the row count follows the last filter call.
        return originalData!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // For example, operator "Jio" and rechType "Prepaid" give the title "Jio,Prepaid".
        holder.tv_title.text = originalData!![position].operator + "," + originalData!![position].rechType
        holder.tv_number.text = originalData!![position].subscriber
        val amount = originalData!![position].amount
        // Finds the first dot from index 0 with case-sensitive matching. For "150.50" ind is 3 and
        // truncatedAmount becomes "150"; for "150" ind is -1 and the whole string is kept.
        val ind = originalData!![position].amount.indexOf(".", 0, false)
        // amount without its decimal part
        val truncatedAmount = if (ind >= 0) amount.substring(0, ind) else amount
        // The row shows the amount through Util.getAfter2decimal, while the detail screen receives
        // truncatedAmount.
        holder.tv_amount.text = "₹" + Util.getAfter2decimal(originalData!![position].amount)
        holder.tv_avl_balance.text = "₹" + originalData!![position].balance
        val transDate = originalData!![position].transDate
        holder.tv_dateTime.text = transDate
        // These comparisons are exact and case-sensitive, so "success" falls through to the red
        // background. Every branch shows the raw status text; only the background differs.
        if (originalData!![position].status.equals("Success")) {
            holder.tv_status.text = originalData!![position].status
            holder.tv_status.setBackgroundResource(R.drawable.rect_greens)
        } else if (originalData!![position].status.equals("Pending")) {
            holder.tv_status.text = originalData!![position].status
            holder.tv_status.setBackgroundResource(R.drawable.rect_yellow_w_p)
        } else if (originalData!![position].status.equals("Refund")) {
            holder.tv_status.text = originalData!![position].status
            holder.tv_status.setBackgroundResource(R.drawable.rect_refund)
        } else {
            holder.tv_status.text = originalData!![position].status
            holder.tv_status.setBackgroundResource(R.drawable.rect_red_w_p)
        }

        // The lambda captures position at bind time but reads originalData only when tapped.
        // filter triggers a full rebind, which keeps the index and the list in step.
        holder.itemView.setOnClickListener {
            // Starts the activity from the stored context, not from the row's parent view.
            val intent = Intent( context, DetailsTransactionReport::class.java)
            intent.putExtra("img", "")
            intent.putExtra("operator", originalData!![position].operator)
            intent.putExtra("trantype", originalData!![position].rechType)
            intent.putExtra("cusmobile", originalData!![position].subscriber)
            intent.putExtra("datetime", transDate)
            intent.putExtra("amount", truncatedAmount)
            intent.putExtra("status", originalData!![position].status)
            intent.putExtra("transID", originalData!![position].transID)
            intent.putExtra("oprID", originalData!![position].opRefno)
            intent.putExtra("reqID", originalData!![position].reqID)
            intent.putExtra("balance", originalData!![position].balance)
            // The net discount extra comes from getCOMMISION rather than from a property.
            intent.putExtra("netdis", originalData!![position].getCOMMISION())
            intent.putExtra("netamt", originalData!![position].netAmount)
            intent.putExtra("tds", originalData!![position].tds)
            context.startActivity(intent)
        }
    }

    fun setHistoryListItems(
        context: Context,
        historyList: ArrayList<Report>
    ) {
        // originalData is the caller's own list and is cleared and refilled by filter, so the
        // caller's list changes too; allReports is a separate copy kept as the unfiltered
        // source.
        originalData = historyList
        // This is a fresh list, so clearing originalData in filter leaves the unfiltered rows
        // intact.
        allReports = ArrayList()
        allReports!!.addAll(historyList)
        this.context = context
        notifyDataSetChanged()
    }

    /**
     * Rebuilds originalData in place from the allReports snapshot, so clearing it never loses
     * rows; an empty query restores the full list. The query and every field but the subscriber
     * number are lowercased before matching.
     */
    fun filter(charText: String) {
        var charText = charText
        charText = charText.toLowerCase(Locale.getDefault())
        originalData!!.clear()
        if (charText.length == 0) {
            originalData!!.addAll(allReports!!)
        } else {
            for (report in allReports!!) {
                if (report.operator.toLowerCase(Locale.getDefault()).contains(charText) ||
                    report.transID.toLowerCase(Locale.getDefault()).contains(charText) ||
                    report.subscriber.contains(charText) ||
                    report.userID.toLowerCase(Locale.getDefault()).contains(charText) ||
                    report.reqID.toLowerCase(Locale.getDefault()).contains(charText) ||
                    report.status.toLowerCase(Locale.getDefault()).contains(charText)
                ) {
                    // Matches keep the same order they have in allReports.
                    originalData!!.add(report)
                }
            }
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged()
    }
}
