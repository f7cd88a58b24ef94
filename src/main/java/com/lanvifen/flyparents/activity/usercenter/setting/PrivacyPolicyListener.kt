/*
 * Handles the Mob SDK's asynchronous privacy-policy result: a failure is only logged, and a
 * non-null result has its content saved to StoragePaths.sdkDownloadUrl.
 */
package com.lanvifen.flyparents.activity.usercenter.setting

import com.lanvifen.flyparents.config.StoragePaths
import com.lanvifen.flyparents.utils.Logger
import com.mob.PrivacyPolicy

class PrivacyPolicyListener : PrivacyPolicy.OnPolicyListener {
    override fun onFailure(throwable: Throwable?) {
        Logger.e("PrivacyActivity",throwable.toString())
    }

    override fun onComplete(data: PrivacyPolicy?) {
        data?.run {
            StoragePaths.sdkDownloadUrl = content
        }
    }
}
