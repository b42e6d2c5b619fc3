/*
 * A single shared dialog button listener whose click handler takes no action.
 */
package com.zalsavio.activity.aeps.fragment

import android.content.DialogInterface

internal object ShowDetailsClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {


    }
}
