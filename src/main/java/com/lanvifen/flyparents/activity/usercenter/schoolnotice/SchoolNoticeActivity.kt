/*
 * Shows a paged list of school notices with pull-to-refresh and load-more, and opens a notice's
 * detail screen. Every request goes through reqPostParams with a numeric tag, and onReqSuccess and
 * onReqFailure branch on that tag: 206 replaces the list with page 1, 212 appends the next page,
 * and 207 fetches one notice and starts SchoolNoticeInfoActivity with it. mPage holds the paging
 * state shared by the refresh, load-more and success handlers. Raw list responses are also cached
 * through SharePrenceUtil.
 */
package com.lanvifen.flyparents.activity.usercenter.schoolnotice

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.SchoolNoticeAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.NetUtil
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import kotlinx.android.synthetic.main.school_notice_layout.*
import java.io.Serializable

/**
 * Function: 校园通知
 */

class SchoolNoticeActivity : NetWorkAct(), NetWorkAct.RequestCallback {

    /**
     * Number of the last page loaded into the adapter; refresh resets it to 1, and load-more
     * advances it only after a non-empty page, so a failed or empty load-more leaves it unchanged.
     */
    private var mPage = 1
    private lateinit var mAdapter: SchoolNoticeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupData()
        initEvent()
    }

    /**
     * 布局资源文件
     */
    override fun setLayoutId(): Int {
        return R.layout.school_notice_layout
    }

    /**
     * With no network, the retry view is shown instead of a request; the adapter and listeners are
     * set up in both cases, so the retry button can later fill the same list.
     */
    protected fun setupData() {
        setTitle()
        if (NetUtil.checkNetWork(applicationContext)) {
            again_load_view.visibility = View.GONE
            reqPostParams(AppConfig.acceptNoticeListUrl, arrayOf("page"), arrayOf(mPage.toString()), 206, this, true, true)
        } else {
            again_load_view.visibility = View.VISIBLE
        }
        // mAdapter is lateinit, so it must be assigned before onReqSuccess for tag 206 or 212
        // calls setData on it.
        mAdapter = SchoolNoticeAdapter()
        initRefreshRV()
    }

    /**
     * 解析首页通知列表的json
     */
    override fun onReqSuccess(result: String, where: Int) {
        // The tags match those passed to reqPostParams in this class; any other tag is ignored.
        when (where) {
            206 -> try {
                school_notice_srl.finishRefresh()
                // Clears an earlier no-more-data state so load-more can fire again after a fresh
                // page 1.
                school_notice_srl.resetNoMoreData()
                again_load_view.visibility = View.GONE
                Logger.e("学校通知列表", "result---------------》$result")
                // 保存首页通知列表数据
                SharePrenceUtil.savaJsonInfo(applicationContext, "notice_list", result)
                // 解析通知列表
                val noticeList = JsonUtil.getNoticeList(result)
                Logger.e("学校通知列表", "noticeList.size---------------》" + noticeList.size)
                // A non-empty list replaces the adapter rows; an empty result shows the no-notice
                // view and leaves the previous rows in place.
                if (noticeList != null && noticeList.size > 0) {
                    no_notice_rl.visibility = View.GONE
                    mAdapter.setData(noticeList)
                } else {
                    no_notice_rl.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            212 -> try {
                Logger.e("学校通知列表", "result-------add--------》$result")
                // 保存首页通知列表数据
                SharePrenceUtil.savaJsonInfo(applicationContext, "notice_list", result)
                // 解析通知列表
                val noticeListAdd = JsonUtil.getNoticeList(result)
                if (noticeListAdd != null && noticeListAdd.size > 0) {
                    school_notice_srl.finishLoadMore(200, true, false)
                    // Example: with mPage at 1 the request asked for page 2; on success mPage
                    // becomes 2, so the next load-more asks for page 3.
                    mPage += 1
                    mAdapter.setData(noticeListAdd, true)
                } else {
                    school_notice_srl.finishLoadMore(200, true, true)//设置为不再触发本次加载事件
                    ToastUtil.getInstance().show(applicationContext, "已经到底啦")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            207 -> try {
                Logger.e("学校通知列表详情", "result-------------》$result")
                // 保存通知详情数据
                SharePrenceUtil.savaJsonInfo(mContext, "notice_info", result)
                // 解析通知详情
                val noticeInfoBeanList = JsonUtil.getNoticeInfo(result)
                // An empty detail list throws here; the catch below swallows it and no detail
                // screen opens.
                val bean = noticeInfoBeanList[0]
                val intent = Intent(this, SchoolNoticeInfoActivity::class.java)
                // SchoolNoticeInfoActivity reads this extra under the same "noticeinfo" key and
                // casts it back to NoticeInfoDataBean.
                intent.putExtra("noticeinfo", bean as Serializable)
                startActivity(intent)
                SharePrenceUtil.savaJsonInfo(mContext, "notice_list", JsonBuilder.toJsonString(noticeInfoBeanList))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 通信出错
     */
    override fun onReqFailure(errorCode: Int, result: String, where: Int) {
        // Only tags 206 and 212 drive the refresh layout, so their spinners are closed as failed;
        // every failure, tag 207 included, then shows the server result.
        when (where) {
            212 -> {
                school_notice_srl.finishLoadMore(200, false, false)
            }
            206 -> {
                school_notice_srl.finishRefresh(200, false, false)
            }
        }
        HttpUtils.showFailureResult(mContext, result)
    }

    private fun setTitle() {
        settitleBG(Color.rgb(9, 149, 255))
        setLeftIC(true, R.drawable.goback_selector)
        setText1(true, R.string.school_notice)
        mImmersionBar.titleBar(R.id.bartitle_rl).navigationBarEnable(false).init()
    }

    /**
     * 下拉刷新
     * 上拉加载
     */
    private fun initRefreshRV() {
        school_notice_srl.setEnableRefresh(true)
        school_notice_srl.setEnableLoadMore(true)
        school_notice_srl.setOnRefreshListener({
            mPage = 1
            reqPostParams(AppConfig.acceptNoticeListUrl, arrayOf("page"), arrayOf(mPage.toString()), 206, this, true, false)
        })

        school_notice_srl.setOnLoadMoreListener({
            // Asks for the page after mPage without changing it; mPage advances only in the 212
            // success branch.
            reqPostParams(AppConfig.acceptNoticeListUrl, arrayOf("page"), arrayOf((mPage + 1).toString()), 212, this, true, false)
        })

        school_notice_rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        school_notice_rv.adapter = mAdapter
        // Each tap sends a detail request with tag 207, using the tapped bean's id.
        mAdapter.setOnItemClickListener({ schoolNoticeBean, itemView, _ ->
            reqPostParams(AppConfig.noticeInfoUrl, arrayOf("noticeId"), arrayOf(schoolNoticeBean.id), 207, this, true, true)
            mAdapter.notifyDataSetChanged()
        })
    }

    private fun initEvent() {
        // Retry always asks for page 1 with tag 206, so its response takes the same path as a
        // refresh.
        again_load.setOnClickListener { reqPostParams(AppConfig.acceptNoticeListUrl, arrayOf("page"), arrayOf("1"), 206, this, true, true) }
        title_iv_left.setOnClickListener { finish() }
    }
}
