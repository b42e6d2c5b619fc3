/*
 * Feeds a list of BankDetail entries to an AdapterView, showing each bank's name in a row inflated
 * from view_drop_down_menu. getCount reports the list size. getView reuses a recycled row by
 * reading the ItemRowHolder kept in its tag, and only inflates a new row and stores a holder when
 * no row is passed in.
 */
package com.prisavan.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prisavan.R

class AePSBankAdapter(context: Context, listItemsTxt: List<BankDetail>) : BaseAdapter() {
    var listItemsTxt: List<BankDetail>
    val mInflater: LayoutInflater
    val context:Context
    init {
        this.listItemsTxt = listItemsTxt
        this.context = context
        mInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {

        return listItemsTxt.size
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so callers must read the
     * bank from listItemsTxt by position.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        lateinit var holder:ItemRowHolder

        var convertView = view


        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.view_drop_down_menu, viewGroup, false)
            holder = ItemRowHolder(convertView)
            convertView!!.setTag(holder)
        }
        else
        {
            // The tag must be the ItemRowHolder set when the row was inflated, or this cast fails.
            holder = convertView.getTag() as ItemRowHolder
        }
        holder.label.text  = listItemsTxt[position].bankName

        return convertView
    }

    private class ItemRowHolder(row: View?) {
        val label: TextView

        init {
            // The non-null cast throws if row is null or has no txtDropDownLabel view.
            this.label = row?.findViewById<TextView>(R.id.txtDropDownLabel) as TextView
        }
    }
}
