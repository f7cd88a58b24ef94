/*
 * Provides two Activity and Context helpers: a check that an activity is still usable, and a
 * launcher that opens a button's url in EkCommonWebAct.
 */
package com.lanvifen.flyparents.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.entity.BtnParam

fun isLiving(activity: Activity?): Boolean {
    if (activity == null || activity.isFinishing) {
        return false
    }

    return true
}

/**
 * 解析并且处理返回的按钮数据
 * @param context
 * @param data
 */
fun parserBtnData(context: Context, data: BtnParam?) {
    data?.apply {
        // Null data, or a null, empty or whitespace-only url, starts nothing.
        if (url.isNullOrEmpty() || url.isBlank()) {
            return
        }
        val intent = Intent(context, EkCommonWebAct::class.java)
        intent.putExtra("url", data.url)
        // The title is passed only when localTitleBar is set.
        if (localTitleBar) {
            intent.putExtra("title", data.title)
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
