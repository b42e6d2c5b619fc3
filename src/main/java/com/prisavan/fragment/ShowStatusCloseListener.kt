/*
 * Click listener for a view that dismisses the AlertDialog passed in.
 */
package com.prisavan.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ShowStatusCloseListener(private val alert: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        alert.dismiss()
    }
}
