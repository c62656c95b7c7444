package com.ralrelin.application

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Scales a bitmap down to fit inside maxWidth x maxHeight, keeping its aspect ratio. A bitmap that
 * already fits is returned as it is.
 */
class BitmapTransform(private val maxWidth: Int, private val maxHeight: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        if (width <= maxWidth && height <= maxHeight) {
            return source
        }
        val scale = Math.min(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        val targetWidth = Math.max(1, Math.round(width * scale))
        val targetHeight = Math.max(1, Math.round(height * scale))
        val result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
        if (result !== source) {
            source.recycle()
        }
        return result
    }

    override fun key(): String {
        return "BitmapTransform(" + maxWidth + "x" + maxHeight + ")"
    }
}
