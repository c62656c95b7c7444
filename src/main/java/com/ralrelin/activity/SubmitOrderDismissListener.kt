/*
 * Dialog listener that closes its dialog whichever button was pressed.
 */
package com.ralrelin.activity

import android.content.DialogInterface

internal object SubmitOrderDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
