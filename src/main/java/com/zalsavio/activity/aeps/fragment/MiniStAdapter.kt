/*
 * Shows mini-statement entries in a RecyclerView. setHistoryListItems stores the list and context
 * and refreshes the view. onCreateViewHolder inflates one row layout, and onBindViewHolder fills
 * that row's text views from the entry at the same position. dataList is lateinit, so it must be
 * set before the RecyclerView asks for a count or binds a row. Rows are recycled, so binding sets
 * the optional fields' visibility both ways.
 */
package com.zalsavio.activity.aeps.fragment

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prisavan.R
import com.prisavan.fragment.DataList

class MiniStAdapter : RecyclerView.Adapter<MiniStAdapter.MyViewHolder>() {
    lateinit var dataList: ArrayList<DataList>
    lateinit var context: Context

    /**
     * Keeps the caller's list reference rather than a copy, and redraws every row.
     */
    fun setHistoryListItems(context: Context, dataList: ArrayList<DataList>) {
        this.dataList = dataList
        this.context = context
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, listPosition: Int) {
        holder.lbl_date.text = "Date : " + dataList[listPosition].date.toString()
        // Debit rows get "Dr ₹" and one colour, credit rows get "Cr ₹" and another; only these two
        // codes set the amount view.
        if (dataList[listPosition].debitCredit == "D") {
            holder.lbl_amount.setTextColor(Color.parseColor("#d32f2f"))
            holder.lbl_amount.text = "Dr ₹" + dataList[listPosition].amount.toString()
        } else if (dataList[listPosition].debitCredit == "C") {
            holder.lbl_amount.setTextColor(Color.parseColor("#008000"))
            holder.lbl_amount.text = "Cr ₹" + dataList[listPosition].amount.toString()
        }
        // Compares with the literal text "null", so an entry whose field holds that string hides
        // the view; any other value is shown.
        if (dataList[listPosition].modeOfTxn == "null"){
            holder.lbl_modetxn.visibility = View.GONE
        }else{
            holder.lbl_modetxn.visibility = View.VISIBLE
            holder.lbl_modetxn.text= dataList[listPosition].modeOfTxn.toString()
        }
        // Same rule for the reference number.
        if (dataList[listPosition].refNo == "null"){
            holder.lbl_refNo.visibility = View.GONE
        }else{
            holder.lbl_refNo.visibility = View.VISIBLE
            holder.lbl_refNo.text= dataList[listPosition].refNo.toString()
        }
        holder.lbl_trnsType.text= dataList[listPosition].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_ministatement, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if called before setHistoryListItems has assigned dataList.
        return dataList.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var lbl_date: TextView
        internal var lbl_amount: TextView
        internal var lbl_Type: TextView
        internal var lbl_modetxn : TextView
        internal var lbl_refNo : TextView
        internal var lbl_trnsType : TextView

        init {
            lbl_date = itemView.findViewById(R.id.payDate)
            lbl_amount = itemView.findViewById(R.id.amtTxt)
            lbl_Type = itemView.findViewById(R.id.statustxt)
            lbl_modetxn = itemView.findViewById(R.id.mode_of_txn)
            lbl_refNo = itemView.findViewById(R.id.ref_no)
            lbl_trnsType = itemView.findViewById(R.id.trns_Type)
        }
    }
}
