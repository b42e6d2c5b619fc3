package com.prisavan.fragment

import android.content.DialogInterface

/**
 * Closes the dialog whichever button is pressed.
 */
internal object ShowErrorsClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
