/*
 * Shows a class photo album in a pull-to-refresh list for the user id passed in the launching
 * intent. setupData creates the Handler first, because the network helper replies through it. It
 * then requests the first page with lasttime "0" and, without waiting, fills the adapter from the
 * JSON cached under "classphotojsoninfo" plus the uid. Reply 102 replaces the list and rewrites
 * that cache; reply 103 appends a page fetched with the last item's lasttimes as cursor. Message 3
 * only stops the spinner when there is no network. A header pull reloads, and a footer pull loads
 * more only when the list is not empty.
 */
package com.lanvifen.flyparents.activity.found;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.adapter.ClassPhotoAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.ClassPhoto;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 
 * 备注:班级相册界面
 * 
 */
public class ClassTrendsClassPhotoActivity extends NetWorkAct {

	/** 班级相册列表 */
	private List<ClassPhoto> mClassPhotos;
	/** 适配器 */
	private ClassPhotoAdapter adapter;
	/** 上拉刷新下拉加载控件 */
	@BindView(R.id.class_photo_pull)
	PullToRefreshListView class_photo_pull;
	/** 用户id */
	private String muid;
	/**
	 * Handles replies on the thread that created it; built before any request is made, since
	 * GetNetDate passes it on.
	 */
	private Handler mHandler;
	/**
	 * Set once in setupData and reused for both reload and load-more requests.
	 */
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupData();
	}
	/**
	 * The order matters: the handler, then the title, then the request and the cached data, then
	 * adapter and listener setup.
	 */
	protected void setupData() {
		// 消息处理
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String string = "";
				switch (msg.what) {
					// Result of a full reload: the JSON is saved as the new cache and replaces the
					// whole list.
					case 102://上拉刷新
						string = (String) msg.obj;
						class_photo_pull.onRefreshComplete();
						if (HttpUtils.isRigth(string)) {
							SharePrenceUtil.savaJsonInfo(ClassTrendsClassPhotoActivity.this, "classphotojsoninfo"+muid, string);
							mClassPhotos = JsonUtil.paserClassPhotoDate(
									ClassTrendsClassPhotoActivity.this, string);
							adapter.setPhotos(mClassPhotos);
							adapter.notifyDataSetChanged();
						} else {
							HttpUtils.showError(string, ClassTrendsClassPhotoActivity.this);
						}
						break;
					case 103://下拉加载
						string = (String) msg.obj;
						class_photo_pull.onRefreshComplete();
						if (HttpUtils.isRigth(string)) {
							List<ClassPhoto> mlist = JsonUtil
									.paserClassPhotoDate(
											ClassTrendsClassPhotoActivity.this,
											string);
							  // Appends to the same list object the adapter holds, so
							  // notifyDataSetChanged is enough to show the new rows.
							  mClassPhotos.addAll(mlist);
							adapter.notifyDataSetChanged();
							// An empty page means the end of the album, shown as a "no more data"
							// toast.
							if (mlist == null || mlist.isEmpty()) {
								ToastUtil.getInstance().show(
										getApplicationContext(),
										R.string.no_more_datas);
							}
						} else {
							HttpUtils.showError(string, ClassTrendsClassPhotoActivity.this);
						}
						break;
					// Queued by GetNetDate when offline, so it runs only after setupData returns
					// and the list exists.
					case 3:
						class_photo_pull.onRefreshComplete();
						break;

					default:
						break;
				}
			}
		};

		setTitle();

		Intent intent = getIntent();
		// This uid is sent as the "sid" parameter and also makes the cache key per user.
		muid = intent.getStringExtra("uid");
		//获取数据
		path=ApiUrls.CLASS_PHOTO_URL;
		GetNetDate(path, muid, "0", 102);

		//获取本地缓存数据
		mClassPhotos = JsonUtil
				.paserClassPhotoDate(
						this,
						SharePrenceUtil.getJsonInfo(this,
								"classphotojsoninfo" + muid));
		// The adapter starts on the cached list; a 102 reply swaps in a new list through
		// setPhotos.
		adapter = new ClassPhotoAdapter(mClassPhotos, this);
		//更新数据
		adapter.setPhotos(mClassPhotos);

		class_photo_pull.setAdapter(adapter);
		// BOTH turns on the header pull (reload) and the footer pull (load more).
		class_photo_pull.setMode(PullToRefreshBase.Mode.BOTH);
		class_photo_pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isShownHeader()) {//上拉刷新
					RefreshUp();
				} else if (refreshView.isShownFooter()) {//下拉加载
					// Load more needs a last item for its cursor; with an empty list the spinner
					// is just stopped so it does not hang.
					if (mClassPhotos.size()>0) {//有数据
						RefreshDown();
					}else{
						class_photo_pull.onRefreshComplete();
					}
				}
			}
		});
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		settitleBG(Color.rgb(9, 149, 255));
		setLeftIC(true, R.drawable.goback_selector);
		setText1(true, R.string.class_photos);
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_classtrends_class_photo;
	}

	/**
	 * Wired as the title's back arrow by the generated binding class.
	 */
	@OnClick(R.id.title_iv_left)
	public void onBack(View view) {
		finish();
	}
	/**
	 * 网络请求
	 */
	private void GetNetDate(String path,String uid,String lasttime,int what) {
		// Offline only shows a toast and ends the refresh indicator; no request is made.
		if (NetUtil.checkNetWork(ClassTrendsClassPhotoActivity.this)) {
			HttpUtils.getDataByNetPost(ClassTrendsClassPhotoActivity.this, mHandler,path,
					new String[]{"sid","lasttime"}, new String[]{uid,lasttime},what);
		} else {
			ToastUtil.getInstance().show(
					ClassTrendsClassPhotoActivity.this,
					R.string.load_failure);
			mHandler.sendEmptyMessage(3);
		}
	}
	/**
	 * 加载更多
	 */
	private void RefreshDown() {
		// The cursor is the lasttimes value of the last loaded photo; the caller guarantees the
		// list is not empty.
		String lasttimes = mClassPhotos.get(mClassPhotos.size()-1)
				.getLasttimes();
        GetNetDate(path,muid,lasttimes,103);
	}
	/**
	 * 刷新数据
	 */
	private void RefreshUp() {
       // "0" asks for the newest page again, and the reply replaces the list.
       GetNetDate(path,muid,"0",102);
	}
}
