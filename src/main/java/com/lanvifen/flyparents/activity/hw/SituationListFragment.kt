/*
 * Shows one list of a child's tasks, either completed or still to be completed, chosen by the
 * isFinished argument and narrowed by the type argument. initData reads the arguments and connects
 * pull-to-refresh and load-more to TaskListViewModel. initListeners builds that view model and the
 * adapter matching isFinished, starts the first refresh and subscribes to the LiveData.
 * observeViewModel sends first pages, extra pages, end of data, empty results and errors to the
 * adapter, the refresh layout or the placeholder. The arguments must be read before initListeners
 * runs, because isFinished picks both the factory input and the adapter.
 */
package com.lanvifen.flyparents.activity.hw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.adapter.FinishedListAdapter
import com.lanvifen.flyparents.adapter.UnFinishedListAdapter
import com.lanvifen.flyparents.base.BaseFragment
import com.lanvifen.flyparents.entity.FinishListBean
import com.lanvifen.flyparents.entity.UnFinishListBean
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.viewmodel.study.TaskListViewModel
import com.lanvifen.flyparents.viewmodel.study.TaskListViewModelFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SituationListFragment : BaseFragment() {
    /**
     * Defaults to true until initData copies the argument. It decides which adapter is created,
     * which click events are tracked and which placeholder is shown.
     */
    private var isFinished : Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.situation_list_fragment
    }
    companion object {
        @JvmStatic
        fun newInstance(isFinished: Boolean, type: String): SituationListFragment
        {
            // The keys "type" and "isFinished" must match the ones initData reads.
            val fragment = SituationListFragment()
            val bundle = Bundle()
            bundle.putString("type",type)
            bundle.putBoolean("isFinished", isFinished)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewModel: TaskListViewModel

    private lateinit var mUnFinishAdapter: UnFinishedListAdapter
    private lateinit var mFinishAdapter: FinishedListAdapter
    /**
     * Set only in initData when arguments exist. If they are missing, it stays unassigned until
     * the first refresh or load-more reads it.
     */
    private lateinit var type : String

    override fun initData(context: Context) {
        arguments?.let {
            // A missing type string becomes an empty string, so the view model always receives a
            // non-null type.
            type = it.getString("type")?:""
            isFinished = it.getBoolean("isFinished")
        }

        view!!.findViewById<RecyclerView>(R.id.situation_list_rv).run {
            layoutManager =  LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // Both listeners read viewModel only when they fire. That happens after initListeners
        // assigns it, because the first refresh is started there by autoRefresh.
        view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.refresh(isFinished, type)
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).setOnLoadMoreListener(object : OnLoadMoreListener
        {
            override fun onLoadMore(it: RefreshLayout) {
                viewModel.loadMore(isFinished, type)
            }
        })
    }

    override fun initListeners(context: Context) {

        // 创建viewModel
        viewModel = ViewModelProviders.of(this, TaskListViewModelFactory(isFinished)).get(TaskListViewModel::class.java)

        // 初始化 Adapter
        if (isFinished) {
            mFinishAdapter = FinishedListAdapter()
            // Opens the common web page with the item's url. A type other than "hw", "train" or
            // "exam" is not tracked but still opens the page.
            mFinishAdapter.setOnItemClickListener { finishListBean: FinishListBean, _, position ->
                Logger.d(logTag, "UnFinishAdapter item click position = $position")
                val intent = Intent()
                intent.setClass(appContext, EkCommonWebAct::class.java)
                intent.putExtra("url", finishListBean.url)

                when(finishListBean.type){
                    "hw" -> ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completed",
                            arrayOf("hwClick","taskId"), arrayOf("1", finishListBean.id))
                    "train" -> ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completed",
                            arrayOf("trainClick","taskId"), arrayOf("1", finishListBean.id))
                    "exam" -> ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_completed",
                            arrayOf("specialClick","taskId"), arrayOf("1", finishListBean.id))
                }
                startActivity(intent)
            }
            view!!.findViewById<RecyclerView>(R.id.situation_list_rv).adapter = mFinishAdapter
        }
        else {
            // Only one of the two lateinit adapters is ever created. The other stays unassigned
            // for the whole life of this fragment.
            mUnFinishAdapter = UnFinishedListAdapter()
            mUnFinishAdapter.setOnItemClickListener { unFinishListBean: UnFinishListBean, _, position ->
                Logger.d(logTag, "UnFinishAdapter item click position = $position")
                val intent = Intent()
                intent.setClass(appContext, EkCommonWebAct::class.java)
                intent.putExtra("url", unFinishListBean.url)
                when(unFinishListBean.type){
                    "hw" -> ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_toBeCompleted",
                            arrayOf("hwClick","taskId"), arrayOf("1", unFinishListBean.id))
                    "train" -> ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_toBeCompleted",
                            arrayOf("trainClick", "taskId"), arrayOf("1", unFinishListBean.id))
                    "exam" -> ZhuGeUtil.getInstance().trackEventWithJson(appContext, "parent_learnSituation_toBeCompleted",
                            arrayOf("specialClick","taskId"), arrayOf("1", unFinishListBean.id))
                }
                startActivity(intent)
            }
            view!!.findViewById<RecyclerView>(R.id.situation_list_rv).adapter = mUnFinishAdapter
        }

        // autoRefresh ends up calling onRefresh and so viewModel.refresh. Its first page arrives
        // through the observers attached on the next line.
        view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).autoRefresh()
        observeViewModel()

    }

    /**
     * Observers are bound to the fragment's lifecycle. The view model must post only to the list
     * pair that matches isFinished, because the other pair's adapter was never assigned and
     * touching it would throw.
     */
    private fun observeViewModel()
    {
        //第一次加载成功
        viewModel.finishedList.observe(this, Observer {
            it?.let { data ->
                if (!isAdded) return@let
                // Ends the refresh animation and clears any earlier no-more-data state before the
                // items are replaced. A fresh first page therefore allows load-more again.
                showListView()
                mFinishAdapter.replaceItems(data)
                Logger.d(logTag, "initOrRefresh Finished Adapter item $it")
            }
        })
        viewModel.unFinishedList.observe(this, Observer {
            it?.let { it1 ->
                if (!isAdded) return@let
                showListView()
                mUnFinishAdapter.replaceItems(it1)
                Logger.d(logTag, "initOrRefresh UnFinished Adapter $it")
            }
        })

        //加载更多成功
        viewModel.finishedMoreList.observe(this, Observer {
            it?.let { data ->
                if (!isAdded) return@let
                // Stops the load-more footer animation before the next page is appended to the
                // existing items.
                view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).finishLoadMore()
                mFinishAdapter.appendItems(data)
                Logger.d(logTag, "Finished Adapter add data $it")
            }
        })
        viewModel.unFinishedMoreList.observe(this, Observer {
            it?.let { it1 ->
                if (!isAdded) return@let
                view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).finishLoadMore()
                mUnFinishAdapter.appendItems(it1)
                Logger.d(logTag, "UnFinished Adapter add data $it")
            }
        })

        //无更多内容
        viewModel.endFlag.observe(this, Observer {
            if (it == true) {
                // Finishes load-more after a 200 ms delay as a success with noMoreData set to
                // true. This keeps load-more off until showListView calls resetNoMoreData on the
                // next refresh.
                view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).finishLoadMore(200, true, true)
                ToastUtil.getInstance().show(appContext, "已经到底了")
            }
        })

        //空列表
        viewModel.emptyFlag.observe(this, Observer {
            // Hides the list and shows the no-data layout. A false or null value changes nothing.
            if (it == true) {
                showEmptyView()
            }
        })
        //拉取失败
        viewModel.errorLiveData.observe(this, Observer {
            it?.let {
                // An error can come from either a refresh or a load-more, so both animations are
                // stopped before the message is shown.
                view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).finishLoadMore()
                view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).finishRefresh()
                ToastUtil.getInstance().show(appContext, it)
            }
        })
    }

    private fun showListView()
    {
        view!!.findViewById<RecyclerView>(R.id.situation_list_rv).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.situation_list_ll_no_data).visibility = View.GONE
        // Finishes the refresh after a 200 ms delay as a success, without marking the list as
        // having no more data.
        view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).finishRefresh(200, true, false)
        view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).resetNoMoreData()
    }

    private fun showEmptyView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.situation_list_srl).finishRefresh()
        view!!.findViewById<RecyclerView>(R.id.situation_list_rv).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.situation_list_ll_no_data).visibility = View.VISIBLE
        // Only the to-be-completed list swaps in its own image and text. The completed list keeps
        // the placeholder defined in the layout.
        if(!isFinished) {
            view!!.findViewById<ImageView>(R.id.situation_list_iv_no_data).setImageResource(R.mipmap.ic_no_unfinished_situation)
            view!!.findViewById<TextView>(R.id.situation_list_tv_no_data).setText("您的孩子没有待完成的题目哦！")
        }
    }

    /**
     * Adds nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
