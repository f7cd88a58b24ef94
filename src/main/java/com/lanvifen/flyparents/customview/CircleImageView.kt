/*
 * Draws the view's drawable as a circle with an optional ring border around it. The constructor
 * reads the border color and width from styled attributes and builds the border paint. onMeasure
 * forces a square the size of the smaller measured side and rebuilds the fill shader. onDraw fills
 * a circle with that shader, then strokes the ring on top. Replacing the drawable clears the
 * cached bitmap, so the next onDraw rebuilds the shader, which is scaled so the bitmap's shorter
 * side spans the view.
 */
package com.lanvifen.flyparents.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.lanvifen.flyparents.R

/**
 * 圆形图片
 */
class CircleImageView : AppCompatImageView {
    private var size: Int = 0
    private var radius: Float = 0.0f
    private var bitmapShader: BitmapShader? = null
    private var bitmap: Bitmap? = null
    private var bitmapSize: Int = 0
    private var scale: Float = 0.0f//原图剪切的缩放值
    private var borderColor = Color.WHITE //边框颜色
    private val fillPaint = Paint()//图片填充的画笔
    private val borderPaint = Paint()//边框的画笔
    private val shaderMatrix = Matrix()//用作图片缩放的矩阵
    private var borderWidth: Int = 0//边框的宽度

    constructor(context: Context) : this(context, null /* attrs */)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0 /* defStyleAttr */)

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        val typedArray = context.obtainStyledAttributes(attributes, R.styleable.CircleImageView, 0, 0)
        //获取边框的颜色
        borderColor = typedArray.getColor(0, Color.WHITE)
        //获取边框的宽度
        borderWidth = typedArray.getDimensionPixelSize(1, 0)
        // The typed array must not be read after recycle, so both values are copied into fields
        // first.
        typedArray.recycle()
        //抗锯齿
        fillPaint.isAntiAlias = true
        // The border paint is built once here and is rebuilt only by setBorderColor.
        updateBorderPaint()
    }

    /**假设控件都是正方形的*/
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //控件实际的宽度
        size = Math.min(measuredWidth, measuredHeight)
        radius = size / 2f
        setMeasuredDimension(size, size)
        // This runs after size is set because updateShader divides size by the bitmap side; it
        // returns early while there is no drawable.
        updateShader()
    }

    override fun onDraw(canvas: Canvas) {
        if (bitmap == null || bitmapShader == null) {
            // Covers a drawable that was not available when onMeasure ran, or that was replaced
            // since.
            updateShader()
        }
        //画图片
        canvas.drawCircle(radius, radius, radius - borderWidth, fillPaint)
        //画边框
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Clearing the cached bitmap makes the next onDraw call updateShader for the new drawable.
        bitmap = null
    }

    /**drawable转bitmap*/
    private fun toBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable hands back its own bitmap, so an unchanged drawable yields the same
        // instance on every call.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        // Drawables with no intrinsic size are rasterized at the view size. The size is never
        // below 1, because createBitmap rejects zero dimensions.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else Math.max(size, 1)
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else Math.max(size, 1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Without bounds the drawable would not know the area to paint into the new bitmap.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /**更新bitmapShader和缩放比例*/
    private fun updateShader() {
        val drawable = drawable ?: return
        if (bitmap == null) {
            bitmap = toBitmap(drawable)
            bitmapShader = BitmapShader(toBitmap(drawable), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // For an unchanged BitmapDrawable this test is false, and the existing shader is kept.
        if (bitmap != toBitmap(drawable)) {
            bitmap = toBitmap(drawable)
            bitmapShader = BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        bitmapSize = Math.min(bitmap!!.width, bitmap!!.height)//确定剪切的边长
        // Example: a view of size 200 with a 400x300 bitmap gives a side of 300 and a scale of
        // 0.667. The bitmap's top-left region is then drawn at 267x200, clamped at the edges.
        scale = 1.0f * size / bitmapSize //算出缩放比例
        shaderMatrix.setScale(scale, scale)
        bitmapShader!!.setLocalMatrix(shaderMatrix)//对图片进行缩放处理
        fillPaint.shader = bitmapShader
    }

    /**更新边框画笔*/
    private fun updateBorderPaint() {
        // reset clears any earlier settings before the current color and width are applied.
        borderPaint.reset()
        borderPaint.isAntiAlias = true//抗锯齿
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth.toFloat()
        borderPaint.style = Paint.Style.STROKE
    }

    /**更改边框的颜色*/
    fun setBorderColor(color: Int) {
        // The argument is a color resource id resolved through the context, not an ARGB value.
        this.borderColor = ContextCompat.getColor(context, color)
        updateBorderPaint()
        invalidate()
    }


}
