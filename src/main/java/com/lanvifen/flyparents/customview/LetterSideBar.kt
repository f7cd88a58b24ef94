/*
 * Shows a vertical index of letters and reports which letter is under the finger.
 * dispatchTouchEvent sets the touching flag on down, maps the touch position to a letter on down
 * and move, and clears the flag and calls onTouchEnd on up or cancel. onDraw recomputes
 * letterHeight from the view height on each pass, shades the background while touching, and draws
 * the letters as a vertically centred block. The letter mapping depends on the letterHeight from
 * the last draw and on indexLetters, which setIndexData can replace.
 */
package com.lanvifen.flyparents.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lanvifen.flyparents.utils.dip2px

/**
 * 侧边的字母索引栏
 */
class LetterSideBar : View {

    /**当被点击的时候此变量更改为true，会在OnDraw()中根据此变量值判断是否要显示点击区域的阴影*/
    private var touching = false
    private var indexLetters: List<String> = listOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    private var letterHeight: Int = 0
    private lateinit var textPaint: Paint
    private var textSize: Float = 0.0f
    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * The constructor converts this value from dp to pixels, so after construction it holds
     * pixels.
     */
    private var minWidth = 24//在布局中没有直接指定宽度的情况下，指定一个默认宽度（dp）

    constructor(context: Context) : this(context, null /* attrs */)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0 /* defStyleAttr */)

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        minWidth = dip2px(context, minWidth.toFloat())
        textPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = Color.parseColor("#398dee")
        }
    }


    /**
     * Every event is consumed by returning true, so the view receives the whole gesture after
     * ACTION_DOWN.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                selectLetterAt(event.y)
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                selectLetterAt(event.y)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                listener?.onTouchEnd()
                invalidate()
                return true
            }
            else -> {
                invalidate()
                return true
            }
        }
    }

    /**
     * 根据触点的坐标通知对应的字母（indexLetters中的字母）
     *
     * @param touchY 触点的y轴坐标
     */
    private fun selectLetterAt(touchY: Float) {
        if (touching && listener != null) {
            // Example: height 520 gives letterHeight 20. With a 10-item list, the block is 200
            // tall and the padding is 160. A touch at y 205 gives realY 45 and index 2, which is
            // the third entry.
            val topPadding: Float = ((height - letterHeight * indexLetters.size) / 2).toFloat()
            val realY: Float = touchY - topPadding
            // Touches above the block are ignored. Touches below it are clamped to the last entry,
            // as are touches made before any draw, when letterHeight is 0.
            if (realY > 0) {
                val index: Int = Math.min(Math.max((realY / letterHeight).toInt(), 0), indexLetters.size - 1)
                listener?.onLetterChanged(indexLetters[index])
            }
        }
    }

    fun setOnTouchingLetterChanged(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    /**
     * onLetterChanged can fire repeatedly with the same letter, once per move event inside the
     * block.
     */
    interface OnTouchingLetterChangedListener {
        fun onLetterChanged(letter: String)

        fun onTouchEnd()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = measureWidth(widthMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**根据指定的测量规格决定视图的宽度*/
    private fun measureWidth(measureSpec: Int): Int {
        var width = 0
        val specModel = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specModel) {
            MeasureSpec.AT_MOST -> if (specSize < minWidth) {
                width = specSize
            } else {
                width = minWidth
            }
            MeasureSpec.EXACTLY -> width = specSize
            else -> width = minWidth
        }
        return width
    }

    override fun onDraw(canvas: Canvas) {
        if (touching) {
            canvas.drawColor(Color.parseColor("#bababa"))
        }

        // The row height always divides by 26, whatever the list size, so a shorter list keeps the
        // same row spacing and is centred. Example: height 520 gives 20.
        letterHeight = height / 26//一共有26个字母
        textSize = letterHeight * 5 / 7.toFloat()
        textPaint.textSize = dip2px(context, 12f).toFloat()
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        //文字屏幕居中显示
        indexLetters.forEachIndexed { index, s: String ->
            canvas.drawText(s, width / 2f, (letterHeight * index).toFloat() + letterHeight + (height - letterHeight * indexLetters.size) / 2, textPaint)
        }
    }

    /**设置新的数据*/
    fun setIndexData(data: List<String>) {
        // The list reference is kept as given, and only a redraw is requested, not a new measure.
        indexLetters = data
        invalidate()
    }
}
