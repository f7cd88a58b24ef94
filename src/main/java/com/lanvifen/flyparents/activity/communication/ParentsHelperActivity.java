/*
 * Shows the parent-help conversation as a pull-to-refresh list. On create it shows the cached JSON
 * copy from shared preferences, then requests the list with code 221. That result replaces the
 * list, scrolls to the last item and rewrites the cache. Pulling down requests with the first
 * item's id and sortMethod "down" under code 208, and those results are prepended. A
 * "PARENTSHELPER_UPDATE" broadcast repeats the 221 request while the activity lives. onStop writes
 * the last message into the stored conversation summary, zeroes its unread count and broadcasts
 * the change.
 */
package com.lanvifen.flyparents.activity.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.constants.AnalyticsEvents;
import com.lanvifen.flyparents.constants.ApiUrls;
import com.lanvifen.flyparents.adapter.ParentHelpAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.ConversitionBean;
import com.lanvifen.flyparents.entity.ParentHelpBean;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.http.JsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 家长帮助发现，问题聊天
 */

public class ParentsHelperActivity extends NetWorkAct implements NetWorkAct.RequestCallback {
    private List<ParentHelpBean> parentLists;
    @BindView(R.id.parents_helper_lv)
    PullToRefreshListView parents_helper_lv;
    private ParentHelpAdapter mAdapter;
    /**
     * Registered in onCreate through broadcastBind and unregistered in onDestroy, so these
     * refreshes happen only while the activity exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PARENTSHELPER_UPDATE")) {
                /**
                 * 请求协议，刷新列表的数
                 */
                reqGetParams(ApiUrls.PARENT_HELPER_URL, new String[]{"id", "sortMethod"}, new String[]{"0", "up"}, 221, ParentsHelperActivity.this, true, true);

            }
        }
    };

    private void broadcastBind() {
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("PARENTSHELPER_UPDATE");
        mContext.registerReceiver(receiver, broadcastFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //友盟
        MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.PARENTS_HELPER_VIEW);
        sendBroadcast(ApiUrls.PARENTS_HELPER_ACTION);
        setupData();
        broadcastBind();
    }

    protected void setupData() {
        // The handler is given to the adapter. Message 213 carries a URL string in obj and opens
        // ParentHelperWebActivity with "ishtml" set to "1".
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 213:
                        String url = (String) msg.obj;
                        Intent intent = new Intent(ParentsHelperActivity.this, ParentHelperWebActivity.class);
                        intent.putExtra("ishtml", "1");
                        intent.putExtra("url", url);
                        ParentsHelperActivity.this.startActivity(intent);
                        break;

                }

            }
        };
        // initFlush needs mHandler for the adapter, so the handler is created first. The request
        // comes last, so cached items are on screen before the result arrives.
        setTitle();
        initFlush();
        //先加载后台获取的信息，给出对应的默认值
        reqGetParams(ApiUrls.PARENT_HELPER_URL, new String[]{"id", "sortMethod"}, new String[]{"0", "up"}, 221, ParentsHelperActivity.this, true, true);

    }

    private void initFlush() {
        //从sprence中拿缓存数据
        String spStr = SharePrenceUtil.getCustomStr(getApplicationContext(), "sp_parent_helps");
        // With no cache, parentLists stays null until the first 221 result.
        if (spStr != null) {
            parentLists = JsonUtil.getParentHelper(spStr);
        }
        mAdapter = new ParentHelpAdapter(getApplicationContext(), mHandler);
        // Refresh is only possible by pulling from the top.
        parents_helper_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        parents_helper_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void a(PullToRefreshBase refreshView) {
                try {
                    // An empty list has no first id to page from, so the pull indicator is simply
                    // ended after 1000 ms by the same j() call used after each request.
                    if (parentLists == null || parentLists.isEmpty()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parents_helper_lv.j();

                            }
                        }, 1000);
                    } else {
                        // Pages from the id of item 0, under request code 208.
                        reqGetParams(ApiUrls.PARENT_HELPER_URL, new String[]{"id", "sortMethod"}, new String[]{parentLists.get(0).getId(), "down"}, 208, ParentsHelperActivity.this, true, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void b(PullToRefreshBase refreshView) {

            }
        });
        mAdapter.setBeans(parentLists);
        parents_helper_lv.setAdapter(mAdapter);
        //首次加载，先设置到最后一条
        if (parentLists != null && !parentLists.isEmpty()) {
            ListView lv = parents_helper_lv.getRefreshableView();
            // For example, 12 cached items select index 11, the last row.
            lv.setSelection(parentLists.size() - 1);
        }
    }

    private void setTitle() {
        settitleBG(getResources().getColor(R.color.color_ffffff));
        setLeftIC(true, R.drawable.selector_all_list_return_img);
        setText1(true, R.string.parents_helper_str);
        setTextColor(R.color.color_47555f);
        //状态栏 初始化
        mImmersionBar.statusBarView(R.id.top_bar)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color)
                .navigationBarEnable(false)
                .init();
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //最后一条信息更新到sprence中，未读数清零
        if (parentLists != null && parentLists.size() > 0) {
            ConversitionBean conversitionBean = JsonUtil.getParentObject(SharePrenceUtil.getParentHelpStr(getApplicationContext()));
            ParentHelpBean mbean = parentLists.get(parentLists.size() - 1);
            if (mbean != null && conversitionBean != null) {
                // The item's time is converted from seconds to milliseconds, with 0L as the
                // fallback: "1500" becomes 1500000.
                conversitionBean.setReceivedTime(DataUtils.convertToLong(mbean.getTime(), 0L) * 1000L);
                conversitionBean.setContent(mbean.getData());
                conversitionBean.setUnreadMessageCount(0);
            }
            // The summary is saved back as JSON. Then the push counter stored under "jzxzs" is set
            // to 0 and the action is broadcast.
            SharePrenceUtil.setParentHelpStr(getApplicationContext(), JsonBuilder.toJsonString(conversitionBean));
            //重置家长帮助的推送数量并发送广播
            SharePrenceUtil.setPushNumber(ParentsHelperActivity.this, "jzxzs", 0);
            sendBroadcast(ApiUrls.PARENTS_HELPER_ACTION);
        }

    }

    @Override
    public void onReqSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 208:
                //下拉获取更多
                Logger.e("onSuccess", "result============================>" + result);
                try {
                    // The indicator is ended before parsing, so it closes even if parsing throws.
                    parents_helper_lv.j();
                    List<ParentHelpBean> moreLists = JsonUtil.getParentHelper(result);
                    if (moreLists != null && !moreLists.isEmpty()) {
                        // 208 is only requested while parentLists is non-empty, so the list exists
                        // here. For example, 5 new items ahead of 20 give 25, with the old first
                        // item now at index 5.
                        parentLists.addAll(0, moreLists);
                        mAdapter.setBeans(parentLists);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 221:
                //请求到数据，然后更新数据后，刷新并且滚动到底部，然后并且更新缓存数据
                try {
                    Logger.e("helper", "result===========================>" + result);
                    parents_helper_lv.j();
                    List<ParentHelpBean> updateLists = JsonUtil.getParentHelper(result);
                    if (updateLists != null && !updateLists.isEmpty()) {
                        // The list is replaced wholesale, not merged. An empty or unparseable
                        // result leaves both the current list and the cache untouched.
                        parentLists = updateLists;
                        mAdapter.setBeans(parentLists);
                        mAdapter.notifyDataSetChanged();
                        ((ListView) parents_helper_lv.getRefreshableView()).setSelection(parentLists.size() - 1);
                        //更新sprence中缓存的数据
                        SharePrenceUtil.setCustomStr(getApplicationContext(), "sp_parent_helps", result);

                    }
                } catch (Exception e) {
                    Logger.e("onSuccess", "e=======================>" + e.toString());
                }
                break;

        }
    }

    @Override
    public void onReqFailure(int errorType, String result, int requestCode) {
        // The field is null once the view binding has been cleared, so it is checked before use.
        if (parents_helper_lv != null)
            parents_helper_lv.j();
        HttpUtils.showFailureResult(getApplicationContext(), result);

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_parents_helper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in broadcastBind.
        unregisterReceiver(receiver);
    }
}
