/*
 * Glide transformation that centre-crops a bitmap to the requested size, then clips it to a
 * rectangle with a separate radius for each corner. The constructor takes the radii in dp and
 * converts them to pixels with the system display density. transform crops first, then roundBitmap
 * fills a rounded path with a BitmapShader onto a pooled ARGB_8888 bitmap.
 */
package com.lanvifen.flyparents.customview

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * The constructor arguments come in the order leftTop, rightTop, leftBottom, rightBottom, which
 * differs from the order of the fields below.
 */
class RoundedCornersTransformation(mContext: Context, leftTop: Int, rightTop: Int, leftBottom: Int, rightBottom: Int) : BitmapTransformation() {
    private var topLeft: Float = 0.0f   //左上角圆角半径
    private var bottomLeft: Float = 0.0f  //左下角圆角半径
    private var topRight: Float = 0.0f   //右上角圆角半径
    private var bottomRight: Float = 0.0f   //右下角圆角半径

    init {
        // 算出这个分辨率下的实际像素，以dp为单位的
        val density = Resources.getSystem().displayMetrics.density
        topLeft = leftTop * density
        bottomLeft = leftBottom * density
        topRight = rightTop * density
        bottomRight = rightBottom * density
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return roundBitmap(pool, bitmap)
    }

    private fun roundBitmap(pool: BitmapPool, bitmap: Bitmap): Bitmap? {
        // BitmapPool.get returns a cleared bitmap, so the area outside the rounded path stays
        // transparent.
        val result: Bitmap = pool.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        //圆角效果
        val srcRectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        // addRoundRect reads an x and y radius for each corner, clockwise from top-left: top-left,
        // top-right, bottom-right, bottom-left.
        val radiusArray = FloatArray(8)
        radiusArray[0] = topLeft
        radiusArray[1] = topLeft
        radiusArray[2] = topRight
        radiusArray[3] = topRight
        radiusArray[4] = bottomRight
        radiusArray[5] = bottomRight
        radiusArray[6] = bottomLeft
        radiusArray[7] = bottomLeft
        val path = Path()
        path.addRoundRect(srcRectF, radiusArray, Path.Direction.CW)
        canvas.drawPath(path, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }
}
