/*
 * Shows a teacher report web page, reached either through a "url" intent extra or through a
 * MobLink scene handed to onReturnSceneData. Both routes pass the address through generateUrl,
 * which appends the children's uids as a sids query parameter, and then initView loads it with the
 * "jscomm" script bridge. When the page raises "gototranscript", customizedLocalEvent picks a
 * student id and posts a detail request tagged 623. onReqSuccess hands the reply to
 * loadReportDetail, which opens the returned url in EkCommonWebAct.
 */
package com.lanvifen.flyparents.activity.hw;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.lanvifen.flyparents.activity.EkCommonWebAct;
import com.lanvifen.flyparents.activity.NewMainActivity;
import com.lanvifen.flyparents.activity.userlogin.LoginPage;
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherReportH5Act extends BaseLanvifenWebViewAct implements NetWorkAct.RequestCallback, SceneRestorable {
    /**
     * Set only when a MobLink scene arrives; loadReportDetail forwards it and, when true, also
     * closes this screen after opening the detail page.
     */
    private boolean isFromWebShare = false;

    private boolean hasCurrentChild = false;

    private String path;
    private String url;
    private boolean isWeb;
    private String id;
    private String type;
    private int class_id;

    private String uid;
    private String stuId;
    private String reptype;

    private List<String> uids;
    private String mCurrentChildUid;
    private List<StudentNew> mChildrenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // Loaded before generateUrl is called below, because generateUrl reads this list to build
        // the sids values.
        mChildrenList = Utils.getAllChildren(getApplicationContext());
        mCurrentChildUid = Utils.getCurrentChildNew(getApplicationContext()).getUid();
        url = getIntent().getStringExtra("url");
        // With a missing or empty url extra, no page is loaded here.
        if (url != null && !url.equals("")) {
            url = generateUrl(url);
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so a user who has logged out is
        // sent to LoginPage and this screen closes.
        if (!SharePrenceUtil.isLogin(this)) {
            Intent intentUser = new Intent(this, LoginPage.class);
            startActivity(intentUser);
            finish();
        }
    }

    @Override
    public void onReqSuccess(String result, int what) {
        // 623 is the request code set by getDetail; replies with any other code are ignored.
        switch (what) {
            case 623:
                loadReportDetail(result);
                break;
        }
    }

    @Override
    public void onReqFailure(int errorCode, String result, int where) {
        HttpUtils.showFailureResult(this, result);
    }

    private void initView() {
        setJsInterface("jscomm");
        mWebView.loadURL(url);
        mMainUrl = url;
        Logger.d(TAG, "initViews: url = " + url);
    }

    /**
     * @Description 拼接孩子的uid作为sids参数
     */
    private String generateUrl(String prefix) {
        if (prefix == null) {
            return null;
        }
        // The test matches "sids" anywhere in the address, so an address that already carries the
        // list is not given a second one.
        if (prefix.contains("sids")) {
            return prefix;
        }

        // The "&" assumes the prefix already has a query string. Example: prefix "a?x=1" with
        // child uids 7 and 9 becomes "a?x=1&sids=7,9&isApp=1".
        StringBuilder stringBuilder = new StringBuilder(prefix + "&sids=");
        // With a null or empty children list, prefix is never reassigned, so the address comes
        // back without "&sids=" or "&isApp=1".
        if (mChildrenList != null && !mChildrenList.isEmpty()) {
            String sid;
            for (int i = 0; i < mChildrenList.size(); i++) {
                sid = mChildrenList.get(i).getUid();
                stringBuilder.append(sid);
                stringBuilder.append(",");
                Logger.d(TAG, "generateUrl : id = " + mChildrenList.get(i).getUid());
            }
            // Removes the trailing comma left after the last uid.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("&isApp=1");
            prefix = stringBuilder.toString();

            Logger.d(TAG, "generateUrl: stringBuilder =" + stringBuilder.toString());
            Logger.d(TAG, "generateUrl: url = " + prefix);
        }

        return prefix;
    }

    //MobLink 传递的数据
    @Override
    public void onReturnSceneData(Scene scene) {
        Logger.d(TAG, "onReturnSceneData: Teacher report");
        if (scene == null) {
            Logger.e(TAG, "onReturnSceneData: scene is null");
            startMainAct();
        } else {

            isFromWebShare = true;
            path = scene.path;
            Logger.d(TAG, "onReturnSceneData: path=" + path);

            // A scene without a path cannot be shown, so the user goes to the main screen instead.
            if (path == null || path.equals("")) {
                startMainAct();
                return;
            }
            // If params is null, nothing is loaded and the screen stays open.
            if (scene.params != null) {
                loadTeacherRep(scene);
            }
        }
    }

    private void loadTeacherRep(Scene scene) {
        if (scene.params.containsKey("isWeb") && scene.params.get("isWeb") != null) {
            isWeb = (boolean) scene.params.get("isWeb");
        }

        if (scene.params.containsKey("url")) {
            url = String.valueOf(scene.params.get("url"));
        }
        // The page gets the script bridge, so a shared link opens only the app's own pages.
        if (url == null || !(url.startsWith(AppConfig.webBaseUrl + "/") || url.startsWith(AppConfig.apiBaseUrl))) {
            startMainAct();
            return;
        }

        if (scene.params.containsKey("id")) {
            id = String.valueOf(scene.params.get("id"));
        }
        if (scene.params.containsKey("type")) {
            type = String.valueOf(scene.params.get("type"));
        }
        if (scene.params.containsKey("class_id")) {
            class_id = (int) scene.params.get("class_id");
        }

        // The sids list is appended only after the prefix check has passed.
        url = generateUrl(url);
        initView();

    }


    private void startMainAct() {
        // Opens the main screen with jump set to "dynamic" and closes this one; this is where
        // scenes that are missing or rejected end up.
        Intent intent = new Intent(mContext, NewMainActivity.class);
        intent.putExtra("jump", "dynamic");
        startActivity(intent);
        finish();
    }

    private void loadReportDetail(String result) {
        try {
            // A reply that fails to parse is only logged, and no detail page is opened.
            com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(result);
            String url = object.getString("url");

            Intent intent = new Intent(mContext, EkCommonWebAct.class);

            intent.putExtra("url", url);
            intent.putExtra("isFromWebShare", isFromWebShare);
            Logger.d(TAG, "loadReportDetail: url = " + url);

            startActivity(intent);
            // On a normal launch this screen stays open, so going back from the detail page
            // returns here.
            if (isFromWebShare) {
                finish();
            }

        } catch (Exception e) {
            Logger.e(TAG, "loadReportDetail: Failed to construct json");
        }
    }

    /**
     * 获取练测报告详情
     */
    private void getDetail(String csId, String type, String stuId) {
        // The keys and values are matched by position: self_id gets csId, stu_id gets stuId, and
        // type gets type.
        reqPostParams(AppConfig.stuExamDetailUrl, new String[]{"self_id", "stu_id", "type"},
                new String[]{csId, stuId, type}, 623, this, true, true);
    }

    @Override
    public boolean customizedLocalEvent(String flag, String data) {
        Logger.e("TeacherReportH5Act", "=======uioiuo=type:" + flag + "\njson:" + data);
        switch (flag) {
            case "gototranscript":
                try {
                    Logger.d(TAG, "customizedLocalEvent: JS_GO_TO_REPORT");
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    uid = jsonObject.getString("uid");
                    reptype = jsonObject.getString("type");
                    id = jsonObject.getString("id");
                    stuId = jsonObject.getString("stu_id");
                    Logger.d(TAG, "customizedLocalEvent: JS_GO_TO_REPORT uid = " + uid);
                    // The match is a substring test. Example: uid "12,34" with stu_id "34"
                    // requests student 34. With stu_id missing, the whole uid "12,34" is sent. An
                    // empty uid shows a toast saying the child is not in this class.
                    if (uid != null && !uid.equals("") && stuId != null && !stuId.equals("") && uid.contains(stuId)) {
                        getDetail(id, reptype, stuId);
                    } else if (uid != null && !uid.equals("")) {
                        getDetail(id, reptype, uid);
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), "您的孩子不在此班级，无法查看详细完成情况哦！");
                    }
                } catch (Exception e) {
                    // A malformed payload is only printed, and no request is sent.
                    e.printStackTrace();
                }
                break;

        }
        // Every flag, including "gototranscript", is still passed to the base handler.
        return super.customizedLocalEvent(flag, data);
    }

    private void setCurrentChildren(String uid) {
        // The uid is stored first. Then the switch broadcast is sent, the AppConfig flags are set,
        // and a SwitchChildRefreshEvent is posted to notify other listeners.
        SharePrenceUtil.setCurrentChildren(this, uid);
        sendBroadcastMethod();
        AppConfig.pushEnabled = true;
        AppConfig.hasUpdate = true;
        EventBus.getDefault().post(new SwitchChildRefreshEvent(true, true));
    }

    private void sendBroadcastMethod() {
        Intent intent = new Intent("com.lanvifen.parents.user.switch.child.message");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mIsAppDo = false;
        return super.onKeyDown(keyCode, event);
    }
}
