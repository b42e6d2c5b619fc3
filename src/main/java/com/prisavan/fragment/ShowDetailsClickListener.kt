/*
 * Dialog button listener whose onClick takes no action.
 */
package com.prisavan.fragment

import android.content.DialogInterface

internal object ShowDetailsClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
