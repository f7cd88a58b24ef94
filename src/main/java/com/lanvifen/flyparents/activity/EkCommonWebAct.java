/*
 * Hosts an H5 page in a web view and turns the named events the page posts into native actions:
 * opening other screens, launching another app or a store page, signing out with a data wipe,
 * placing calls, showing reward dialogs and offering a share sheet. onCreate reads the share
 * payload and the children list and refreshes the current child's power from the server. initViews
 * then builds the page address. customizedLocalEvent switches on the event name and sends replies
 * back to the page through mWebView.send on the UI thread. The ShareBean field is shared state:
 * the launching intent and the record and js_share events write it, and the share buttons handled
 * in onClick read it.
 */
package com.lanvifen.flyparents.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.found.ParentReadDetailAct;
import com.lanvifen.flyparents.activity.hw.TeacherReportH5Act;
import com.lanvifen.flyparents.activity.usercenter.PayH5Act;
import com.lanvifen.flyparents.base.BaseLanvifenWebViewAct;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.config.StoragePaths;
import com.lanvifen.flyparents.entity.ChildPowerEntity;
import com.lanvifen.flyparents.entity.ParentReadItemBean;
import com.lanvifen.flyparents.entity.ShareBean;
import com.lanvifen.flyparents.entity.Student;
import com.lanvifen.flyparents.entity.StudentNew;
import com.lanvifen.flyparents.entity.UserBean;
import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.manager.VipPowerManager;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.DialogOptions;
import com.lanvifen.flyparents.utils.DataCleanManager;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.NetUtil;
import com.lanvifen.flyparents.utils.OnlineServiceUtils;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.ShareUtil;
import com.lanvifen.flyparents.utils.StringUtil;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用网页容器，处理 H5 页面发来的本地事件
 */
public class EkCommonWebAct extends BaseLanvifenWebViewAct implements View.OnClickListener {


    /**
     * Intent extra key for the ShareBean; the record event relaunches this screen with the literal
     * "share", so the two spellings must stay identical or the new screen gets no share payload.
     */
    private final String SHARE = "share";

    private String url;
    private ArrayList<Student> mChildrenList;
    private List<StudentNew> mChildren;
    /**
     * Share payload read by every share target in onClick; it is replaced by the intent in
     * onCreate, by the record event, and by js_share when that event's data looks like a full
     * share object.
     */
    private ShareBean bean;
    private Dialog shareDialog;
    private Dialog mCustomRewardDialog;
    private Dialog mCustomRewardVipDialog;
    /**
     * Event name sent back to the page when the confirm button of either reward dialog is pressed;
     * the page gets an empty payload with it.
     */
    private static final String JS_EVENT_OK_HANDLE = "ok_handle";
    private ChildPowerEntity mChildPower;
    private String mTitle;
    /**
     * When true, the page's goback event leaves for the main screen instead of the default back
     * handling.
     */
    private boolean isFromWebShare = false;
    // 未安装 com.lanvifen.race 时打开的页面
    private final String raceUrl = AppConfig.serverUrl("https://www.app.example/scheam/index?category=race");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen was opened without a share extra; the share buttons then show a
        // failure toast unless a later js_share event supplies a bean.
        bean = (ShareBean) getIntent().getSerializableExtra(SHARE);
        mChildren = Utils.getAllChildren(getApplicationContext());
        // Starts from the singleton's cached value, so the reward dialog works with possibly stale
        // data until the request below returns.
        mChildPower = VipPowerManager.getInstance().getChildPower();
        // Only the Me tab fills VipPowerManager: the flag reward's check needs the current child's power whichever tab came first.
        if (mChildren != null && !mChildren.isEmpty()) {
            // Sent only when at least one child exists, passing the current child's uid as
            // relate_uid under request id 241.
            reqPostParams(ApiUrls.GET_CHILD_POWER, new String[]{"relate_uid"}, new String[]{Utils.getCurrentChildNew(getApplicationContext()).getUid()}, 241, new NetWorkAct.RequestCallback() {
                @Override
                public void onReqSuccess(String result, int where) {
                    // Updates the shared singleton first and then re-reads it, so this screen and
                    // other screens see the same power data; on failure nothing changes and the
                    // cached value stays in use.
                    VipPowerManager.getInstance().updateFromJson(result);
                    mChildPower = VipPowerManager.getInstance().getChildPower();
                }

                @Override
                public void onReqFailure(int errorCode, String msg, int where) {
                }
            }, true, false);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Clears the term_report push counter and broadcasts the push intent so that other
        // listeners can refresh their badge.
        SharePrenceUtil.setPushNumber(getApplicationContext(), "term_report", 0);
        sendBroadcast(AppConfig.pushMessageIntent);
        url = getIntent().getStringExtra("url");
        isFromWebShare = getIntent().getBooleanExtra("isFromWebShare", false);
        mTitle = getIntent().getStringExtra("title");
        if (url != null && url.contains("http")) {
            url = url.replace(" ", "");
            mMainUrl = StringUtil.commonDefaultParam(this, url, new String[0], new String[0]);
        }
    }


