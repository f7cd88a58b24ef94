/*
 * Lets the user edit their profile name, sex, relationship to the current child and city, starting
 * from the UserBean kept by SharePrenceUtil. onResume reloads the child list from StudentDao and
 * refills the fields unless the city page's result set from to "fromCityPage". The sex and
 * relationship pickers report back through the Handler, and the city picker opens only after a
 * CITY_LIST request (code 164) returns cities. Saving posts SAVE_USER_INFO (code 163), then writes
 * the sent values into the bean, stores it and closes.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.usercenter.mychildren.InputStudentsAccount;
import com.lanvifen.flyparents.config.AnalyticsEvents;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.db.StudentDao;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.CityListsBean;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.ui.ConfirmDialog;
import com.lanvifen.flyparents.ui.RelationSelectDialog;
import com.lanvifen.flyparents.ui.SexSelectDialog;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends NetWorkAct implements NetWorkAct.RequestCallback{


	@BindView(R.id.et_modify_name) EditText et_modify_name;
	@BindView(R.id.tv_relation) TextView tvrelation;
	@BindView(R.id.rl_relation) RelativeLayout rl_relation;
	@BindView(R.id.tv_sex) TextView tvsex;
	@BindView(R.id.rl_sex) RelativeLayout rl_sex;
	@BindView(R.id.tv_city_name) TextView tv_city_name;
	@BindView(R.id.rl_city_name) RelativeLayout rl_city_name;

	private StudentDao daoS;
	private List<Student> childrenList;
	/**
	 * Children bound to this account, re-read from StudentDao on each resume; its size decides
	 * whether a relationship label is shown or can be picked.
	 */
	private ArrayList<Student> children;
	private String etName;
	private String tvSex;
	private String tvCity;
	/**
	 * Relationship label built from the stored bean by setRelation, or "" when none applies; Exit
	 * compares the shown relation text against it.
	 */
	private String strRelation;
	protected static final String TAG = "ModifyInformation";
	private UserBean bean;
	/**
	 * Sex label derived from the stored bean by setSex; Exit compares the shown sex against it.
	 */
	private String strSex;
	private Handler handler;
	private ConfirmDialog dialogExit;
	/**
	 * Relationship code sent on save: the picker's "1", "2" or "3", or the stored bean's value
	 * once fillDate runs.
	 */
	private String relationship="0";
	/**
	 * Current child's nickname, used as the prefix of every relationship label.
	 */
	private String stu_name = "";
	private String relationshipShow = "";
	private ConfirmDialog dialogNoRelation;
	/**
	 * Set from the city page's result; when it equals "fromCityPage", onResume skips fillDate so
	 * the chosen city and other edits are not overwritten by stored values.
	 */
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		stu_name = Utils.getCurrentChild(getApplicationContext()).getNicename();
		dialogExit = new ConfirmDialog(this);
		dialogNoRelation = new ConfirmDialog(this);
	}

	protected void initViews() {
		initHandler();
		setTitle();
		bean = new UserBean();
		bean = SharePrenceUtil.getUserBean(getApplicationContext());
		Logger.e("个人信息孩子姓名",stu_name);
	}

	@Override
	protected void onResume() {
		super.onResume();
		daoS = new StudentDao(getApplicationContext());
		// The DAO and child list are rebuilt on every resume, so a child bound on
		// InputStudentsAccount counts once this screen returns. The cast needs queryAll to give an
		// ArrayList or null, which getChildren turns into an empty ArrayList.
		children = (ArrayList<Student>)getChildren();
		if (from.equals("fromCityPage")) {
			return ;
		}
		fillDate();
	}
	@Override
	protected int setLayoutId() {
		return R.layout.activity_information;
	}
	private void initHandler() {

		handler = new Handler(){

			@Override
			public void handleMessage(Message msg){
				// msg.obj must be a String. MSG_SEX carries the sex label to show; MSG_RELATION carries
				// a relationship code.
				String tvResult = (String) msg.obj;
				switch (msg.what) {
					case SexSelectDialog.MSG_SEX:
						tvsex.setText(tvResult);
						break;

					case RelationSelectDialog.MSG_RELATION:
						relationship = tvResult;
						// Codes map to labels as in setRelation, e.g. code "2" with nickname N
						// gives N的妈妈; any other code leaves relationshipShow at its previous text,
						// which is still written below.
						if (relationship.equals("1")) {
							relationshipShow = stu_name+"的爸爸";
						}else if (relationship.equals("2")){
							relationshipShow = stu_name+"的妈妈";
						}else if (relationship.equals("3")){
							relationshipShow = stu_name+"的其他";
						}
						tvrelation.setText(relationshipShow);
						break;
				}
			}

		};

	}
	private void fillDate() {

		Logger.e(TAG, "bean.getA=========>" + bean.getAvatar());
		if(bean.getName()!=null){
			String temp=bean.getName();
			et_modify_name.setText(temp);
			// Puts the cursor at the end of the name; the substring spans the whole string, so the
			// index is just its length.
			et_modify_name.setSelection(temp.substring(0,temp.length()).length());
		}
		// Resets relationship to the stored code, discarding any earlier picker choice.
		relationship = bean.getRelationship();
		setRelation();
		setSex();
		// A city passed in the "cname" extra takes precedence over the stored one.
		if (getIntent().getStringExtra("cname") == null) {
			tv_city_name.setText(bean.getCity());
		}else{
			tv_city_name.setText(getIntent().getStringExtra("cname"));
		}

	}

	private void setRelation() {

		// The nickname is re-read so the label names the current child. A label appears only when
		// at least one child exists and the stored code is 1, 2 or 3; otherwise strRelation
		// becomes "" and the text view keeps what it showed.
		stu_name = Utils.getCurrentChild(getApplicationContext()).getNicename();
		if(children.size()>0&&"1".equals(bean.getRelationship())){
			strRelation=stu_name+"的爸爸";
			tvrelation.setText(strRelation);
		}else if(children.size()>0&& "2".equals(bean.getRelationship())){
			strRelation=stu_name+"的妈妈";
			tvrelation.setText(strRelation);
		}
		else if(children.size()>0&& "3".equals(bean.getRelationship())){
			strRelation=stu_name+"的其他";
			tvrelation.setText(strRelation);
		}
		else{
			strRelation="";
		}
	}

	private void setSex() {
		// Stored "1" shows 男 and "2" shows 女; any other value leaves strSex and the text view
		// unchanged.
		if("1".equals(bean.getSex())){
			strSex="男";
			tvsex.setText(strSex);
		}else if("2".equals(bean.getSex())){
			strSex="女";
			tvsex.setText(strSex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the unsaved-change check in Exit and is consumed; other keys go to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){

			Exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showIsBackDialog(){
		View view = View.inflate(this, R.layout.dialog_layout, null);
		// On the shared dialog layout, giving up finishes the activity without saving, and
		// continuing just closes the dialog.
		dialogExit.setCustomView(view, new ConfirmDialog.DialogListener() {
			private TextView continueEditTv;
			private TextView giveUpTv;

			@Override
			public void bindViews(View view) {
				continueEditTv = (TextView) view.findViewById(R.id.continue_edit_tv);
				giveUpTv = (TextView) view.findViewById(R.id.give_up_tv);

			}

			@Override
			public void bindListeners() {
				giveUpTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						InformationActivity.this.finish();
					}
				});

				continueEditTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogExit.dismiss();
					}
				});
			}
		});
		dialogExit.show();
	}


	public void showNoRelation() {
		View view = View.inflate(this, R.layout.dialog_layout, null);
		// Reuses the same layout, replacing its title and button texts with a prompt to bind a
		// child; the confirm button opens InputStudentsAccount.
		dialogNoRelation.setCustomView(view, new ConfirmDialog.DialogListener() {
			private TextView continueEditTv;
			private TextView giveUpTv;
			private TextView titleTv;

			@Override
			public void bindViews(View view) {
				continueEditTv = (TextView) view.findViewById(R.id.continue_edit_tv);
				giveUpTv = (TextView) view.findViewById(R.id.give_up_tv);
				titleTv = (TextView)view.findViewById(R.id.title);
				continueEditTv.setText("去绑定");
				giveUpTv.setText("取消");
				titleTv.setText("您还没有绑定孩子，要去绑定孩子吗？");
			}

			@Override
			public void bindListeners() {
				giveUpTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogNoRelation.dismiss();
					}
				});

				continueEditTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogNoRelation.dismiss();
						startActivity(new Intent(InformationActivity.this, InputStudentsAccount.class));
					}
				});
			}
		});
		dialogNoRelation.show();
	}

	public void doClick(View v) {

	}


	private void setTitle() {
		settitleBG(Color.rgb(9, 149, 255));
		setLeftIC(true, R.drawable.goback_selector);
		setText1(true, R.string.user_infomation);
		// The right icon is the save button, wired to onSave by the view binding.
		setRigthIC(true, R.drawable.center_info_save_selector);
	}


	@OnClick(R.id.et_modify_name)
	public void onModifyName(View v) {
	}

	@OnClick(R.id.title_iv_left)
	public void onBack(View v) {
		Exit();
	}
	private void Exit() {
		Logger.e(TAG, bean.getName()+"--->"+strSex+"--->"+bean.getCity());
		Logger.e(TAG, et_modify_name.getText()+"--->"+tvsex.getText()+"--->"+tv_city_name.getText());
		// Closes without asking only when the trimmed name, relationship, sex and city all equal
		// the stored values; any difference opens the discard dialog. A null stored name counts as
		// empty; bean.getCity() must be non-null here.
		if(et_modify_name.getText().toString().trim().equals(bean.getName()==null?"":bean.getName().trim())&&tvrelation.getText().toString().trim().equals(strRelation)&&tvsex.getText().toString().trim().equals(strSex)
				&&tv_city_name.getText().toString().trim().equals(bean.getCity().toString().trim())){
			finish();
		}else{
			showIsBackDialog();
		}
	}

	@OnClick(R.id.rl_city_name)
	public void onModyCity(View v) {
		// Fetches the city list with no parameters; the answer arrives in onReqSuccess under code
		// 164, which opens the picker.
		reqPostParams(ApiUrls.CITY_LIST, new String[]{}, new String[]{}, 164, this, true, true);
	}

	@OnClick(R.id.rl_relation)
	public void onModyRelation(View v) {

		// The analytics event is sent on every tap, before checking whether a child exists.
		MobclickAgent.onEvent(getApplicationContext(), AnalyticsEvents.MODIFY_RELATION);
		if (children.size() > 0) {
			showSelectRelationDialog();
		}else{
			showNoRelation();
		}

	}

	@OnClick(R.id.rl_sex)
	public void onModySex(View v) {
		showSelectSexDialog();
	}


	@OnClick(R.id.title_iv_rigth)
	public void onSave(View v) {

		saveInformation();
	}

	private void saveInformation(){
		etName=et_modify_name.getText().toString().trim();
		if(etName==null||etName.length()==0){
			ToastUtil.getInstance().show(getApplicationContext(), "姓名不能为空~");
			return ;
		}
		// Names over 10 characters after trimming are rejected; exactly 10 passes.
		if(etName.length()>10){
			ToastUtil.getInstance().show(getApplicationContext(), "请输入8个以内汉字或字母~");
			return ;
		}
		// Without network only the load_failure toast shows and nothing is sent.
		if(NetUtil.checkNetWork(getApplicationContext())){
			tvSex=tvsex.getText().toString().trim();
			tvCity=tv_city_name.getText().toString().trim();
			String avatar=bean.getAvatar();
			// Labels go back to the codes "1" and "2"; any other text, e.g. empty when no sex was
			// ever set, is sent as it stands.
			if ("男".equals(tvSex)) {
				tvSex = "1";
			}else if("女".equals(tvSex)){
				tvSex = "2";
			}
			// etName, tvSex and tvCity stay in fields so onReqSuccess (code 163) can copy exactly
			// what was sent into the bean; the avatar is resent unchanged.
			reqPostParams(ApiUrls.SAVE_USER_INFO, new String[]{"name", "sex","city","avatar","relationship"}, new String[]{etName, tvSex,tvCity,avatar,relationship}, 163, this,false,false);
		}else{
			ToastUtil.getInstance().show(getApplicationContext(), R.string.load_failure);
		}
	}

	protected void showSelectRelationDialog() {
		RelationSelectDialog rsdlg = new RelationSelectDialog(handler, this);
		rsdlg.show();
	}

	protected void showSelectSexDialog() {
		SexSelectDialog ssdlg = new SexSelectDialog(handler, this);
		ssdlg.show();
	}

	protected void takePicture() {
		// With mounted external storage it creates AVATAR_DIR if needed and asks the camera to
		// write avatar.jpg there under request code 160; otherwise it only logs.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File path = new File(ApiUrls.AVATAR_DIR);
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(path, "avatar.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 160);
		}else{
			Logger.e("takePicture", "请确认已经插入SD卡");
		}
	}

	@Override
	protected void onActivityResult(int reqCode,int resCode,Intent data){
		super.onActivityResult(reqCode, resCode, data);
		// Request code 0 is the city page started from onReqSuccess; result code 1 carries the
		// chosen name in "provincename" and the value stored in from, which decides whether the
		// next onResume refills the fields.
		if(reqCode==0&&resCode==1){
			Bundle bundle=data.getExtras();
			String displayText=bundle.getString("provincename");
			from = bundle.getString("fromCityPage");
			tv_city_name.setText(displayText);
		}

	}

	// 获取孩子列表
	private List<Student> getChildren() {

		childrenList = daoS.queryAll();
		// A null from the DAO becomes an empty list, so the size checks on children need no null
		// test.
		if (childrenList == null) {
			return new ArrayList<Student>();
		} else {
			return childrenList;
		}

	}

	@Override
	public void onReqSuccess(String result, int reqCode) {
		switch (reqCode) {
			// Copies the sent values into the bean and persists it before closing, so later reads
			// of the stored UserBean see them.
			case 163:
				ToastUtil.getInstance().show(getApplicationContext(), "个人信息保存成功！");
				bean.setName(etName);
				bean.setSex(tvSex);
				bean.setCity(tvCity);
				bean.setRelationship(relationship);
				SharePrenceUtil.saveUserBean(getApplicationContext(), bean);
				if (bean.getName() != null && !"".equals(bean.getName())) {
					et_modify_name.setText(bean.getName());
				}
				finish();
				break;
			case 164:
				ArrayList<CityListsBean> listCity = JsonUtil.getCityLists(result);
				// A null or empty city list shows the wait_zone toast instead of opening the
				// picker.
				if (listCity == null||listCity.size()==0||"".equals(listCity)) {
					ToastUtil.getInstance().show(getApplicationContext(), R.string.wait_zone);
					return;
				}
				// Started with request code 0, which onActivityResult matches when the picker
				// returns.
				Intent intent=new Intent(getApplicationContext(),CityListsActivity.class);
				intent.putExtra("data", listCity);
				intent.putExtra("type", "city_info");
				startActivityForResult(intent, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onReqFailure(int reqCode, String result, int flag){
		// Both failed requests, save and city list, get the same failure display; reqCode and flag
		// are not used.
		HttpUtils.showFailureResult(getApplicationContext(),result);
	}

}
