/*
 * A view click listener holding one AlertDialog from construction, which it dismisses on any click
 * of the view.
 */
package com.zalsavio.activity.aeps.fragment

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class StatusDismissListener(private val alert: AlertDialog ) : View.OnClickListener {
    override fun onClick(view: View?) {
        alert.dismiss()
    }
}
