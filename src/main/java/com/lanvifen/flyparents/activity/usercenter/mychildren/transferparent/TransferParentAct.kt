/*
 * Shows a student's other parents in a list and lets the user hand the main-parent role to one of
 * them after a confirm dialog. The student's data arrives in the launching intent, and setupData
 * builds a TransferModel from it and gets a TransferViewModel through TransferViewModelFactory.
 * The observers are attached before the adapter is set, so no row tap can send a request the
 * screen isn't watching. A true transfer result shows a toast, returns result code 2019 with a
 * refresh flag and closes the screen, while an error is only toasted and the list stays open.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.OtherParentAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.entity.OtherParent
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil
import kotlinx.android.synthetic.main.transfer_parent_activity.*

class TransferParentAct : NetWorkAct() {
    private lateinit var adapter: OtherParentAdapter
    // Kept as a field so both dialog callbacks and onDestroy can reach it; each row tap replaces
    // it with a new dialog.
    private var transferDialog: Dialog? = null
    private lateinit var model: TransferModel
    private lateinit var viewModel: TransferViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView sets the layout manager before setupData attaches the adapter.
        initView()
        setupData()
    }

    private fun initView() {
        setTitle()
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
        //使用列表
        rv_parent_list.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL, false)
        val divider: DividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.shape_divider_eeeeee)?.let { divider.setDrawable(it) }
        rv_parent_list.addItemDecoration(divider)
    }

    private fun setTitle() {
        setTextColor(R.color.color_47555f)
        setText1(true, R.string.transfer_parent)
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        mImmersionBar.titleBar(R.id.common_title_ll).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init()
    }

    private fun setupData() {
        // If the activity has no intent, nothing below runs and model, viewModel and adapter stay
        // uninitialised.
        intent?.run {
            val parents = getParcelableArrayListExtra<OtherParent>("parents")
            val stuName = getStringExtra("studentName")
            val stuId = getStringExtra("studentId")
            model = TransferModel(parents, stuName)
            // ViewModelProviders keeps the view model across configuration changes, so the factory
            // only runs when this activity has none yet.
            viewModel = ViewModelProviders.of(this@TransferParentAct, TransferViewModelFactory(model, stuId)).get(TransferViewModel::class.java)
            initObserve()
            adapter = OtherParentAdapter(model)
            // The row's relationship and uid are read from model.parents by position rather than
            // from bean, so adapter positions must match that list's order.
            adapter.setOnItemClickListener { bean: OtherParent, view: View, position: Int ->
                showTransferDialog(stuName, model.parents[position].relationship, model.parents[position].uid)
                ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_transferMaster_transferBtn", arrayOf("deviceType"), arrayOf("app"))
            }
            rv_parent_list.adapter = adapter
        }
    }

    private fun initObserve() {
        viewModel.getTransferResult().observe(this, Observer {
            // The value is a nullable Boolean, so null and false are both ignored and only true
            // closes the screen.
            if (null != it && it) {
                ToastUtil.getInstance().show(applicationContext, "转让成功")
                val intent = Intent()
                intent.putExtra("refresh",true)
                // The launching screen receives result code 2019 and the refresh extra through its
                // activity result.
                setResult(2019, intent)
                finish()
            }
        })
        // Any non-null message is shown as a toast and nothing else changes, so the user can pick
        // a parent again.
        viewModel.errorLiveData.observe(this, androidx.lifecycle.Observer {
            if (null != it)
                ToastUtil.getInstance().show(applicationContext, it)
        })
    }

    override fun onResume() {
        super.onResume()
        ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_transferMaster_pageView", arrayOf("deviceType"), arrayOf("app"))
    }

    override fun setLayoutId(): Int {
        return R.layout.transfer_parent_activity
    }

    fun showTransferDialog(stuName: String, relationship: String?, uid: String) {
        // A null relationship is printed as the text null by the string template.
        val content = "确认转让主家长给${stuName}${relationship}吗？"
        val title = getString(R.string.transfer_parent_dialog_title)
        val transferOptions = DialogOptions(titleTextString = title,
                contentTextString = content,
                confirmTextString = "确认", cancelTexString = "取消")
        // The second callback sends the transfer and the first only closes the dialog; both
        // dismiss it themselves.
        transferDialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, transferOptions,
                {
                    transferDialog?.dismiss()
                },
                {
                    viewModel.transferMaster(uid, applicationContext)
                    transferDialog?.dismiss()
                }
        )
        transferDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a dialog that is still showing before the activity goes away keeps its window
        // from outliving the activity.
        if (transferDialog?.isShowing == true)
            transferDialog?.dismiss()
    }
}
