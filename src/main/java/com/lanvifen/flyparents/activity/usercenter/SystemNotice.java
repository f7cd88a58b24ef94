/*
 * Shows the current user's system notices in a pull-to-refresh list, filled both from the server
 * and from a locally saved copy. Each time the activity starts, fillDate posts a request for the
 * first stored student and queues a cache read. Both answers arrive as messages on mHandler, which
 * parses the JSON, gives sysLists to the adapter and ends the refresh indicator. Pulling down
 * repeats that request, and pulling up asks for notices older than the last one shown and appends
 * them.
 */
package com.lanvifen.flyparents.activity.usercenter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.db.StudentDao;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.SystemMessageBean;
import com.lanvifen.flyparents.utils.ArrayListAdapter;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */

@SuppressWarnings("ALL")
public class SystemNotice extends BaseActivity {
    /**
     * Replaced as a whole by each successful refresh or cache read, and its last element supplies
     * the ctime cursor for loading more.
     */
    private ArrayList<SystemMessageBean> sysLists;//系统消息集合

    @BindView(R.id.lv_system_notice)
    PullToRefreshListView systemNoticeListView;

    private ArrayListAdapter<SystemMessageBean> adapter;

    /**
     * Read once in onCreate and sent as the "uid" parameter of both requests; it is also part of
     * the bubble-count key.
     */
    private String uid;//UID
    /**
     * Only the first entry is used, as the "stid" parameter, and both requests call get(0), so an
     * empty student table throws there.
     */
    private List<Student> stuLists;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_system_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and the first fillDate, since both requests send uid.
        uid = SharePrenceUtil.getUserBean(getApplicationContext()).getUid();
        sysLists = new ArrayList<>();
        StudentDao studentDao = new StudentDao(getApplicationContext());
        stuLists = new ArrayList<>();
        stuLists = studentDao.getStudents();
        // Each row is drawn from the activity's sysLists by position.
        adapter = new ArrayListAdapter<SystemMessageBean>(getApplicationContext()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                View view;
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.system_notice_item, null);
                    holder.contentView = (TextView) view.findViewById(R.id.tv_system_content);
                    holder.timeView = (TextView) view.findViewById(R.id.tv_system_time);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    view = convertView;
                }
                SystemMessageBean systemMessageBean = sysLists.get(position);
                // ctime holds seconds as a decimal string, and multiplying by 1000 gives the
                // milliseconds getFormatDate takes, so "1500000000" becomes 1500000000000. A ctime
                // that is not a number throws NumberFormatException here.
                holder.timeView.setText(GetSimpleDateTime.getFormatDate(Long.parseLong(systemMessageBean.getCtime()) * 1000));
                holder.contentView.setTextColor(getResources().getColor(R.color.sys_words));
                holder.contentView.setText(systemMessageBean.getContent());
                return view;
            }
        };
        initView();
        // Sets the stored bubble count to 0 when the screen opens, under the key "2" + uid; for
        // uid "15" the key is "215".
        SharePrenceUtil.setBubbles(getApplicationContext(), "2" + uid, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is attached again on every resume, and it already exists from onCreate.
        systemNoticeListView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the notices are
        // requested again each time the screen becomes visible.
        fillDate();
    }

    /**
     * 请求服务器数据
     */
    private void fillDate() {
        // With no network only the cache read below runs, and unlike pullUpGetData no 178 toast is
        // sent.
        if (NetUtil.checkNetWork(getApplicationContext())) {
            String url = ApiUrls.SYSTEM_NOTICE;
            String spUid = stuLists.get(0).getUid();
            // The reply comes back on mHandler as message 174, with the body string in obj.
            HttpUtils.getDataByNetPost(getApplicationContext(), mHandler, url, new String[]{"uid", "stid"},
                    new String[]{uid, spUid}, 174);
        }
        // Sent whether or not the network check passed, so the saved copy is read on every
        // fillDate.
        mHandler.obtainMessage(176).sendToTarget();
    }

    /**
     * 初始化
     */
    private void initView() {
        setTitle();
        // 设置刷新模式
        systemNoticeListView.setMode(PullToRefreshBase.Mode.BOTH);
        // A header pull reloads the first page, and a footer pull loads older items.
        systemNoticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both branches also start a RefreshTask, which calls onRefreshComplete() after two seconds
                // whether or not a response has arrived.
                if (refreshView.isShownHeader()) {
                    new RefreshTask().execute();
                    fillDate();
                } else if (refreshView.isShownFooter()) {
                    new RefreshTask().execute();
                    // Loading more needs the last item's ctime, so when nothing is shown the
                    // footer pull just ends at once.
                    if (sysLists == null || sysLists.isEmpty()) {
                        systemNoticeListView.onRefreshComplete();
                    } else {
                        pullUpGetData();
                    }
                }
            }
        });
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(final View view) {
        finish();
    }

    protected void pullUpGetData() {
        if (NetUtil.checkNetWork(getApplicationContext())) {
            String url = ApiUrls.SYSTEM_NOTICE_MORE;
            String stuId = stuLists.get(0).getUid();
            // The oldest item shown is the cursor: with 10 items, sysLists.get(9) supplies ctime.
            // The server reply is then appended as message 175.
            String ctime = sysLists.get(sysLists.size() - 1).getCtime();
            try {
                HttpUtils.getDataByNetPost(getApplicationContext(), mHandler, url, new String[]{"uid", "stid", "ctime"},
                        new String[]{uid, stuId, ctime}, 175);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mHandler.obtainMessage(178).sendToTarget();
        }
    }

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, "系统通知");
    }

    /**
     * Message codes: 174 refresh result, 175 load-more result, 176 local cache read, 178 no
     * network, 3 load failure. Each ends with systemNoticeListView.onRefreshComplete().
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 174:
                    systemNoticeListView.onRefreshComplete();
                    String systemStrJO = (String) msg.obj;
                    boolean systemFlag = HttpUtils.isRigth(systemStrJO);
                    if (systemFlag) {
                        // A successful refresh replaces the list instead of merging into it, so
                        // pages loaded earlier drop away.
                        sysLists = JsonUtil.getSystemMessage(SystemNotice.this, systemStrJO);
                        adapter.setList(sysLists);
                    } else {
                        HttpUtils.showError(systemStrJO, getApplicationContext());
                    }
                    break;
                case 176://读取本地数据
                    String mess = SharePrenceUtil.getNoticeMess(getApplicationContext());
                    // The size check keeps the cached text from replacing a list that a 174 reply
                    // has already filled.
                    if (mess != null && sysLists != null && sysLists.size() == 0) {
                        sysLists = JsonUtil.getSystemMessage(SystemNotice.this, mess);
                        adapter.setList(sysLists);
                    }
                    systemNoticeListView.onRefreshComplete();
                    break;
                case 178://无网给提示
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
                    systemNoticeListView.onRefreshComplete();
                    break;
                case 175:// 上拉加载更多
                    systemNoticeListView.onRefreshComplete();
                    String systemStrJArray = (String) msg.obj;
                    // isRigth judges from the reply text whether it succeeded; on failure
                    // showError reports it and the list stays as it was.
                    boolean sysFlag = HttpUtils.isRigth(systemStrJArray);
                    if (sysFlag) {
                        ArrayList<SystemMessageBean> sysListsNew = JsonUtil
                                .getSystemMessage(SystemNotice.this, systemStrJArray);
                        adapter.addListsLast(sysListsNew);
                    } else {
                        HttpUtils.showError(systemStrJArray, getApplicationContext());
                    }
                    break;
                case 3:// 加载失败
                    ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
                    systemNoticeListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 延时两秒后结束刷新状态
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Runs on a background thread, so the two-second wait does not block the UI, and
                // onPostExecute then runs on the main thread.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            //与下来刷新配合
            systemNoticeListView.onRefreshComplete();
        }
    }


    /**
     * Holds the two text views of one row, tagged on the inflated view, so getView can refill a
     * reused row without calling findViewById.
     */
    class ViewHolder {
        TextView contentView;
        TextView timeView;

    }
}
