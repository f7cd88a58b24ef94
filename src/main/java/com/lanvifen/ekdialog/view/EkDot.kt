/*
 * Draws a filled circle with the dp_4 radius, centred in the view, in a colour held in the
 * companion and so shared by every EkDot. Each constructor sets the default colour color_FFC438
 * only when no colour has been stored yet. A call to setDotColor therefore changes the colour of
 * every dot drawn after it.
 */
package com.lanvifen.ekdialog.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.lanvifen.ekdialog.R

class EkDot : View {
    constructor(context: Context) : super(context) {
        if (dotColor == null) {
            dotColor = ResourcesCompat.getColor(
                context.resources, R.color.color_FFC438,
                null
            )
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        if (dotColor == null) {
            dotColor = ResourcesCompat.getColor(
                context.resources, R.color.color_FFC438,
                null
            )
        }
    }

    companion object {
        private var dotColor: Int? = null

        /**
         * Passing null lets the next constructed dot set the default colour again.
         */
        fun setDotColor(dotColor: Int?) {
            this.dotColor = dotColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A new Paint is built on every draw, carrying the shared colour as it stands at draw
        // time.
        val paint = Paint()
        paint.color = dotColor!!
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 8f

        // The centre uses integer halves, so a 9 by 9 view draws its circle at (4, 4).
        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            resources.getDimension(R.dimen.dp_4),
            paint
        )
    }
}
