/*
 * Shows banks by name in item_bank rows of a RecyclerView and narrows the list as search text
 * changes. setHistoryListItems must run before the list is queried. It keeps the caller's list as
 * the shown list and copies it into allBanks. filter then rebuilds the shown list in place from
 * that copy.
 */
package com.prisavan.fragment

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisavan.R
import java.util.Locale

class BankAdapter(ctx: Context) :
    RecyclerView.Adapter<BankAdapter.MyViewHolder>() {

    /**
     * originalData is the list on screen, and filter clears and refills it. allBanks is the
     * full copy that filter reads from.
     */
    private var originalData: ArrayList<BankDetail>? = null
    private var allBanks: ArrayList<BankDetail>? = null

    lateinit var context: Activity


    /**
     * The given list becomes the shown list itself, so filter also clears and refills the caller's
     * ArrayList.
     */
    fun setHistoryListItems(context: Activity, historyList: ArrayList<BankDetail>) {
        this.originalData = historyList
        originalData?.let { allBanks = ArrayList<BankDetail>().apply { this.addAll(it) } }
        this.context = context
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val infalter = LayoutInflater.from(parent.getContext())
        val itemView = infalter.inflate(R.layout.item_bank, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Throws until setHistoryListItems has set originalData.
        return originalData!!.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, listPosition: Int) {
        val info = originalData!![listPosition]

        holder.lbl_tv.text = info.bankName
        holder.itemView.setOnClickListener{

        }
    }


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var lbl_tv: TextView

        init {
            lbl_tv = itemView.findViewById(R.id.textFishName)
        }
    }

    // Keeps only banks whose name or code contains the given text
    fun filter(charText: String) {
        // Both sides are lowered with the same locale, so matching ignores case; for example,
        // "sbi" matches the name "SBI Bank".
        val charText = charText.toLowerCase(Locale.getDefault())
        originalData!!.clear()
        // Empty text restores every bank from allBanks in its original order.
        if (charText.length == 0) {
            originalData!!.addAll(
                allBanks!!
            )
        } else {
            for (bank in allBanks!!) {
                if (bank.bankName.toLowerCase(Locale.getDefault()).contains(charText) || bank.bankCode.toLowerCase(
                        Locale.getDefault()
                    ).contains(charText)
                ) {
                    originalData!!.add(bank)
                }
            }
        }
        // A full refresh is used because rows can both leave and return.
        notifyDataSetChanged()
    }
}
