/*
 * Shows a pull-to-refresh list of school notices fetched from the server one page at a time, and
 * opens a notice's detail screen when a row is tapped. Requests go through the inherited
 * reqPostParams, and each response comes back to onReqSuccess or onReqFailure with a request code:
 * 206 replaces the list with page 1, 212 appends the next page, and 207 carries one notice's
 * details. The page field tracks the last page shown. The noticeList field is shared by the click
 * handler, the response handler and the adapter, so a row can be opened only after a list response
 * has filled it. Each list response is also stored through SharePrenceUtil under the key
 * notice_list.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.adapter.SchoolNoticeAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.NoticeInfoDataBean;
import com.lanvifen.flyparents.entity.SchoolNoticeBean;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.http.JsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SchoolNoticeActivity extends NetWorkAct implements
        NetWorkAct.RequestCallback {
    @BindView(R.id.school_notice_lv)
    PullToRefreshListView listview;
    private SchoolNoticeAdapter adapter;
    /**
     * Last page shown. Pull-down resets it to 1, and it advances only when a load-more response
     * brings back at least one item, so an empty or failed load-more is retried with the same
     * number.
     */
    private int page = 1;
    /**
     * Notices shown, in response order. Each 206 response replaces this list and each 212 response
     * extends it.
     */
    private List<SchoolNoticeBean> noticeList;
    @BindView(R.id.no_notice_rl)
    RelativeLayout no_notice_rl;
    @BindView(R.id.again_load_view)
    View again_load_view;

    @Override
    protected int setLayoutId() {
        return R.layout.school_notice_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
    }

    /**
     * Sets up the title bar and requests page 1 if the network check passes, otherwise shows the
     * retry view. It then builds the adapter and the list's refresh and click listeners.
     */
    protected void setupData() {
        setTitle();
        // Without a connection no request is sent and only the retry view is shown; tapping it
        // calls againLoad.
        if (NetUtil.checkNetWork(getApplicationContext())) {
            again_load_view.setVisibility(View.GONE);
            // Request code 206 routes the response to the branch of onReqSuccess that replaces the
            // whole list.
            this.reqPostParams(ApiUrls.NOTICE_LIST_URL, new String[]{"page"},
                    new String[]{page + ""},
                    206, this, true, true);
        } else {
            again_load_view.setVisibility(View.VISIBLE);
        }
        adapter = new SchoolNoticeAdapter(mContext);
        initRefreshListView();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The guard ignores taps made before any list response arrives. Because of the
                // one-position shift, tapping the first notice (position 1) reads index 0.
                if (noticeList != null && !noticeList.isEmpty()) {
                    // the list view's header takes position 0
                    SchoolNoticeActivity.this.reqPostParams(
                            ApiUrls.NOTICE_INFO_URL,
                            new String[]{"noticeId"},
                            new String[]{noticeList.get(position - 1).getId()},
                            207, SchoolNoticeActivity.this,
                            true, true);
                    // Marks the notice read in memory right away, before the detail response
                    // arrives; the 207 branch then stores the whole list, so the stored copy keeps
                    // the flag.
                    noticeList.get(position - 1).setIs_read("1");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化listview
     */
    private void initRefreshListView() {
        listview.setScrollingWhileRefreshingEnabled(true);
        // BOTH lets the user pull down to reload page 1 and pull up to load the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setFocusableInTouchMode(true);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After this reset a later pull-up asks for page 2 again, even if more pages had
                // been loaded before.
                page = 1;
                SchoolNoticeActivity.this.reqPostParams(
                        ApiUrls.NOTICE_LIST_URL,
                        new String[]{"page"},
                        new String[]{page + ""},
                        206, SchoolNoticeActivity.this,
                        true, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                SchoolNoticeActivity.this.reqPostParams(
                        ApiUrls.NOTICE_LIST_URL,
                        new String[]{"page"},
                        new String[]{(page + 1) + ""},
                        212, SchoolNoticeActivity.this,
                        true, true);
            }
        });
    }

    @OnClick(R.id.again_load)
    public void againLoad(View v) {
        // Sends page "1" and leaves the page field as it is; the 206 branch then replaces the list
        // and hides the retry view.
        SchoolNoticeActivity.this.reqPostParams(
                ApiUrls.NOTICE_LIST_URL,
                new String[]{"page"},
                new String[]{"1"},
                206, SchoolNoticeActivity.this,
                true, true);
    }

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.school_notice);
        mImmersionBar.statusBarView(R.id.top_bar).navigationBarEnable(false).init();
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        finish();
    }

    @Override
    public void onReqSuccess(String result, int reqcode) {
        switch (reqcode) {
            case 206://学校通知列表
                try {
                    // Ends the refresh spinner first, so the list leaves its refreshing state even
                    // if parsing below throws.
                    listview.onRefreshComplete();
                    again_load_view.setVisibility(View.GONE);
                    Logger.e("学校通知列表", "result---------------》" + result);
                    // The raw response is stored under notice_list before it is parsed.
                    SharePrenceUtil.savaJsonInfo(mContext, "notice_list", result);
                    noticeList = JsonUtil.getNoticeList(result);
                    Logger.e("学校通知列表", "noticeList.size---------------》" + noticeList.size());
                    // With no items, the empty-state panel is shown and the adapter is not given
                    // new data.
                    if (noticeList != null && noticeList.size() > 0) {
                        no_notice_rl.setVisibility(View.GONE);
                        adapter.setData(noticeList);
                        // The adapter is set again on every 206 response, so the list view always
                        // shows the adapter holding the new data.
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        no_notice_rl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 212://加载更多
                try {
                    listview.onRefreshComplete();
                    Logger.e("学校通知列表", "result-------add--------》" + result);
                    SharePrenceUtil.savaJsonInfo(mContext, "notice_list", result);
                    List<SchoolNoticeBean> tlist = JsonUtil.getNoticeList(result);
                    // An empty page changes neither page nor the list, so pulling up past the last
                    // page adds nothing.
                    if (tlist != null && tlist.size() > 0) {
                        // Page advances only here, which keeps it equal to the last page actually
                        // appended.
                        page++;
                        noticeList.addAll(tlist);
                        adapter.setData(noticeList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 207://学校通知列表详情
                try {
                    Logger.e("学校通知列表详情", "result-------------》" + result);
                    SharePrenceUtil.savaJsonInfo(mContext, "notice_info", result);
                    // Only the first parsed entry is used. It goes to SchoolNoticeInfoActivity as
                    // the extra noticeinfo, which that screen reads back as a Serializable in
                    // setupData.
                    NoticeInfoDataBean infobean = JsonUtil.getNoticeInfo(result).get(0);
                    Intent intent = new Intent(this, SchoolNoticeInfoActivity.class);
                    intent.putExtra("noticeinfo", infobean);
                    this.startActivity(intent);
                    // Overwrites the stored notice_list with the in-memory list, so the stored
                    // copy keeps the read flag set in the click handler.
                    SharePrenceUtil.savaJsonInfo(mContext, "notice_list", JsonBuilder.toJsonString(noticeList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    @Override
    public void onReqFailure(int code, String msg, int reqcode) {
        // Stops any pull-to-refresh in progress so the spinner also ends on failure, then shows
        // the message through HttpUtils.
        if (listview != null) {
            listview.onRefreshComplete();
        }
        HttpUtils.showFailureResult(mContext, msg);
    }
}
