/*
 * Lays out child views left to right and wraps them into rows. onMeasure estimates the size by
 * walking the children and starting a new row when one would reach the padded right edge. onLayout
 * then measures each child again against the padded area and places it at a moving cursor. The
 * display width stored in deviceWidth at construction is used by neither pass.
 */
package com.ralrelin.application

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import kotlin.math.max

class TagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    private fun init(context: Context) {
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        deviceWidth = size.x
    }

    /**
     * x and y mark where the next child goes, and lineHeight is how far y drops on a wrap. With no
     * padding and width 1000, children 400, 500 and 300 wide go to x = 0 and 400, and the third
     * (900 + 300 >= 1000) starts a new row at x = 0.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        val parentLeft = paddingLeft
        var y = paddingTop
        val parentRight = measuredWidth - paddingRight
        val parentBottom = measuredHeight - paddingBottom
        val availableWidth = parentRight - parentLeft
        val availableHeight = parentBottom - y
        var x = parentLeft
        var lineHeight = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Gone children take no space, but invisible ones still do.
            if (child.visibility == View.GONE) continue
            // Each child is measured with at most the padded width and height, whatever size
            // onMeasure found for it.
            child.measure(
                MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST)
            )
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Wrap to a new row when the child doesn't fit in the current one.
            if (x + childWidth >= parentRight) {
                x = parentLeft
                y += lineHeight
                lineHeight = 0
            }
            child.layout(x, y, x + childWidth, y + childHeight)
            // Children are top-aligned, and each row is as tall as its tallest child.
            if (lineHeight < childHeight) {
                lineHeight = childHeight
            }
            x += childWidth
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        // Width of the current row. This local shadows the deviceWidth property; rows wrap
        // against the view's padded width, as in onLayout, not the display width.
        var deviceWidth = 0
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var h = 0
        var maxChildWidth = 0
        var maxChildHeight = 0
        // Collects the children's too-small flags so the parent sees them in the measured state.
        var childState = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                maxChildWidth += max(maxChildWidth, child.measuredWidth)
                // A child that reaches the right edge of a non-empty row starts a new row: widths
                // 600 and 600 in a 1000-wide row give two rows.
                if (deviceWidth > 0 && deviceWidth + child.measuredWidth >= availableWidth) {
                    maxChildHeight += child.measuredHeight
                    deviceWidth = 0
                    h++
                } else {
                    maxChildHeight = max(maxChildHeight, child.measuredHeight)
                }
                deviceWidth += child.measuredWidth
                childState = combineMeasuredStates(childState, child.measuredState)
            }
        }

        // Report our final dimensions.
        val layoutHeight = max(maxChildHeight + paddingTop + paddingBottom, suggestedMinimumHeight)
        // resolveSizeAndState fits each wanted size to the parent's spec; the height flags are
        // shifted into the height bits.
        setMeasuredDimension(
            resolveSizeAndState(
                max(maxChildWidth, suggestedMinimumWidth),
                widthMeasureSpec,
                childState
            ),
            resolveSizeAndState(layoutHeight, heightMeasureSpec, childState shl View.MEASURED_HEIGHT_STATE_SHIFT)
        )
    }

    internal var deviceWidth: Int = 0

    /**
     * Initializers and init blocks run in declaration order, so deviceWidth is set to 0 and then
     * to the display width. Putting this block above the property would let the 0 overwrite it.
     */
    init {
        init(context)
    }
}
