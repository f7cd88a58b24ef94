/*
 * Shows the parents-helper message list with pull-to-refresh, backed by a ParentHelpViewModel
 * whose helpers stream fills the adapter. Opening the screen sends AppConfig.pushMessageIntent and
 * starts a load with 221. Pulling down loads with 208, and a PARENTSHELPER_UPDATE broadcast
 * repeats the 221 load while the activity lives. Every helpers or error emission ends the refresh
 * animation. When the activity stops and the view model reports that clearUnread succeeded, the
 * same push intent is broadcast again.
 */
package com.lanvifen.flyparents.activity.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.ParentHelpAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.viewmodel.parenthelp.ParentHelpViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ParentsHelperActivity : NetWorkAct() {

    private val mAdapter = ParentHelpAdapter()
    private lateinit var mViewModel: ParentHelpViewModel

    override fun setLayoutId(): Int = R.layout.activity_parents_helper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendBroadcast(AppConfig.pushMessageIntent)
        // Registered here and unregistered in onDestroy, so updates are received for the whole
        // life of the activity, including while it is stopped.
        registerReceiver(mReceiver, IntentFilter("PARENTSHELPER_UPDATE"))
        initViews()
        initEvents()
        setupData()
    }

    private fun initViews() {
        setTitle()
        with(findViewById<RecyclerView>(R.id.parent_help_rv)) {
            layoutManager = LinearLayoutManager(this@ParentsHelperActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
    }

    private fun initEvents() {
        with(findViewById<ImageView>(R.id.title_iv_left)) {
            setOnClickListener { finish() }
        }
        with(findViewById<SmartRefreshLayout>(R.id.parent_help_srl)) {
            // Pull-to-refresh passes 208, while the initial load and broadcast-triggered loads
            // pass 221. The view model decides what the argument selects.
            setOnRefreshListener(OnRefreshListener { mViewModel.loadHelpers(208) })
        }
    }

    private fun setTitle() {
        settitleBG(ContextCompat.getColor(this, R.color.color_ffffff))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        setText1(true, R.string.parents_helper_str)
        setTextColor(R.color.color_47555f)
        mImmersionBar.titleBar(R.id.flt_titleBar)
            .statusBarDarkFont(true, 0.5f)
            .statusBarColor(R.color.white_color)
            .navigationBarEnable(false)
            .init()
    }

    private fun setupData() {
        mViewModel = ViewModelProviders.of(this).get(ParentHelpViewModel::class.java)
        initObserve()
        mViewModel.loadHelpers(221)
    }

    private fun initObserve() {
        mViewModel.helpers.observe(this, Observer {
            // Stopped first so the spinner ends even when the emission is null or empty.
            findViewById<SmartRefreshLayout>(R.id.parent_help_srl).finishRefresh()
            if (it == null) return@Observer

            // An empty result keeps the rows already shown and only tells the user that everything
            // is displayed.
            if (it.isEmpty()) {
                ToastUtil.getInstance().show(applicationContext, "已经展示所有消息", true)
                return@Observer
            }

            mAdapter.setItems(it)
            if (mViewModel.hasMoreHelpers()) {
                // With a list of 10 this scrolls to index 9, the last item, but only when the view
                // model reports more helpers.
                findViewById<RecyclerView>(R.id.parent_help_rv).layoutManager?.scrollToPosition(it.size - 1)
            }
        })

        mViewModel.errorLiveData.observe(this, Observer {
            // The error text is ignored here; this observer only ends the refresh animation.
            findViewById<SmartRefreshLayout>(R.id.parent_help_srl).finishRefresh()
        })
    }

    override fun onStop() {
        super.onStop()
        // The broadcast is sent only when clearUnread returns true.
        if (mViewModel.clearUnread()) {
            sendBroadcast(AppConfig.pushMessageIntent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mReceiver)
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.takeIf { it.action == "PARENTSHELPER_UPDATE" }?.let {
                mViewModel.loadHelpers(221)
            }
        }
    }
}
