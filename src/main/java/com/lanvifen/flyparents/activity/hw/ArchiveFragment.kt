/*
 * Shows the archived entries for one type, given by the "type" argument, in a list paged through
 * SmartRefreshLayout's pull-to-refresh and load-more. A refresh asks for page 1 with an empty
 * archiveId, and load-more asks for the next page along with the last archiveId seen. Each request
 * carries a code that marks both the type and whether it is a first or a later page, and the
 * callbacks use that code to choose between replacing and appending. Responses update pageBean,
 * lastArchiveId and the adapter. autoRefresh in initListeners relies on the refresh listener set
 * in initData already being in place.
 */
package com.lanvifen.flyparents.activity.hw

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.ArchiveAdapter
import com.lanvifen.flyparents.base.BaseFragment
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.ArchivePageBean
import com.lanvifen.flyparents.entity.SituationArchiveBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.HttpRequestWrapper
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmStatic

class ArchiveFragment : BaseFragment(), HttpRequestWrapper.SimpleReqCallBack {
    private lateinit var pageBean: ArchivePageBean
    /**
     * Stays null when the fragment has no arguments, in which case loadPage sends nothing.
     */
    private var situationType: String? = null
    /**
     * Holds every loaded page; a first-page response replaces its contents and a load-more
     * response adds to them.
     */
    private val adapter = ArchiveAdapter()
    /**
     * Sent as "archiveId" with load-more requests. It is set from the last entry of each loaded
     * page.
     */
    private var lastArchiveId = ""
    private var archiveName = ""
    override fun getLayoutId(): Int {
        return R.layout.situation_archive_fragment
    }

