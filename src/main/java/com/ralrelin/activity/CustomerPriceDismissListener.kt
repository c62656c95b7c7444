/*
 * Stateless dialog click listener that only dismisses the dialog, whatever button fired.
 */
package com.ralrelin.activity

import android.content.DialogInterface

internal object CustomerPriceDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()

    }
}
