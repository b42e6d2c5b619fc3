package com.prisavan.fragment

import android.content.DialogInterface

/**
 * Closes the dialog whichever button index i is pressed.
 */
internal object ShowErrorsClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