    override fun initData(context: Context) {
        arguments?.let {
            situationType = it.getString("type")
        }
        requireView().findViewById<RecyclerView>(R.id.archive_rv_main).let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).setOnRefreshListener {
            // A refresh always restarts from page 1 with no archiveId, discarding the paging
            // position.
            loadPage(1, "")
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).setOnLoadMoreListener {
            // Uses pageBean, which is first set when a first-page response arrives or the empty
            // state is shown; before that, page 1 is requested.
            loadPage(if (::pageBean.isInitialized) pageBean.currentPage + 1 else 1, lastArchiveId)
        }

    }

    override fun initListeners(context: Context) {
        requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).autoRefresh()
    }

    private fun loadPage(page: Int, archiveId: String) {
        // Codes pair up by type: hw 615/624, train 617/626, exam 619/628, any other type 621/630;
        // for example, page 3 of "exam" sends type "3", page "3" and code 628.
        when (situationType ?: return) {
            "hw" -> {
                val netFinishUnTrain = HttpRequestWrapper()
                netFinishUnTrain.reqPostParams(AppConfig.finishListUrl,
                        hashMapOf("type" to "1", "page" to "$page", "method" to "archive", "archiveId" to archiveId),
                        if (page > 1) 624 else 615, this, true)
            }
            "train" -> {
                val netFinishUnTrain = HttpRequestWrapper()
                netFinishUnTrain.reqPostParams(AppConfig.finishListUrl,
                        hashMapOf("type" to "2", "page" to "$page", "method" to "archive", "archiveId" to archiveId),
                        if (page > 1) 626 else 617, this, true)
            }
            "exam" -> {
                val netFinishUnTrain = HttpRequestWrapper()
                netFinishUnTrain.reqPostParams(AppConfig.finishListUrl,
                        hashMapOf("type" to "3", "page" to "$page", "method" to "archive", "archiveId" to archiveId),
                        if (page > 1) 628 else 619, this, true)
            }
            else -> {
                // Any type other than hw, train or exam, including the extra type passed in from
                // the activity's fourth tab, is sent as type "4".
                val netFinishUnTrain = HttpRequestWrapper()
                netFinishUnTrain.reqPostParams(AppConfig.finishListUrl,
                        hashMapOf("type" to "4", "page" to "$page", "method" to "archive", "archiveId" to archiveId),
                        if (page > 1) 630 else 621, this, true)
            }
        }
    }

    override fun onSuccess(result: String, where: Int) {
        // requireView throws once the view is gone, so results that arrive after the fragment is
        // detached or its view is destroyed are dropped.
        if (isAdded && view != null)
            // Results whose code is in neither group are ignored.
            if (where == 615 || where == 617 || where == 619 || where == 621) {
                showArchiveList(result)
            } else if (where == 624 || where == 626 || where == 628 || where == 630) {
                appendArchiveList(result)
            }
    }

    /**
     * Ends both the refresh and the load-more indicators; only a first-page failure swaps the list
     * for the no-data view.
     */
    override fun onFailure(errorCode: Int, result: String, where: Int) {
        if (isAdded && view != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).finishRefresh(200)
            finishLoading(false, false, false)
            if (where == 615 || where == 617 || where == 619 || where == 621) {
                requireView().findViewById<RecyclerView>(R.id.archive_rv_main).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.archive_ll_no_data).visibility = View.VISIBLE
            }
        }
        // Shown even when the fragment is no longer attached, since the application context is
        // used instead of the fragment's view.
        ToastUtil.getInstance().show(getAppContext(), result)
    }

    private fun showArchiveList(s: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).finishRefresh(200)
        // Clears any earlier no-more-data state so load-more works again after a refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).resetNoMoreData()
        val data = JsonBuilder.toObject(s, SituationArchiveBean::class.java)
        if (data != null) {
            // Load-more asks for this page's currentPage + 1, so it follows the server's page
            // count rather than a local counter.
            pageBean = data.page
            if (data.list.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.archive_rv_main).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.archive_ll_no_data).visibility = View.GONE
                archiveName = data.list[0].archiveName
                lastArchiveId = data.list[data.list.size - 1].archiveId
                // Replaces rather than appends, so earlier pages vanish on refresh.
                adapter.replaceArchives(data.list)
            } else {
                showEmptyState()
            }
        } else {
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        // Initializes pageBean so the load-more listener no longer falls back to page 1, and
        // clears lastArchiveId so no stale id is sent.
        pageBean = ArchivePageBean(0, "", "", "")
        lastArchiveId = ""
        // Ends load-more as successful without the end-of-list toast.
        finishLoading(false, true, false)
        requireView().findViewById<RecyclerView>(R.id.archive_rv_main).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.archive_ll_no_data).let {
            it.visibility = View.VISIBLE
        }
    }

    private fun appendArchiveList(s: String) {
        try {
            val data = JsonBuilder.toObject(s, SituationArchiveBean::class.java)
            if (data != null) {
                pageBean = data.page
                // The null-safe check treats a missing list the same as an empty page, which marks
                // the end of the data.
                if (data.list?.isNotEmpty() == true) {
                    finishLoading(true, true, false)
                    // Builds a new combined list, old entries first, and hands it to the adapter;
                    // the update is then signalled with notifyDataSetChanged.
                    adapter.replaceArchives(adapter.getArchives() + data.list)
                    lastArchiveId = data.list[data.list.size - 1].archiveId
                    adapter.notifyDataSetChanged()
                } else {
                    // An empty page stops further load-more and shows the end-of-list toast.
                    finishLoading(false, true, true)
                }
            } else {
                finishLoading(false, true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finishLoading(false, true, true)
            Logger.e("ArchiveFragment", "加载更多数据转化错误 ->:$s")
        }
    }

    /**
     * Ends the load-more state of the refresh layout.
     *
     * @param showAlert whether to show the "no more data" toast when [isAutoHideFooter] is false
     */
    private fun finishLoading(isAutoHideFooter: Boolean, success: Boolean, showAlert: Boolean) {
        // The third argument of finishLoadMore marks no more data, so with showAlert true
        // load-more stays disabled until showArchiveList calls resetNoMoreData; the 200 ms delay
        // applies in both branches.
        if (isAutoHideFooter) {
            requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).finishLoadMore(200, success, false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.archive_srl).finishLoadMore(200, success, showAlert)
            if (showAlert)
                ToastUtil.getInstance().show(getAppContext(), "已经到底啦")
        }
    }

    /**
     * The type stored here is the one initData reads back into situationType.
     */
    companion object {
        @JvmStatic
        fun newInstance(type: String) =
                ArchiveFragment().apply {
                    arguments = Bundle().apply {
                        putString("type", type)
                    }
                }
    }
}
