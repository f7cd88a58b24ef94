/*
 * Extension functions on ImmersionCachedFragment that fill in a title bar and identity area shared
 * by several pages: the child-switch controls, the small avatar, notice badges, identity text and
 * the bind-child buttons. Each one finds its views through requireView(), so it may only be called
 * while the fragment's view exists, and the layout must hold the ids it looks up. showSwitchDialog
 * first logs a tracking event labelled by the calling page, then passes the list to
 * NewMainActivity to open the dialog.
 */
package com.lanvifen.flyparents.utils

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.activity.NewMainActivity
import com.lanvifen.flyparents.activity.usercenter.mychildren.AddChildAct
import com.lanvifen.flyparents.base.ImmersionCachedFragment
import com.lanvifen.flyparents.customview.CircleImageView
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.UserInfoEntity

/**
 * These four values are the fromType keys that showSwitchDialog matches to pick the page label in
 * its tracking event.
 */
const val USER_CENTER_NAME = "userCenter"
const val FOUND_NAME = "found"
const val DYNAMIC_NAME = "dynamic"
const val SITUATION_NAME = "hw"

/**
 * @description:是否有兄弟姐妹，来控制子界面布局是否可点
 */
internal fun ImmersionCachedFragment.setHasOneMoreChild(hasBrother: Boolean) {
    // The switch arrow shows only when hasBrother is true; otherwise the avatar and name are
    // disabled, so they do not respond to taps.
    requireView().findViewById<ImageView>(R.id.child_switch_iv_title).apply {
        visibility = if (hasBrother) View.VISIBLE else View.GONE
    }
    requireView().findViewById<CircleImageView>(R.id.child_avatar_iv_title).apply {
        isEnabled = hasBrother
    }
    requireView().findViewById<TextView>(R.id.child_name_tv_title).apply {
        isEnabled = hasBrother
    }
}

/**
 * @description:顶部小头像统一加载控制
 */
internal fun ImmersionCachedFragment.loadAvatar(url: String?, color: Int) {
    // The same default icon is shown while loading and when the load fails.
    GlideUtils.with(this).load(url).placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon)
        .dontAnimate().into(requireView().findViewById<CircleImageView>(R.id.child_avatar_iv_title).apply {
            // apply returns the view itself, so the border colour is set before Glide loads into
            // it.
            setBorderColor(color)
        })
}

// 按来源页面埋点，再弹出切换孩子对话框
internal fun ImmersionCachedFragment.showSwitchDialog(childrenList: List<StudentNew>, fromType: String) {
    // An unknown fromType logs no event, but the dialog still opens. The child-count field is "1"
    // only for exactly one child, so an empty list is reported as "多个".
    when (fromType) {
        SITUATION_NAME -> {
            ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext, "【切换孩子】点击--学情页", mapOf(Pair("绑定孩子数", if (childrenList.size != 1) "多个" else "1")))
        }
        USER_CENTER_NAME -> {
            ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext, "【切换孩子】点击--个人页", mapOf(Pair("绑定孩子数", if (childrenList.size != 1) "多个" else "1")))
        }
        FOUND_NAME -> {
            ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext, "【切换孩子】点击--发现页", mapOf(Pair("绑定孩子数", if (childrenList.size != 1) "多个" else "1")))
        }
        DYNAMIC_NAME -> {
            ZhuGeUtil.getInstance().trackEventWithJson(LanvifenParentApplication.getInstance().applicationContext, "【切换孩子】点击--动态页", mapOf(Pair("绑定孩子数", if (childrenList.size != 1) "多个" else "1")))
        }
    }
    (activity as NewMainActivity?)?.showSwitchChildDialog(childrenList)
}

// 展示家长通知
internal fun ImmersionCachedFragment.showNotification(showFindList: Boolean) {
    //HomePage--通知处展示
    val noticePushNum = SharePrenceUtil.getPushNumber(getAppContext(),
        "lanvifen_notice")
    val jzxzsPushNum = SharePrenceUtil.getPushNumber(getAppContext(),
        "jzxzs")
    // The badge shows when the two stored counters add up to more than zero; for example, 0 and 2
    // give 2, so it is visible.
    val ifRead = (noticePushNum + jzxzsPushNum) > 0

    requireView().findViewById<ImageView>(R.id.head_message_notice_iv).visibility =
        if (ifRead) View.VISIBLE else View.GONE
    // Because of ?., this view can be missing from the layout, while the view on the line above
    // must exist.
    requireView().findViewById<ImageView>(R.id.title_iv_right_notice)?.visibility = if (ifRead) View.VISIBLE else
        View.GONE

    // The report badge uses its own "findList" counter and is only updated when showFindList is
    // true.
    if (showFindList) {
        //Discovery--发现页面的报告是否显示
        val reportNumber = SharePrenceUtil.getPushNumber(getAppContext(),
            "findList")
        requireView().findViewById<View>(R.id.vs_report_notification).visibility = if (reportNumber > 0) View.VISIBLE
        else View.GONE
    }
}

// 展示身份信息
internal fun ImmersionCachedFragment.initIdentityData(userInfo: UserInfoEntity?) {
    // A null userInfo leaves every identity view as it was.
    userInfo?.let {
        requireView().findViewById<TextView>(R.id.identify_tv_name).text = it.nicename
        // School and class are joined with no separator.
        requireView().findViewById<TextView>(R.id.identify_tv_class).text = it.school + it.classes
        requireView().findViewById<TextView>(R.id.identify_tv_number).text = "星途号：" + it.username
        // The avatar is cropped to a circle, and the default icon covers both loading and a null
        // url.
        GlideUtils.with(this).load(it.avatar).circleCrop()
            .placeholder(R.drawable.default_avatar_icon)
            .fallback(R.drawable.default_avatar_icon)
            .into(requireView().findViewById<ImageView>(R.id.identify_iv_avatar))
    }
}

// 未绑定孩子事件逻辑
internal fun ImmersionCachedFragment.initBindChildEvent(userInfo: UserInfoEntity?) {
    requireView().findViewById<TextView>(R.id.identify_tv_add_other).setOnClickListener {
        startActivity(Intent(context, AddChildAct::class.java))
    }
    // The listener keeps the userInfo passed at setup time and does nothing if it was null, so a
    // later user change needs this function called again.
    requireView().findViewById<Button>(R.id.identify_btn_add_now).setOnClickListener {
        userInfo?.also { u ->
            Utils.identifyBind(context, u.stu_id)
        }
    }
    requireView().findViewById<Button>(R.id.btn_go_bind).setOnClickListener {
        startActivity(Intent(context, AddChildAct::class.java))
    }
}
