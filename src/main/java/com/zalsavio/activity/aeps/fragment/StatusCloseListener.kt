/*
 * A view click listener tied to one AlertDialog at construction, which it dismisses when the view
 * is clicked.
 */
package com.zalsavio.activity.aeps.fragment

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class StatusCloseListener(private val alert: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        alert.dismiss()
    }
}
