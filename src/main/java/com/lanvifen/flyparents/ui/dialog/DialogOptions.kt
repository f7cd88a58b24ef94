package com.lanvifen.flyparents.ui.dialog

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup

/**
 * description :弹框传参
 * @param  canTouchOutside 是否可以点击外部取消弹窗(默认可以点击)
 * @param  cancelableBack 是否可以物理按键取消弹窗(默认可以点击)
 */
data class DialogOptions(
        var dialogStyle: Int = 3,
        //图片
        var imageResId: Int = -1,
        var imageUrl: String? = null,
        var imageDrawable: Drawable? = null,
        //标题
        var titleTextString: String? = null,
        var titleTextResId: Int = -1,
        var titleTextColorResId: Int = -1,
        var titleTextColorString: String? = null,
        //内容
        var contentResId: Int = -1,
        var contentTextString: String? = null,
        var contentTextColorResId: Int = -1,
        var contentTextColorString: String? = null,
        //左侧按钮
        var cancelTextRes: Int = -1,
        var cancelTexString: String? = null,
        var cancelBtnBgResId: Int = -1,
        var cancelTextColorResId: Int = -1,
        var cancelTextColorString: String? = null,
        //右侧按钮
        var confirmTextRes: Int = -1,
        var confirmTextString: String? = null,
        var confirmBtnBgResId: Int = -1,
        var confirmTextColorResId: Int = -1,
        var confirmTextColorString: String? = null,
        //按钮数量（默认为两个）
        var buttonCount: Int = 2,
        //是否可以点击外部取消弹窗（默认可以）
        var canTouchOutside: Boolean = true,
        //是否可以物理按键取消弹窗（默认可以）
        var cancelableBack: Boolean = true,
        //弹窗宽度
        var dialogWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        //弹窗高度
        var dialogHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        //弹窗位置
        var dialogGravity: Int = Gravity.CENTER,
        //进入、退出的动画
        var dialogAnimationResId: Int = -1)
