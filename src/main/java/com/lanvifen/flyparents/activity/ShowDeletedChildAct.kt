/*
 * Shows a modal dialog-style screen before the current child is removed locally, with texts taken
 * from the launching intent. showDestroyDialog picks single-child or multi-child wording from the
 * stored child count. The confirm handler then moves the current-child selection, deletes the
 * child's row, posts a SwitchChildRefreshEvent and reopens NewMainActivity.
 */
package com.lanvifen.flyparents.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.BaseActivity
import com.lanvifen.flyparents.dao.AppDatabase
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils

import kotlinx.android.synthetic.main.dialog_student_destroy.*

import org.greenrobot.eventbus.EventBus

class ShowDeletedChildAct : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.dialog_student_destroy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        btn_confirm.isClickable = true
        btn_confirm.isEnabled = true
        // Together with the empty onBackPressed, this leaves the confirm button as the only way
        // out.
        setFinishOnTouchOutside(false)
        val intent = intent
        if (null != intent) {
            val zeroMsg = intent.getStringExtra("zeroMsg")
            val moreMsg = intent.getStringExtra("moreMsg")
            Logger.e("ShowDeletedChildAct", "进入展示销毁弹窗,message======>zeroMsg: $zeroMsg  moreMsg: $moreMsg")
            showDestroyDialog(zeroMsg, moreMsg)
        }
    }

    override fun onBackPressed() {
    }

    private fun showDestroyDialog(message1: String, message2: String) {
        var message2 = message2
        var remainList = Utils.getAllChildren(applicationContext)
        if (remainList.size > 0) {
            try {
                val currentStudent = Utils.getCurrentChildNew(applicationContext)
                // Text after the first "|" goes into the content view, text before it into the title
                val tempIndex = message2.indexOf("|") + 1
                val moreMsgContent = message2.substring(tempIndex)
                message2 = message2.replace(moreMsgContent, "").replace("|", "")
                // Drops the current child from the fetched list and makes the first remaining uid
                // current, or an empty uid if none remain. It then deletes that child's row and
                // reopens the main screen with jump=dynamic.
                btn_confirm.setOnClickListener {
                    remainList.remove(currentStudent)
                    if (remainList.size > 0) {
                        SharePrenceUtil.setCurrentChildren(applicationContext, remainList[0].uid)
                    } else {
                        SharePrenceUtil.setCurrentChildren(applicationContext, "")
                    }
                    AppDatabase.getDatabase(applicationContext).getStudentDao().deleteByUid(currentStudent.uid)
                    val intentMain = Intent(mContext, NewMainActivity::class.java)
                    intentMain.putExtra("jump", "dynamic")
                    intentMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    EventBus.getDefault().post(SwitchChildRefreshEvent(true, true))
                    mContext.startActivity(intentMain)
                    finish()
                }
                // Re-reads the count: one or fewer means the removed child was the only one, so
                // only message1 is shown.
                if (Utils.getAllChildren(applicationContext).size <= 1) {
                    tv_dialog_content.visibility = View.GONE
                    tv_dialog_title.visibility = View.VISIBLE
                    tv_dialog_title.text = message1
                    btn_confirm.text = "知道了"
                } else {
                    tv_dialog_content.visibility = View.VISIBLE
                    tv_dialog_title.visibility = View.VISIBLE
                    tv_dialog_title.text = message2
                    btn_confirm.text = "查看其他孩子"
                    tv_dialog_content.text = moreMsgContent
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e("DialogUtil", "孩子注销弹窗失败,相关数据1:$message1")
                Logger.e("DialogUtil", "孩子注销弹窗失败,相关数据2:$message2")
                Logger.e("DialogUtil", "孩子注销弹窗失败,相关错误:$e")
            }

        } else {
            // With no children stored, confirm just closes the screen and the texts are not set.
            btn_confirm.setOnClickListener { finish() }
        }
    }
}