    private void setTitle() {
        if (TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle);
            setTitleBgColor(Color.rgb(9, 149, 255));
            setLeftIC(R.drawable.back_selector);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the page once after a screen opened from it comes back, and clears the flag so
        // that later resumes do not reload again.
        if (mHasOpenNewActivity) {
            mWebView.reload();
            mHasOpenNewActivity = false;
        }
    }

    @Override
    public boolean customizedLocalEvent(String event_type, String data) {
        // Most cases break and still fall through to the base handler at the end; only goback from
        // a web share and a successful eventTypeToCenter return true early and skip it.
        switch (event_type) {
            case "record":
                try {
                    // Opens a fresh instance of this screen for the record's url with the bean as
                    // its share payload; malformed data or a null bean ends in the catch with
                    // nothing opened.
                    bean = JsonBuilder.toObject(data, ShareBean.class);
                    Intent live_intent = new Intent(this, EkCommonWebAct.class);
                    live_intent.putExtra("url", bean.getUrl());
                    live_intent.putExtra("share", bean);
                    startActivity(live_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "goback":
                // A page opened from a web share has no app screens under it, so goback starts the
                // main screen and finishes this one instead of letting the base class handle it.
                if (isFromWebShare) {
                        startActivity(new Intent(mContext, NewMainActivity.class));
                        finish();
                    return true;
                }
                break;
            case "jumptoAppstore":
                try {
                    JSONObject json = new JSONObject(data);
                    // With a "scheme" key the page asks to open a deep link. Clearing the
                    // component and selector and adding the browsable category keeps the intent to
                    // what an ordinary link could resolve to.
                    if (json.has("scheme")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("scheme")));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // Resolving first avoids the ActivityNotFoundException that startActivity
                        // throws when no app handles the scheme.
                        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (!activities.isEmpty()) {
                            startActivity(intent);
                        } else {
                            // The optional "url" is the fallback when no app takes the scheme;
                            // without it nothing is opened.
                            if (json.has("url")) {
                                String urlstring = json.getString("url");
                                Uri uri = Uri.parse(urlstring);
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent1.setComponent(null);
                                intent1.setSelector(null);
                                startActivity(intent1);
                            }
                        }
                    } else {
                        // Without a scheme the event targets the race package: it is launched when
                        // installed, and otherwise raceUrl opens in a browser.
                        if (Utils.isInstalled(getApplicationContext(), "com.lanvifen.race")) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvifen.race");
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchIntent);
                        } else {
                            Uri uri = Uri.parse(raceUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "withdrawProvacy":
                // Sign-out order: mark the exit, store an empty user, clear the login flag, wipe
                // databases and the privacy consent, reset the token, then close every activity
                // and this one.
                LanvifenParentApplication.HAS_EXIT_LOGIN = true;
                UserBean user = new UserBean();
                SharePrenceUtil.saveUserBean(getApplicationContext(), user);
                SharePrenceUtil.setLogin(getApplicationContext(), false);
                DataCleanManager.cleanDatabases(getApplicationContext());
                SharePrenceUtil.setAgreePrivacy(mContext.getApplicationContext(), false);
                LanvifenParentApplication.getInstance().resetToken();
                LanvifenParentApplication.getInstance().finishAll();
                finish();
                break;
            case "notice4G":
                // Replies as {"notice":<stored setting>, "isWifi":true|false}; both values are
                // concatenated without quotes, so they must print as valid JSON literals.
                runOnUiThread(() -> mWebView.send("notice4GCB", "{\"notice\":" + SharePrenceUtil.getNotice4G(getApplicationContext()) + ", \"isWifi\":" + NetUtil.isWifi(getApplicationContext()) + "}"));
                break;
            case "online_service":
                startCustomService();
                break;
            case "getParentReading":
                try {
                    // Converts a reading item into a ShareBean, using its url as both link and web
                    // url and its thumb as the image, and opens the reading detail screen with it.
                    ParentReadItemBean readItemBean = JsonBuilder.toObject(data, ParentReadItemBean.class);
                    ShareBean shareBean = new ShareBean();
                    shareBean.setUrl(readItemBean.getUrl());
                    shareBean.setWebUrl(readItemBean.getUrl());
                    shareBean.setImageUrl(readItemBean.getThumb_url());
                    shareBean.setTitle(readItemBean.getTitle());
                    Intent live_intents = new Intent(this, ParentReadDetailAct.class);
                    live_intents.putExtra("url", readItemBean.getUrl());
                    live_intents.putExtra("share", shareBean);
                    startActivity(live_intents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "showTecPage":
                try {
                    JSONObject json = new JSONObject(data);

                    // A missing "url" key throws and is caught, so the teacher report screen is
                    // not opened.
                    String murl = json.getString("url");
                    Intent live_intent = new Intent(getApplicationContext(), TeacherReportH5Act.class);
                    live_intent.putExtra("url", murl);

                    startActivity(live_intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "checkNetwork":
                // Replies with {"networkState":<value>}; the value is inserted as is, without
                // quotes.
                runOnUiThread(() -> mWebView.send("checkNetworkCB", "{\"networkState\":" + NetUtil.checkNetWork(getApplicationContext()) + "}"));
                break;
            case "callphone":
                try {
                    JSONObject json = new JSONObject(data);
                    // Without a "phonenum" key, or when the data is not JSON, a fixed service
                    // number is dialed instead.
                    if (json.has("phonenum")) {
                        String phonenum = json.getString("phonenum");
                        Utils.IntentToCallPhone(getApplicationContext(), phonenum);
                    } else {
                        Utils.IntentToCallPhone(getApplicationContext(), "4000000000");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.IntentToCallPhone(getApplicationContext(), "4000000000");
                }
                break;
            // 把第三方 SDK 隐私政策地址回传给页面
            case "getThirdPrivacyPolicy":
                try {
                    JSONObject json = new JSONObject(data);
                    // The page names its own callback event in "callBack", and the reply is sent
                    // under that name; a missing key throws and nothing is sent.
                    String sendData = json.getString("callBack");
                    runOnUiThread(() -> mWebView.send(sendData, "{\"mobUrl\":\"" + StoragePaths.sdkDownloadUrl + "\"}"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "eventTypeToCenter":

                try {
                    // The member center opens only when the account has children; optString gives
                    // "" when "from" is absent. The hasClickMemberCenter flag is set before the
                    // screen starts.
                    if (mChildren != null && mChildren.size() > 0) {
                        JSONObject object = new JSONObject(data);
                        String from = object.optString("from");
                        SharePrenceUtil.setHasClicked(getApplicationContext(), "hasClickMemberCenter", true);
                        Intent payIntent = new Intent(getApplicationContext(), PayH5Act.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("newJsType", true);
                        payIntent.putExtras(bundle);
                        payIntent.putExtra("from", from);
                        startActivity(payIntent);
                        return true;
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), "您暂未添加孩子，请先添加孩子", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "js_share":
                // A new bottom sheet is built on each event. Its platform icons and labels route
                // to this activity's onClick, and the cancel label only closes the sheet.
                DialogOptions dialogOptions = new DialogOptions();
                dialogOptions.setDialogAnimationResId(R.style.main_menu_animstyle);
                dialogOptions.setDialogGravity(Gravity.BOTTOM);
                shareDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(this, dialogOptions, R.layout.dialog_share_platform_layout, view -> {
                    view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.iv_share_qq).setOnClickListener(this);
                    view.findViewById(R.id.iv_share_qzone).setOnClickListener(this);
                    view.findViewById(R.id.iv_share_wechat).setOnClickListener(this);
                    view.findViewById(R.id.iv_share_wechat_moment).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
                    view.findViewById(R.id.tv_share_wechat_moment).setOnClickListener(this);
                    return Unit.INSTANCE;
                });
                // A plain substring test, not a key check: the bean is replaced only when all
                // three words appear somewhere in the data; otherwise the earlier bean is used for
                // sharing.
                if (data.contains("webUrl") && data.contains("imageUrl") && data.contains("title")) {
                    bean = JsonBuilder.toObject(data, ShareBean.class);
                }
                shareDialog.show();
                break;
            case "rewardFlag":
                try {
                    JSONObject json = new JSONObject(data);
                    final String callback = json.getString("callback");
                    // num "2" selects the confirm-only dialog; any other num uses the dialog that
                    // can also send the page's callback. A missing callback or num throws, and no
                    // dialog is shown.
                    if ("2".equals(json.getString("num"))) {
                        knowVIP2(callback);
                    } else {
                        knowVIP(callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.customizedLocalEvent(event_type, data);
    }

    /**
     * Builds the reward dialog with the no-VIP texts, then decides from mChildPower whether to
     * show it and whether to rewrite its texts. The third line sends the page-supplied callback,
     * and the confirm button sends ok_handle.
     */
    private void knowVIP(final String callback) {
        DialogOptions dialogOptions = new DialogOptions();
        dialogOptions.setDialogWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        dialogOptions.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mCustomRewardDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(this, dialogOptions, R.layout.dialog_reward_layout, view -> {
            TextView vip1 = view.findViewById(R.id.tv_colorflag_vip1);
            vip1.setText(R.string.colorflag_novip1);
            TextView vip2 = view.findViewById(R.id.tv_colorflag_vip2);
            vip2.setText(R.string.colorflag_novip2);
            TextView vip3 = view.findViewById(R.id.tv_colorflag_vip3);
            vip3.setText(R.string.colorflag_novip3);
            TextView ok = view.findViewById(R.id.dialog_tv_confirm);
            ok.setText(R.string.colorflag_novip_ok);

            ImageView img_anim = view.findViewById(R.id.dialog_img_anim);
            AnimationDrawable anim = (AnimationDrawable) img_anim.getResources().getDrawable(R.drawable.colorflag_reward);
            img_anim.setBackground(anim);
            anim.start();

            vip3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("张三dialog", "了解VIP");
                    // Sends the event name the page passed in rewardFlag, with an empty payload,
                    // so the page decides what opening VIP information means.
                    runOnUiThread(() -> mWebView.send(callback, ""));
                    mCustomRewardDialog.dismiss();
                }
            });


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("张三dialog", "好的/太棒了");
                    runOnUiThread(() -> mWebView.send(JS_EVENT_OK_HANDLE, ""));
                    mCustomRewardDialog.dismiss();
                }
            });

            return Unit.INSTANCE;
        });

        // No VIP power data, or a child without VIP status, shows the default no-VIP texts
        // unchanged.
        if (mChildPower.getVip_power() != null) {
            if (mChildPower.isVip_status()) {
                // For a VIP child the dialog is shown only when the type is is_cloud. The first
                // line then becomes the reward confirmation, and the decor view lookups reach the
                // views the layout callback filled.
                if (mChildPower.getVip_power().getVip_type() != null && mChildPower.getVip_power().getVip_type().equals("is_cloud") && mChildPower.isVip_status()) {
                    TextView vip1 = mCustomRewardDialog.getWindow().getDecorView().findViewById(R.id.tv_colorflag_vip1);
                    vip1.setText("已成功奖励1面彩旗");
                    // Without a present, the second and third lines are made INVISIBLE rather than
                    // GONE, so the dialog keeps its size.
                    if (!mChildPower.getB_power().is_has_present()) {
                        TextView vip2 = mCustomRewardDialog.getWindow().getDecorView().findViewById(R.id.tv_colorflag_vip2);
                        vip2.setVisibility(View.INVISIBLE);
                        TextView vip3 = mCustomRewardDialog.getWindow().getDecorView().findViewById(R.id.tv_colorflag_vip3);
                        vip3.setVisibility(View.INVISIBLE);
                    }
                    mCustomRewardDialog.show();
                }
            } else {
                mCustomRewardDialog.show();
            }

        } else {
            mCustomRewardDialog.show();
        }

    }

    /**
     * Reward dialog for num "2": the same layout and animation, but the third line is removed with
     * GONE, so the confirm button is the only action and always sends ok_handle. It is shown
     * without checking child power.
     */
    private void knowVIP2(final String callback) {
        DialogOptions dialogOptions = new DialogOptions();
        dialogOptions.setDialogWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        dialogOptions.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mCustomRewardVipDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithLayout(this, dialogOptions, R.layout.dialog_reward_layout, view -> {
            TextView vip1 = view.findViewById(R.id.tv_colorflag_vip1);
            vip1.setText(R.string.colorflag_novip1);
            TextView vip2 = view.findViewById(R.id.tv_colorflag_vip2);
            vip2.setText(R.string.colorflag_novip2);
            TextView vip3 = view.findViewById(R.id.tv_colorflag_vip3);
            vip3.setVisibility(View.GONE);
            TextView ok = view.findViewById(R.id.dialog_tv_confirm);
            ok.setText(R.string.colorflag_novip_ok);

            ImageView img_anim = view.findViewById(R.id.dialog_img_anim);
            AnimationDrawable anim = (AnimationDrawable) img_anim.getResources().getDrawable(R.drawable.colorflag_reward);
            img_anim.setBackground(anim);
            anim.start();

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("张三dialog", "好的/太棒了");
                    runOnUiThread(() -> mWebView.send(JS_EVENT_OK_HANDLE, ""));
                    mCustomRewardVipDialog.dismiss();
                }
            });
            return Unit.INSTANCE;
        });
        mCustomRewardVipDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears the base class's mIsAppDo flag on every key press before the base key handling
        // runs.
        mIsAppDo = false;
        return super.onKeyDown(keyCode, event);
    }

    private void startCustomService() {
        OnlineServiceUtils.startChat(this);
    }

    /*-----------------------------------分享----------------------------------*/

    private Dialog dialog;

    /**
     * Called after a platform is confirmed and from the default click case; it closes the share
     * sheet only if it is still showing.
     */
    private void dismissShareDialog() {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Icon and label of each platform share one case. Each case opens the same style-3 notice
        // dialog before sharing, and every platform uses the same content string.
        switch (v.getId()) {
            case R.id.iv_share_qzone:
            case R.id.tv_share_qzone: {
                DialogOptions dialogOptions = new DialogOptions();
                dialogOptions.setDialogStyle(3);
                dialogOptions.setContentTextString(getString(R.string.share_text_QQ));
                dialogOptions.setCancelTexString("放弃");
                dialogOptions.setConfirmTextString("继续");
                dialogOptions.setTitleTextString("信息收集提醒");
                dialogOptions.setCancelTextColorResId(R.color.color_18b6f7);
                dialogOptions.setConfirmTextColorResId(R.color.color_18b6f7);
                // The dialog field holds the latest notice dialog, and both callbacks dismiss that
                // field. Cancel closes only the notice, so the share sheet stays open for another
                // choice.
                dialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(this, dialogOptions, () -> {
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }, () -> {
                    // Confirm closes the sheet first, then shares the current bean or shows a
                    // failure toast when none is set, and finally closes the notice.
                    dismissShareDialog();
                    if (bean != null) {
                        ShareUtil.getInstance().ShareQQZone(getApplicationContext(), bean);
                    } else {
                        ToastUtil.getInstance().show(EkCommonWebAct.this, "分享失败", true);
                    }
                    dialog.dismiss();
                    return Unit.INSTANCE;
                });
                dialog.show();
                break;
            }
            case R.id.iv_share_qq:
            case R.id.tv_share_qq: {
                DialogOptions dialogOptions = new DialogOptions();
                dialogOptions.setDialogStyle(3);
                dialogOptions.setContentTextString(getString(R.string.share_text_QQ));
                dialogOptions.setCancelTexString("放弃");
                dialogOptions.setConfirmTextString("继续");
                dialogOptions.setTitleTextString("信息收集提醒");
                dialogOptions.setCancelTextColorResId(R.color.color_18b6f7);
                dialogOptions.setConfirmTextColorResId(R.color.color_18b6f7);

                dialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(this, dialogOptions, () -> {
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }, () -> {
                    dismissShareDialog();
                    if (bean != null) {
                        ShareUtil.getInstance().ShareQQ(getApplicationContext(), bean);
                    } else {
                        ToastUtil.getInstance().show(EkCommonWebAct.this, "分享失败", true);
                    }
                    dialog.dismiss();
                    return Unit.INSTANCE;
                });
                dialog.show();
                break;
            }
            case R.id.iv_share_wechat:
            case R.id.tv_share_wechat: {
                DialogOptions dialogOptions = new DialogOptions();
                dialogOptions.setDialogStyle(3);
                dialogOptions.setContentTextString(getString(R.string.share_text_QQ));
                dialogOptions.setCancelTexString("放弃");
                dialogOptions.setConfirmTextString("继续");
                dialogOptions.setTitleTextString("信息收集提醒");
                dialogOptions.setCancelTextColorResId(R.color.color_18b6f7);
                dialogOptions.setConfirmTextColorResId(R.color.color_18b6f7);

                dialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(this, dialogOptions, () -> {
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }, () -> {
                    dismissShareDialog();
                    if (bean != null) {
                        // The WeChat chat share is the only call that passes an extra type
                        // argument, type_reading.
                        ShareUtil.getInstance().ShareWechat(getApplicationContext(), bean, "type_reading");
                    } else {
                        ToastUtil.getInstance().show(EkCommonWebAct.this, "分享失败", true);
                    }
                    dialog.dismiss();
                    return Unit.INSTANCE;
                });
                dialog.show();
                break;
            }
            case R.id.iv_share_wechat_moment:
            case R.id.tv_share_wechat_moment: {
                DialogOptions dialogOptions = new DialogOptions();
                dialogOptions.setDialogStyle(3);
                dialogOptions.setContentTextString(getString(R.string.share_text_QQ));
                dialogOptions.setCancelTexString("放弃");
                dialogOptions.setConfirmTextString("继续");
                dialogOptions.setTitleTextString("信息收集提醒");
                dialogOptions.setCancelTextColorResId(R.color.color_18b6f7);
                dialogOptions.setConfirmTextColorResId(R.color.color_18b6f7);

                dialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(this, dialogOptions, () -> {
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }, () -> {
                    dismissShareDialog();
                    if (bean != null) {
                        ShareUtil.getInstance().ShareWechatMoment(getApplicationContext(), bean);
                    } else {
                        ToastUtil.getInstance().show(EkCommonWebAct.this, "分享失败", true);
                    }
                    dialog.dismiss();
                    return Unit.INSTANCE;
                });
                dialog.show();
                break;
            }
            default:
                // Any other clicked view that routes here just closes the share sheet.
                dismissShareDialog();
                break;
        }
    }
    /*-----------------------------------分享----------------------------------*/
}
