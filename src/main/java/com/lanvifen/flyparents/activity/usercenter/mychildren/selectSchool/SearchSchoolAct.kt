/*
 * School search screen: each change to the search field starts a search and switches the list
 * between results and stored history. A fresh search uses request code 100 and replaces the
 * results. Scrolling to load more uses code 101, sends mPage and appends rows. Both codes share
 * mSearchCallBack and the mPage counter. Tapping a result saves the area, the history entry and
 * the school to preferences, then returns the school's name and id to the caller through
 * setResult.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.SearchHistoryAdapter
import com.lanvifen.flyparents.adapter.SearchResultAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.entity.AreaBean
import com.lanvifen.flyparents.entity.SchoolBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.config.ApiUrls
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class SearchSchoolAct : NetWorkAct() {

    private val mResultAdapter = SearchResultAdapter()
    private val mHistoryAdapter = SearchHistoryAdapter()
    private lateinit var mInputManager: InputMethodManager
    /**
     * The next page for load-more to request, kept as a string. Each code-100 reply resets it to
     * "2", so the first load-more after a search asks for page 2.
     */
    private var mPage = "1"

    //搜索
    private val mActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            // IME_NULL covers the Enter key as well as the search action. The event is consumed
            // only for a non-empty keyword; otherwise false lets the editor handle it as usual.
            EditorInfo.IME_NULL, EditorInfo.IME_ACTION_SEARCH -> {
                val keyword = findViewById<EditText>(R.id.search_school_et).text.toString().trim()
                if (keyword.length > 0) {
                    searchSchool(keyword)
                    mInputManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.search_school_et).windowToken, 0)
                    return@OnEditorActionListener true
                }
            }
        }
        false
    }
    /**
     * Runs after every edit, so each keystroke with text sends a new search request.
     */
    private val mTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            val inputText = s.toString().trim()
            if (inputText.length > 0) {
                //有输入 显示x和搜索后的recycle
                findViewById<ImageView>(R.id.image_delete).visibility = View.VISIBLE
                // The list may be showing history, so the result adapter is put back before the
                // search.
                findViewById<RecyclerView>(R.id.search_rv).adapter = mResultAdapter
                //把keyword传向adapter并搜索
                searchSchool(inputText)
            } else { //输入框中没文字 无输入 或者删除后为空  展示历史和图标
                //输入框中没内容时获取历史记录中的数据
                findViewById<ImageView>(R.id.image_delete).visibility = View.GONE
                // The jump row is shown only by searchSchool, so it is hidden again when the field
                // empties.
                findViewById<LinearLayout>(R.id.jump_to_select_school_ll).visibility = View.GONE
                val history = SharePrenceUtil.getSearchHistoryData(this@SearchSchoolAct)
                if (history.isNotEmpty()) findViewById<TextView>(R.id.search_history_tv).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.search_rv).adapter = mHistoryAdapter
                // History is not paged. Load-more stays off until the next code-100 reply turns it
                // back on.
                findViewById<SmartRefreshLayout>(R.id.search_refresh).setEnableLoadMore(false)
                mHistoryAdapter.replaceData(history)
            }
        }
    }


    /**
     * Shared handler for both request codes. The where argument tells a fresh search (100) from a
     * load-more page (101).
     */
    private val mSearchCallBack: NetWorkAct.RequestCallback = object : NetWorkAct.RequestCallback {

        override fun onReqSuccess(result: String, where: Int) {
            // A reply that arrives after the field was cleared is ignored, so the history list is
            // not replaced by late results.
            if (findViewById<EditText>(R.id.search_school_et).text.toString().trim() != "") {
                try {
                    val schoolList = JsonBuilder.toObjectArray(result, SchoolBean::class.java)
                    //输入框中有内容，且数据返回成功
                    when (where) {
                        // This is a fresh search. resetNoMoreData clears any end-of-list state
                        // left over from the previous keyword before load-more is enabled again.
                        100 -> {
                            mPage = "2"
                            findViewById<SmartRefreshLayout>(R.id.search_refresh).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.search_refresh).resetNoMoreData()
                            findViewById<SmartRefreshLayout>(R.id.search_refresh).setEnableLoadMore(true)
                            mResultAdapter.setData(schoolList)
                        }
                        // finishLoadMore(delay, success, noMoreData): an empty page ends the
                        // spinner after 200 ms and marks the list as complete, so no further
                        // load-more fires.
                        101 -> if (schoolList.isEmpty()) {
                            findViewById<SmartRefreshLayout>(R.id.search_refresh).finishLoadMore(200, true, true)
                            ToastUtil.getInstance().show(applicationContext, "已经到底啦")
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.search_refresh).finishLoadMore(200, true, false)
                            // The page counts up only when rows came back, for example "2" becomes
                            // "3". An empty or failed page leaves it unchanged.
                            mPage = (mPage.toInt().plus(1)).toString()
                            mResultAdapter.setData(schoolList, true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure on a load-more still stops the spinner, marked as failed.
                    if (where == 101) findViewById<SmartRefreshLayout>(R.id.search_refresh).finishLoadMore(200, false, false)
                }
            }
        }

        override fun onReqFailure(errorCode: Int, result: String?, where: Int) {
            // Runs for both request codes. It marks load-more as failed and also sets the
            // no-more-data flag.
            findViewById<SmartRefreshLayout>(R.id.search_refresh).finishLoadMore(200, false, true)
            HttpUtils.showFailureResult(this@SearchSchoolAct, result)
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_search_school
    }

    /**
     * initEvents registers listeners before setupData fills the history list and sets
     * mInputManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initEvents()
        setupData()
    }


    private fun initViews() {
        setTitle()
        findViewById<EditText>(R.id.search_school_et).requestFocus()
        findViewById<TextView>(R.id.search_history_tv).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.search_rv).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setTitle() {
        mImmersionBar.titleBar(R.id.search_top_rl).statusBarDarkFont(true, 0.5f).init()
    }

    private fun initEvents() {
        findViewById<ImageView>(R.id.search_top_left_iv).setOnClickListener {
            finish()
        }
        //实现软件盘的搜索监听
        findViewById<EditText>(R.id.search_school_et).setOnEditorActionListener(mActionListener)
        findViewById<EditText>(R.id.search_school_et).addTextChangedListener(mTextWatch)
        //清除图标
        findViewById<ImageView>(R.id.image_delete).setOnClickListener(View.OnClickListener { findViewById<EditText>(R.id.search_school_et).setText("") })
        //跳转到选择学校页面
        findViewById<LinearLayout>(R.id.jump_to_select_school_ll).setOnClickListener {
            // Sets a static flag on SelectSchoolAct and closes this screen without calling
            // setResult.
            SelectSchoolAct.isShowSelect = true
            finish()
        }
        // The area, history entry and school are saved before the result is returned, so they
        // persist even if the caller ignores the intent.
        mResultAdapter.setOnItemClickListener { schoolBean: SchoolBean, _: View, _: Int ->
            //处理 选中数据 传向我的孩子
            val areaBean = AreaBean(
                schoolBean.county_id, schoolBean.county_name,
                schoolBean.city_id, schoolBean.province_id, schoolBean.province_name, schoolBean.city_name
            )

            //保存选中地区
            SharePrenceUtil.setPickArea(this@SearchSchoolAct, areaBean)
            //保存历史记录
            SharePrenceUtil.setSearchHistoryData(this@SearchSchoolAct, schoolBean.name, false)

            //保存选中学校
            SharePrenceUtil.setPickSchool(applicationContext, schoolBean.name, schoolBean.school_id)
            // The caller reads the extras "schoolName" and "schoolId" from the RESULT_OK intent.
            val intent = Intent()
            intent.putExtra("schoolName", schoolBean.name)
            intent.putExtra("schoolId", schoolBean.school_id)
            setResult(RESULT_OK, intent)
            finish()
        }
        mHistoryAdapter.setOnItemClickListener { history: String, _: View, _: Int ->
            findViewById<EditText>(R.id.search_school_et).setText(history)
            //按历史记录搜索
            searchSchool(history)
        }
        // Pull-to-refresh is never used here. Only load-more matters, and it is switched on by a
        // successful search.
        findViewById<SmartRefreshLayout>(R.id.search_refresh).setEnableRefresh(false)
        //关闭加载更多
        findViewById<SmartRefreshLayout>(R.id.search_refresh).setEnableLoadMore(false)
        //加载更多监听
        findViewById<SmartRefreshLayout>(R.id.search_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the page held in mPage. The callback advances it only once that page
                // arrives with rows.
                loadMoreData(mPage)
            }
        })
        // Same search as the keyboard action, but the keyboard is left open.
        findViewById<ImageView>(R.id.search_iv).setOnClickListener {
            val keyword: String = findViewById<EditText>(R.id.search_school_et).text.toString().trim()
            if (keyword.length > 0) {
                searchSchool(keyword)
            }
        }
    }

    /**
     * The starting view is the history list. Its header appears only when at least one entry is
     * stored.
     */
    private fun setupData() {
        //获取历史数据，如果有显示搜索历史
        val history = SharePrenceUtil.getSearchHistoryData(this@SearchSchoolAct)
        findViewById<RecyclerView>(R.id.search_rv).adapter = mHistoryAdapter
        findViewById<RecyclerView>(R.id.search_rv).setHasFixedSize(true)
        //adapter的唯一数据 设置为历史记录数据
        mHistoryAdapter.replaceData(history)
        if (history.isNotEmpty()) {
            findViewById<TextView>(R.id.search_history_tv).visibility = View.VISIBLE
        }
        // mInputManager is lateinit and assigned last in onCreate. It is read only in
        // mActionListener, which runs on user input after onCreate has finished.
        mInputManager = this@SearchSchoolAct.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * The keyword is re-read from the field instead of being stored from the last search. Code 101
     * sends the result to the append branch of mSearchCallBack.
     */
    private fun loadMoreData(page: String) {
        reqPostParams(
            ApiUrls.REQ_SEARCHSCHOOL, arrayOf("schoolName", "page"),
            arrayOf(findViewById<EditText>(R.id.search_school_et).text.toString().trim(), page),
            101, mSearchCallBack, true, false
        )
    }

    /**
     * The anonymous callback delegates to mSearchCallBack and overrides only onReqSuccess, so
     * failures go straight to the shared handler. For example, if "ab" is typed and then "abc", a
     * late reply for "ab" is discarded because the field now reads "abc".
     */
    private fun searchSchool(inputText: String) {
        reqPostParams(
            ApiUrls.REQ_SEARCHSCHOOL, arrayOf("schoolName"),
            arrayOf(inputText), 100, object : NetWorkAct.RequestCallback by mSearchCallBack {
                // A reply for a keyword that is no longer in the field is dropped.
                override fun onReqSuccess(result: String, where: Int) {
                    if (inputText == findViewById<EditText>(R.id.search_school_et).text.toString().trim()) {
                        mSearchCallBack.onReqSuccess(result, where)
                    }
                }
            }, true, false
        )
        //把关键字传给adapter
        mResultAdapter.setKeyWords(inputText)
        // Runs right after the request is sent, without waiting for the reply: the jump row shows
        // and the history header hides.
        findViewById<LinearLayout>(R.id.jump_to_select_school_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.search_history_tv).visibility = View.INVISIBLE
    }
}
