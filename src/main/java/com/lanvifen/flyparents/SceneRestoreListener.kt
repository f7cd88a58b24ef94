/*
 * Handles a restored deep-link scene by reading its parameters and storing the short code and
 * source into StoragePaths. When both source fields are present, it also records them with the
 * application and sends an "打开APP" tracking event. It then picks the activity to open from the
 * login state kept in shared preferences. The other two callbacks only log.
 */
package com.lanvifen.flyparents

import android.app.Activity

import com.lanvifen.flyparents.activity.NewMainActivity
import com.lanvifen.flyparents.config.StoragePaths
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.mob.moblink.RestoreSceneListener
import com.mob.moblink.Scene

class SceneRestoreListener : RestoreSceneListener{
    override fun willRestoreScene(scene: Scene): Class<out Activity?>? {
        Logger.e("SceneListener", "mobLink场景还原数据:" + scene.params.values)
        if (scene.getParams().size > 0) {
            try {
                // The cast assumes string keys and values. A failing cast, or any other exception
                // in this block, is caught below and only printed, so the activity choice still
                // runs.
                val params = scene.getParams() as HashMap<String, String>
                val utmSource = params["utm_source"]
                // The "from_source" value is passed on as the campaign and tracked under "来源",
                // while utm_source is tracked as "渠道".
                val utmCampaign = params["from_source"]
                val currentPath = params["short_code"]
                // A missing or empty short code is stored as an empty string, so a value from an
                // earlier scene is replaced rather than kept.
                StoragePaths.currentPath = if (currentPath.isNullOrEmpty()) "" else params["short_code"]
                // Both values must be non-empty. With only one present, currentUrl is left
                // unchanged and no event is sent.
                if (!utmSource.isNullOrEmpty() && !utmCampaign.isNullOrEmpty()) {
                    StoragePaths.currentUrl = utmSource
                    LanvifenParentApplication.setZhuGeUtm(utmSource, utmCampaign)
                    // 打点打开来源的渠道
                    ZhuGeUtil.getInstance().trackEventWithJson(
                        LanvifenParentApplication.getInstance().applicationContext,
                        "打开APP",
                        arrayOf(
                            "来源", "渠道"
                        ), arrayOf(
                            utmCampaign,
                            utmSource
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A logged-in user gets NewMainActivity; otherwise null is returned, so no activity class
        // is given for the scene.
        return if (SharePrenceUtil.isLogin(LanvifenParentApplication.getInstance().applicationContext)) {
            NewMainActivity::class.java
        } else {
            null
        }
    }

    override fun notFoundScene(scene: Scene) {
        //未找到处理scene的activity时回调
        Logger.e("SceneListener", "未找到处理scene的activity时回调")
    }

    override fun completeRestore(scene: Scene) {
        //在拉起处理场景的Activity之后调用
        Logger.e("SceneListener", "在拉起处理场景的Activity之后调用")

    }


}
