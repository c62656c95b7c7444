// Stand-in for the KProgressHUD library: a builder that shows a plain, non-cancelable dialog
// holding an indeterminate android.widget.ProgressBar over a dimmed screen.
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar

class KProgressHUD private constructor(private val context: Context) {

    enum class Style { SPIN_INDETERMINATE }

    private var dimAmount = 0f
    private var dialog: Dialog? = null

    // Only the spinning style exists, so the style picks nothing further.
    @Suppress("UNUSED_PARAMETER")
    fun setStyle(style: Style): KProgressHUD = this

    // Kept for the builder chain; the platform ProgressBar spins at its own fixed speed.
    @Suppress("UNUSED_PARAMETER")
    fun setAnimationSpeed(scale: Int): KProgressHUD = this

    fun setDimAmount(dimAmount: Float): KProgressHUD {
        this.dimAmount = dimAmount
        return this
    }

    fun show(): KProgressHUD {
        if (!isShowing()) {
            val d = Dialog(context)
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            d.setContentView(ProgressBar(context))
            d.setCancelable(false)
            d.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setDimAmount(dimAmount)
            }
            d.show()
            dialog = d
        }
        return this
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        val d = dialog ?: return
        dialog = null
        if (d.isShowing) {
            try {
                d.dismiss()
            } catch (e: IllegalArgumentException) {
                // The window was already gone with its activity.
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context): KProgressHUD = KProgressHUD(context)
    }
}
