/*
 * A single shared dialog button listener that dismisses the dialog delivering the click; that
 * dialog must be non-null.
 */
package com.zalsavio.activity.aeps.fragment

import android.content.DialogInterface

internal object ShowErrorsDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
