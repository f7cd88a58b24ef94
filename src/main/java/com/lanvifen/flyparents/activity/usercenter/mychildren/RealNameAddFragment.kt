/*
 * Handles adding a child by real name: the parent picks a school, types the child's name and a
 * password, and the fragment searches for matching students. The school starts from the last
 * stored pick and is replaced by the result of SelectSchoolAct, opened with request code 100.
 * submitBind validates the inputs, keeps the MD5 hash of the password in encryptedPassword and
 * posts a type "3" search that includes the school id. parseStudentResult then reports no match,
 * opens AddRepeatChildAct with the raw JSON and the stored hash when several students match, or
 * hands a single match to the host AddChildAct.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool.SelectSchoolAct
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
import kotlinx.android.synthetic.main.fragment_realname_add.*

/**
 * 实名添加子女
 */
class RealNameAddFragment : BaseFragment() {

    /**
     * 学校名称
     */
    private var schoolName: String? = ""
    // Sent as schoolId in the search; it is set from the stored pick and afterwards only from a
    // non-null picker result extra.
    private var schoolId: String = ""
    // Kept as a field so parseStudentResult can pass the same hash to AddRepeatChildAct after the
    // response arrives.
    private var encryptedPassword: String = ""

    private val httpRequest = HttpRequestWrapper()

    override fun getLayoutId() = R.layout.fragment_realname_add

    override fun initData(context: Context) {
        BreathAnimationUtils.clickScaleAlphaAnim(add_child_next_btn)
        BreathAnimationUtils.clickScaleAnim(tv_scan_bind)

    }

    override fun initListeners(context: Context) {

        select_school_tv.setOnClickListener {
            openSelectSchool()
        }

        add_child_next_btn.setOnClickListener {
            ZhuGeUtil.getInstance().trackEvent(getAppContext(), "【实名添加】-【下一步】按钮点击次数")
            submitBind()
        }

        tv_scan_bind.setOnClickListener {
            requestScanPermission()
        }

        // Restores the previously picked school once the listeners are in place; schoolName is
        // nullable, and a null value shows an empty label.
        schoolName = SharePrenceUtil.getPickSchoolName(getAppContext())
        schoolId = SharePrenceUtil.getPickSchoolId(getAppContext())
        select_school_tv.text = schoolName
    }

    /**
     * 提交绑定
     */
    private fun submitBind() {
        // The school name is reread from the label, so validation sees whatever is shown; schoolId
        // itself is never checked and keeps its last value.
        schoolName = select_school_tv.text.toString()
        val studentName = cetv_bind_stu_name.textNoSpace
        val psw = cetv_bind_stu_password.text
        encryptedPassword = MD5.getMD5(psw)

        // The first failing branch shows its toast and returns. For example, an empty name with a
        // 3-character password only shows the name message.
        when {
            schoolName.isNullOrEmpty() -> {
                ToastUtil.getInstance().show(getAppContext(), "请选择孩子所在学校", true)
                return
            }
            studentName.isEmpty() -> {
                ToastUtil.getInstance().show(getAppContext(), "请输入孩子姓名", true)
                return
            }
            // Accepted length is 6 to 20 inclusive, so 6 and 20 pass while 5 and 21 fail.
            psw.isEmpty() || psw.length < 6 || psw.length > 20 -> {
                ToastUtil.getInstance().show(getAppContext(), "请输入6-20位密码", true)
                return
            }
        }

        val params = mapOf(
                "uid" to SharePrenceUtil.getUserBean(getAppContext()).uid,
                "type" to "3",  //学校
                "uname" to studentName,
                "password" to encryptedPassword,
                "schoolId" to schoolId
        )

        //根据姓名、学校查询学生信息
        httpRequest.reqPostParams(ApiUrls.SEARCH_STUDENT_NEW, params, 152,
                object : HttpRequestWrapper.SimpleReqCallBack {
                    override fun onSuccess(result: String, where: Int) {
                        parseStudentResult(result)
                    }

                    override fun onFailure(errorCode: Int, result: String, where: Int) {
                        HttpUtils.showFailureResult(getAppContext(), result, true)
                    }
                }, true)
    }


    private fun openSelectSchool() {
        context?.let {
            val intent = Intent(it, SelectSchoolAct::class.java)
            startActivityForResult(intent, 100)
        }
    }

    private fun requestScanPermission() {
        activity?.let {
            (it as AddChildAct).requestScanPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return with data for request code 100 updates the school; a cancelled
        // picker leaves both name and id unchanged.
        if (requestCode == 100 && Activity.RESULT_OK == resultCode && null != data) {
            schoolName = data.getStringExtra("schoolName")
            select_school_tv.text = schoolName
            val schoolIDString = data.getStringExtra("schoolId")
            // A missing schoolId extra keeps the previous id even though the label already shows
            // the new name.
            if (schoolIDString != null) {
                schoolId = schoolIDString
            }
        }
    }

    private fun parseStudentResult(result: String) {
        try {
            val list = JsonBuilder.toObjectArray(result, StudentNew::class.java)
            if (list.isNullOrEmpty()) {
                ToastUtil.getInstance().show(getContext(), "没有找到该孩子", true)
                return
            }//说明返回来的是多个值
            else if (list.size > 1) {
                context?.let {
                    val intent = Intent(it, AddRepeatChildAct::class.java)
                    intent.putExtra("repeatChild", result)
                    intent.putExtra("pwd", encryptedPassword)
                    startActivity(intent)
                }
            } else {
                // Exactly one match is bound directly through the host activity.
                val studentNew = list[0]

                (activity as AddChildAct).bindStudent(studentNew)
            }
        } catch (ex: Exception) {
            // JSON errors and a failed cast of the host activity are caught and only printed.
            ex.printStackTrace()
        }
    }

}
