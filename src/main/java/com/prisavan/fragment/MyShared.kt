package com.prisavan.fragment

import android.content.Context

/** Reads the bank list JSON that SearchBankActivity caches. */
class MyShared(context: Context?) {
    private val prefs = context!!.getSharedPreferences("MY_SHARED_PREFGB", Context.MODE_PRIVATE)

    /**
     * "" when no bank list is cached yet.
     */
    val aepsBankList: String
        get() = prefs.getString("AepsBanks", "")!!
}
