/*
 * Handles the quick add-child screen, where a parent enters a student's account and password. When
 * the next button is pressed, searchStudent checks the inputs and posts a type "1" search with the
 * account and the MD5 hash of the password. bindStudentResult then parses the reply into
 * StudentNew objects and hands the first one, or null, to the host activity. The scan link and the
 * binding step both cast the host to AddChildAct, so this fragment must be shown inside that
 * activity.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren

import android.content.Context
import android.text.TextUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.BaseFragment
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.MD5
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil
import kotlinx.android.synthetic.main.input_student_account.*

/**
 * 快速添加子女，输入学生账号和密码
 */
class InputStudentAccountFragment : BaseFragment() {

    // One request wrapper per fragment, reused for every search made from this screen.
    private val httpRequest = HttpRequestWrapper()

    override fun getLayoutId() = R.layout.input_student_account

    // Only attaches press animations to the next button and the scan link; no data is loaded here.
    override fun initData(context: Context) {
        BreathAnimationUtils.clickScaleAlphaAnim(btn_next_to_bind)
        BreathAnimationUtils.clickScaleAnim(tv_scan_bind)

    }

    override fun initListeners(context: Context) {
        btn_next_to_bind.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(getAppContext(), "【快速添加】-【下一步】点击--添加孩子")
            searchStudent()
        }

        tv_scan_bind.setOnClickListener {
            requestScanPermission()
        }
    }

    private fun searchStudent() {
        val name = cetv_bind_stu_account.textNoSpace
        val psw = cetv_bind_stu_password.text
        val md5Password = MD5.getMD5(psw)
        // Checks run in order and stop at the first failure: an empty account first, then an empty
        // password, then the password length.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().show(getAppContext(), R.string.account_empty, true)
            return
        }
        if (psw.isNullOrEmpty()) {
            ToastUtil.getInstance().show(getAppContext(), R.string.psw_empty, true)
            return
        }
        // Accepted length is 6 to 20 characters inclusive, so 6 and 20 pass while 5 and 21 show
        // the error toast.
        if (psw.length > 20 || psw.length < 6) {
            ToastUtil.getInstance().show(getAppContext(), R.string.name_or_psw_errlor, true)
            return
        }

        // Only the MD5 hash of the password is sent, and uid comes from the stored logged-in user.
        val params = mapOf(
                "uid" to SharePrenceUtil.getUserBean(getAppContext()).uid,
                "type" to "1", //1：输入学号
                "uname" to name,
                "password" to md5Password
        )

        /**
         * 根据学号查找学生信息
         */
        httpRequest.reqPostParams(ApiUrls.SEARCH_STUDENT_NEW, params, 152,
                object : HttpRequestWrapper.SimpleReqCallBack {
                    override fun onSuccess(result: String, where: Int) {
                        bindStudentResult(result)
                    }

                    override fun onFailure(errorCode: Int, result: String, where: Int) {
                        HttpUtils.showFailureResult(getAppContext(), result, true)
                    }
                }, true)
    }

    private fun requestScanPermission() {
        activity?.let {
            (it as AddChildAct).requestScanPermission()
        }
    }

    private fun bindStudentResult(result: String) {
        try {
            val list = JsonBuilder.toObjectArray(result, StudentNew::class.java)
            // Only the first match is used; an empty or missing list passes null on to
            // bindStudent.
            val studentNew = if (list.isNullOrEmpty()) null else list[0]

            activity?.let {
                (it as AddChildAct).bindStudent(studentNew)
            }
        } catch (ex: Exception) {
            // Parse errors and a failed cast to AddChildAct are caught here and only printed, so
            // the user sees no message.
            ex.printStackTrace()
        }
    }

}
