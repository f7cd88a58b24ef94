/*
 * Draws a sticky header over the top of a grid RecyclerView, labelled with textProvider's text for
 * the first visible position. On each onDrawOver pass it finds that position and checks whether
 * the item seven positions later has different text. If it does, and the first item's bottom has
 * scrolled above the header height, it shifts the canvas up so the next group seems to push the
 * header out.
 */
package com.lanvifen.flyparents.customview.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.utils.dip2px
import com.lanvifen.flyparents.utils.sp2px

/**
 * <pre>
 *     desc   : 日历GridLayout悬浮的Decoration
 * </pre>
 */
class CalendarHeaderDecoration(
    context: Context,
    private val textProvider: (Int) -> String,
) : RecyclerView.ItemDecoration() {

    private val bgPaint = Paint()
    private val textPaint = TextPaint()
    private val dividerPaint = Paint()
    private val headerHeight = dip2px(context, 32.0f).toInt()
    private var textBaseline: Float

    init {
        bgPaint.color = ContextCompat.getColor(context, R.color.color_E6ffffff)

        textPaint.isAntiAlias = true
        textPaint.textSize = sp2px(context, 13.0f).toFloat()
        textPaint.color = ContextCompat.getColor(context, R.color.color_47555f)
        textPaint.textAlign = Paint.Align.CENTER
        // Gives the offset from the box centre to the baseline. For example, top -40 and bottom 10
        // give -(-40+25)=15, which puts the text 15px below centre.
        textBaseline = textPaint.fontMetrics.run {
            -(top + (bottom - top) / 2)
        }

        dividerPaint.color = ContextCompat.getColor(context, R.color.color_47555f)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // This needs a GridLayoutManager; any other layout manager throws here.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePosition == RecyclerView.NO_POSITION) return

        val headerHolder = parent.findViewHolderForAdapterPosition(firstVisiblePosition)
        val itemView = headerHolder?.itemView
        var saved = false
        if (isGroupBoundary(firstVisiblePosition) && itemView != null) {
            if (itemView.height + itemView.top < headerHeight) {
                saved = true
                // Example: height 100, top -80 and a 96px header give bottom 20 < 96, so the
                // offset of -76 lifts the header.
                val offset = (itemView.height + itemView.top - headerHeight).toFloat()
                c.save()
                c.translate(0f, offset)
            }
        }
        val rectF = RectF(
            0f, parent.paddingTop.toFloat(),
            parent.right.toFloat(), (parent.paddingTop + headerHeight).toFloat()
        )
        c.drawRect(rectF, bgPaint)
        c.drawText(
            textProvider(firstVisiblePosition),
            rectF.centerX(), rectF.centerY() + textBaseline, textPaint
        )

        // Restore only when save ran, so the canvas save stack stays balanced.
        if (saved) c.restore()
    }

    private fun isGroupBoundary(position: Int): Boolean {
        return textProvider(position) != textProvider(position + 7)
    }

}
