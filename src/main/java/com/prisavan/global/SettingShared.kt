package com.prisavan.global

import android.content.Context

/** Reads the last AEPS reply message that CashWithdrawalFragment saved. */
class SettingShared(context: Context) {
    private val prefs = context.getSharedPreferences("MY_RESPONSE_PREF", Context.MODE_PRIVATE)

    /**
     * Returns an empty string when nothing has been saved under return_response yet.
     */
    fun getResponse(): String = prefs.getString("return_response", "")!!
}
