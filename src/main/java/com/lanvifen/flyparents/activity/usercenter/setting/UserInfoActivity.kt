/*
 * Shows the current child's profile, the signed-in user's avatar and the child's month and
 * half-year flag counts. onCreate runs initViews, which styles the title bar and then calls
 * setupData. setupData fills the text views from locally stored child data and loads the avatar
 * from the stored user bean. It then sets mChild before sending request 231. onReqSuccess uses
 * mChild.uid to pick the child's entries out of the reply.
 */
package com.lanvifen.flyparents.activity.usercenter.setting

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils
import kotlinx.android.synthetic.main.activity_user_info.*
import org.json.JSONObject

/*****
 * 功能描述：用户详细信息界面
 */
class UserInfoActivity : NetWorkAct(), NetWorkAct.RequestCallback {

    /**
     * Assigned in setupData before the flag request is sent, so onReqSuccess can read mChild.uid
     * without hitting an uninitialized lateinit.
     */
    private lateinit var mChild: StudentNew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setTitle()
        setupData()
        // The left icon in the title bar closes this screen.
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener {
            finish()
        }
    }

    private fun setupData() {
        val child = Utils.getCurrentChildNew(applicationContext)
        mChild = child
        tv_name.text = child.nicename
        tv_ptel.text = child.ptel
        tv_current_nicname.text = child.nicename
        tv_current_username.text = child.username
        tv_current_school.text = child.schoolName
        tv_current_class.text = child.className
        tv_current_tel.text = if ("" == child.tel) "" else child.tel
        tv_current_email.text = if ("" == child.email) "" else child.email
        when (child.ptype) {
            "1" -> tv_name.text = "${child.nicename}" + ""
            "2" -> tv_name.text = "${child.nicename}" + ""
            "3" -> tv_name.text = "${child.nicename}" + ""
            else -> {
            }
        }
        when (child.gender) {
            "woman" -> tv_current_gender.text = ""
            "" -> tv_current_gender.text = ""
        }
        // The avatar belongs to the stored user bean, not the child. The same default drawable
        // shows while loading and on error, and the image is cropped to a circle.
        val user = SharePrenceUtil.getUserBean(applicationContext)
        GlideUtils.with(this)
                .load(user.avatar)
                .placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon)
                .circleCrop()
                .into(iv_portrait)

        // Request code 231 is the where value that onReqSuccess switches on.
        val param: MutableMap<String, String> = mutableMapOf()
        param["type"] = "month_flag"
        param["actor"] = mChild.actor
        param[""] = "1.2"
        reqGetParams(
                AppConfig.topFlagUrl,
                param, 231, this,
                true, true
        )
    }

    override fun onReqSuccess(result: String, where: Int) {
        when (where) {
            231 -> {
                val `object` = JSONObject(result)
                // Without month_list nothing is updated. half_year is read only inside this
                // branch, and getJSONArray throws JSONException if it is absent.
                if (`object`.has("month_list")) {
                    val monthList = `object`.getJSONArray("month_list")
                    monthList.run {
                        // The loop has no break, so the last matching uid wins. If two entries
                        // match with banner_number "3" and then "5", the view shows "5". optString
                        // gives an empty string when the field is missing.
                        for (i in 0 until this.length()) {
                            val jsonObject = this.getJSONObject(i)
                            if (mChild.uid == jsonObject.optString("uid")) {
                                tv_current_monthflag.text = jsonObject.optString("banner_number")
                            }
                        }
                    }
                    val halfYearList = `object`.getJSONArray("half_year")
                    halfYearList.run {
                        for (i in 0 until this.length()) {
                            val jsonObject = this.getJSONObject(i)
                            if (mChild.uid == jsonObject.optString("uid")) {
                                tv_current_yearflag.text = jsonObject.optString("banner_number")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onReqFailure(errorCode: Int, result: String?, where: Int) {
    }

    /**
     * Sets the title colour, text, background and back icon, then ties the immersion bar to
     * include_title with dark status bar text on white.
     */
    private fun setTitle() {
        setTextColor(R.color.color_47555f)
        setText1(true, R.string.user_userinfo)
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        mImmersionBar.titleBar(R.id.include_title)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color)
                .fitsSystemWindows(false)
                .init()
    }


    /**
     * The synthetic view properties used above come from this layout.
     */
    override fun setLayoutId(): Int = R.layout.activity_user_info
}
