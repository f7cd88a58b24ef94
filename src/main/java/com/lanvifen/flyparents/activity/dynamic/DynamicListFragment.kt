/*
 * Shows one type of dynamic as a paged list inside a pull-to-refresh layout, with the type taken
 * from the fragment arguments. Pull-to-refresh, load-more and a SwitchChildRefreshEvent all go
 * through loadPage, which asks DynamicViewModel for a page. Results come back through LiveData
 * observers: a first page replaces the adapter's content in showList, later pages are appended in
 * appendItems, and error streams close the refresh indicators. pageNumber is shared by the
 * listeners, the observers and the EventBus handler. mViewModel is assigned in initListeners, so
 * that must run before any refresh callback reaches loadPage, or the lateinit read throws.
 */
package com.lanvifen.flyparents.activity.dynamic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.adapter.DynamicAdapter
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct
import com.lanvifen.flyparents.base.BaseImmersionFragment
import com.lanvifen.flyparents.entity.DynamicEntity
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.loadAvatar
import com.lanvifen.flyparents.utils.showNotification
import com.lanvifen.flyparents.viewmodel.dynamic.DynamicViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicListFragment : BaseImmersionFragment() {
    /**
     * Stays null until initData reads the "type" argument. While it is null, loadPage sends no
     * request.
     */
    private var fragmentType: String? = null
    /**
     * 1-based number of the last page requested. For example, a refresh sets it to 1 and two
     * load-mores take it to 3. If the second load-more fails it drops back to 2, so the next
     * load-more asks for page 3 again.
     */
    private var pageNumber = 1
    /**
     * The same adapter lives for the whole fragment. showList replaces its items and appendItems
     * adds to them.
     */
    private val adapter = DynamicAdapter(getAppContext())
    private lateinit var mViewModel: DynamicViewModel

    companion object {
        /**
         * Stores the type under the "type" key, the same key initData reads back.
         */
        @JvmStatic
        fun newInstance(type: String) =
            DynamicListFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }

    }

    override fun getLayoutId(): Int = R.layout.dynamic_contents_fragment

    override fun isCacheEnabled(): Boolean = false

    override fun getEmptyView(): View? = null

    override fun initData(context: Context) {
        arguments?.let {
            fragmentType = it.getString("type")
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Only while userVisibleHint is true does the parent get its refreshData call, the
                // stored last-login time and showNotification(false). A null parent skips this
                // block. A parent of another class makes the cast throw.
                if (userVisibleHint) {
                    (parentFragment as DynamicFragment?)?.let {
                        it.refreshData()
                        SharePrenceUtil.setLastLoginTime(context.applicationContext)
                        it.showNotification(false)
                    }
                }
                pageNumber = 1
                loadPage(pageNumber)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Increments before the call so the request asks for the next page. A failed
                // load-more steps the counter back, and only a pull-to-refresh or a child-switch
                // event resets it to 1.
                loadPage(++pageNumber)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_dynamic).addOnScrollListener(ScrollListener())
    }

    class ScrollListener : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    override fun initListeners(context: Context) {
        // This registration is undone in onDestroyView, so SwitchChildRefreshEvent reaches
        // onRefresh only while the view exists.
        EventBus.getDefault().register(this)

        // The ViewModel is scoped to this fragment, so its LiveData streams belong to this
        // fragment and not to the parent.
        mViewModel = ViewModelProviders.of(this).get(DynamicViewModel::class.java)
        observeViewModel()
    }

    private fun observeViewModel() {
        mViewModel.let { vm ->
            vm.getFirstPageDynamics().observe(this, object : Observer<List<DynamicEntity.ListBean>?> {
                override fun onChanged(items: List<DynamicEntity.ListBean>?) {
                    items?.let {
                        // showList uses requireView, so a result that arrives after the fragment
                        // is detached is dropped rather than letting it throw.
                        if (!isAdded) return
                        showList(items)
                    }
                }
            })
            vm.getMoreDynamics().observe(this, object : Observer<List<DynamicEntity.ListBean>?> {
                override fun onChanged(data: List<DynamicEntity.ListBean>?) {
                    if (data != null) {
                        // Same guard as above. Later pages come through getMoreDynamics and are
                        // appended to what showList put in the adapter.
                        if (!isAdded) return
                        appendItems(data)
                    }
                }
            })
            // Each URL posted here opens EkCommonWebAct with an "actor" parameter for the current
            // child added, and a tracking event is sent.
            vm.messageLiveData.observe(this, object : Observer<String> {
                override fun onChanged(url: String?) {
                    if (url != null) {
                        val intent = Intent()
                        intent.setClass(getAppContext(), EkCommonWebAct::class.java)
                        intent.putExtra(
                            "url", BaseLanvifenWebViewAct.addUrlParams(
                                url,
                                arrayOf("actor"),
                                arrayOf(Utils.getCurrentChildNew(getAppContext())?.actor)
                            )
                        )
                        ZhuGeUtil.getInstance().trackEventWithJson(getAppContext(), "parent_dynamic_buntingRanking", arrayOf("deviceType"), arrayOf("app"))
                        startActivity(intent)
                    }
                }
            })
            vm.errorLiveData.observe(this, object : Observer<String> {
                override fun onChanged(error: String?) {
                    if (error != null) {
                        // Marks the refresh as failed after 200 ms and sets no-more-data. The
                        // toast is still shown even when the fragment is no longer added.
                        if (isAdded) requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic)
                            .finishRefresh(200, false, true)

                        ToastUtil.getInstance().show(getAppContext(), error, true)
                    }
                }
            })
            vm.getRefreshErrorState().observe(this, object : Observer<Boolean> {
                override fun onChanged(loading: Boolean?) {
                    // After a failed refresh, the empty placeholder takes the place of the list.
                    // showList swaps them back once items arrive.
                    if (loading == true) {
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_dynamic).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_dynamic_empty).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_dynamic_empty).visibility = View.VISIBLE
                    }
                }
            })
            vm.getLoadMoreError().observe(this, object : Observer<Boolean> {
                override fun onChanged(loaded: Boolean?) {
                    if (loaded == true) {
                        // Undoes the increment from onLoadMore. finishRefresh(false, false) then
                        // shows the bottom toast and ends load-more as failed, without blocking
                        // further loads.
                        pageNumber--
                        finishRefresh(isRefresh = false, noMoreData = false)
                    }
                }
            })
            vm.h5UrlEvent.observe(this, object : Observer<String> {
                override fun onChanged(url: String?) {
                    (parentFragment as DynamicFragment?)?.let {
                        // The posted URL is not used here. The change only makes the parent reload
                        // the current child's logo as its avatar.
                        it.loadAvatar(Utils.getCurrentChildNew(it.getAppContext()).logo, R.color.color_803fa2ff)
                    }
                }
            })
        }
    }

    /**
     * Runs on the main thread, which loadPage needs because it may touch the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: SwitchChildRefreshEvent) {
        if (event.dynamicRefresh) {
            if (!isAdded) return
            pageNumber = 1
            loadPage(pageNumber)
        }
    }


    private fun loadPage(page: Int) {
        // No request is made while there are no children, or when no type was passed to
        // newInstance. With no children the refresh indicator is finished here.
        if (!Utils.getAllChildren(getAppContext()).isNullOrEmpty()) {
            fragmentType?.let {
                mViewModel.loadDynamics(page, it)
            }
        } else {
            // Stops the indicator started by autoRefresh or by a pull, because no request will
            // answer it.
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).finishRefresh()
        }
    }


    private fun showList(items: List<DynamicEntity.ListBean>?) {
        // Ends the refresh as successful after 200 ms. resetNoMoreData lets load-more work again
        // if an earlier page had reached the end.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).finishRefresh(200, true, false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).resetNoMoreData()
        if (!items.isNullOrEmpty()) {
            //有动态列表
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_dynamic).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_dynamic_empty).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_dynamic_empty).visibility = View.GONE
            val recyclerView = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_dynamic)
            adapter.replaceItems(items)
            // The click listener is set again on every showList call. It reads
            // adapter.list[position] at click time, so it sees items appended later too. Items
            // whose isShow_pic is false ignore clicks.
            adapter.setOnItemClickListener { listBean, _, position ->
                if (listBean != null && listBean.isShow_pic) {
                    if (!adapter.list[position].cnt?.type.isNullOrBlank()) {
                        // A "dub" item opens FunnyDubbingPlayAct with its user and cnt. The
                        // Serializable casts throw if those objects do not implement it. The
                        // return skips the web-page path below.
                        if (adapter.list[position].cnt.type == "dub") {
                            //有类型 配音
                            val intent = Intent()
                            intent.setClass(getAppContext(), FunnyDubbingPlayAct::class.java)
                            intent.putExtra("userdata", adapter.list[position].user as Serializable)
                            intent.putExtra("cnt", adapter.list[position].cnt as Serializable)
                            intent.putExtra("showScore", listBean.isShow_score)
                            startActivity(intent)
                            ZhuGeUtil.getInstance().trackEvent(getAppContext(), "parent_dynamic_dubbingClick")
                            return@setOnItemClickListener
                        }
                    }
                    // Every clickable item that is not "dub" ends up here. "article" items only
                    // send an extra tracking event, and a page opens only when the item has a
                    // non-empty url.
                    val url = adapter.list[position].url
                    if (listBean.cnt != null && !listBean.cnt.type.isNullOrBlank()) {
                        if (listBean.cnt.type == "article") {
                            ZhuGeUtil.getInstance().trackEvent(getAppContext(), "【课文朗读】点击--动态页")
                        }
                    }
                    if (!url.isNullOrEmpty()) {
                        val intent = Intent(getAppContext(), EkCommonWebAct::class.java)
                        intent.putExtra("url", url)
                        startActivity(intent)
                    }
                }
            }
            // The adapter is attached again on every non-empty first page. If the first result is
            // empty, it is never attached.
            recyclerView.adapter = adapter
        } else {
            //无动态列表
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_dynamic).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_dynamic_empty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_dynamic_empty).visibility = View.VISIBLE
        }
    }

    /**
     * A non-empty page ends up as finishRefresh(true, true), which calls finishLoadMore(200, true,
     * false): success, more pages allowed. An empty page ends up as finishRefresh(false, true):
     * the bottom toast, then finishLoadMore(200, true, true), which marks the list as finished.
     */
    private fun appendItems(items: List<DynamicEntity.ListBean>) {
        if (!items.isNullOrEmpty()) {
            finishRefresh(isRefresh = true, noMoreData = true)
            adapter.addItems(items)
        } else {
            finishRefresh(isRefresh = false, noMoreData = true)
        }
    }

    /**
     * The first flag only picks the branch. noMoreData is passed as the success argument of
     * finishLoadMore, and only the else branch also passes it as the no-more-data argument and
     * shows the bottom toast.
     */
    private fun finishRefresh(isRefresh: Boolean, noMoreData: Boolean) {
        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).finishLoadMore(200, noMoreData, false)
        } else {
            //没有更多数据
            ToastUtil.getInstance().show(getAppContext(), "已经到底啦")
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_dynamic).finishLoadMore(200, noMoreData, noMoreData)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the register call in initListeners, so events stop before the
        // view is gone.
        EventBus.getDefault().unregister(this)
    }
}
