/*
 * Interpolates animation progress along a cubic Bezier easing curve fixed at (0,0) and (1,1), with
 * p1 and p2 as inner control points. It samples the curve parameter at 4096 steps, finds the first
 * step whose x reaches the input, and returns that step's y.
 */
package com.lanvifen.flyparents.ui.dialog

import android.graphics.PointF
import android.view.animation.Interpolator

/**
 * 自定义贝塞尔插值器
 */
class BezierInterpolator(
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float
) : Interpolator {

    private val p1: PointF = PointF(x1, y1)
    private val p2: PointF = PointF(x2, y2)
    /**
     * Number of parameter steps, 0x1000 = 4096; more steps give finer x matching but longer scans.
     */
    private val sampleCount = 0x1000
    /**
     * Search resumes from the last matched step, so calls within one animation are expected to
     * pass nondecreasing inputs; a smaller input simply returns the cached step's y.
     */
    private var cachedIndex = 0

    override fun getInterpolation(input: Float): Float {
        var time = input
        // 从上次缓存的位置开始查找 x 不小于 input 的参数 t
        for (i in cachedIndex until sampleCount) {
            // If no step reaches the input, time keeps the last sampled value, 4095/4096. Example:
            // control points (0.25,0.1) and (0.25,1) give x = 0.3125 at time 0.5.
            time = 1f * i / sampleCount
            val x = cubicBezier(time, 0f, p1.x, p2.x, 1f)
            if (x >= input) {
                cachedIndex = i
                break
            }
        }
        val result = cubicBezier(time, 0f, p1.y, p2.y, 1f)
        return when {
            // Results above 0.999 snap to exactly 1 and reset the cache, so the next animation's
            // scan starts again from step 0.
            result > 0.999f -> {
                cachedIndex = 0
                1f
            }
            else -> result
        }
    }

    private fun cubicBezier(t: Float, p0: Float, p1: Float, p2: Float, p3: Float): Float {
        return  (1 - t) * (1 - t) * (1 - t) * p0 + 3 * t * (1 - t) * (1 - t) * p1 + 3 * t * t * (1 - t) * p2 + t * t * t * p3
    }
}
