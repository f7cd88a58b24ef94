/*
 * Hosts the bind-a-child screen: a two-page view pager, a tab strip, a help link, a
 * camera-permission gate in front of the QR scanner, and the routing for a looked-up student.
 * onCreate sets up the title bar, the pager and its tabs, the click handlers, and a broadcast
 * receiver that closes the screen; onDestroy unregisters that receiver. The help tap posts a
 * lookup request and opens the returned URL in a web page. requestScanPermission and bindStudent
 * are public, and they show their prompts through one shared dialog field.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.activity.usercenter.mychildren.scanQRcode.ScanQRCodeAct
import com.lanvifen.flyparents.adapter.ListFragmentAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.config.RuntimeFlags
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.PermissionUtils
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.dip2px
import kotlinx.android.synthetic.main.activity_add_child.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.json.JSONException
import org.json.JSONObject

class AddChildAct : NetWorkAct() {

    /**
     * Every dialog built here is assigned to this field before it is shown. The dismiss callbacks
     * read the field when they run, so they act on whichever dialog was assigned most recently.
     */
    private lateinit var dialog: Dialog

    override fun setLayoutId(): Int {
        return R.layout.activity_add_child
    }

    /**
     * The layout comes from setLayoutId through the base class, so the synthetic views are usable
     * by the time initViews and initEvents run. setupData registers the receiver that onDestroy
     * unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initEvents()
        setupData()

    }

    /**
     * This page-view event is sent each time the screen returns to the foreground, not only when
     * it is first created.
     */
    override fun onResume() {
        super.onResume()
        ZhuGeUtil.getInstance().trackEventWithJson(
                applicationContext,
                "parent_bindChild_pageView",
                arrayOf("deviceType"),
                arrayOf("app")
        )
    }


    private fun initViews() {
        //界面设置
        setTitle()
        initViewPager()
        initMagicIndicator(this)
    }

    private fun initEvents(){
        title_iv_left.setOnClickListener { finish() }
        // The type "bindhelp" is posted to the lookup URL, and a non-empty "url" in the reply is
        // opened in a web page.
        title_tv_rigth.setOnClickListener { getBindHelp("bindhelp") }
    }


    private fun setupData() {
        // Any broadcast with this action finishes the screen. The registration here is paired with
        // unregisterReceiver in onDestroy.
        val filter = IntentFilter("com.lanvifen.flyparents.activity.destory.register.exit")
        registerReceiver(localReceiver, filter)
    }

    private fun setTitle() {
        setTextColor(R.color.color_47555f)
        setText1(true, R.string.bind_children)
        setRightText(true, "")
        title_tv_rigth.textSize = 15f
        title_tv_rigth.setTextColor(resources.getColor(R.color.color_47555f))
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        mImmersionBar.titleBar(R.id.titlebar).statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.white_color).navigationBarEnable(false).init()
    }

    /**
     * The list order fixes the page indexes: page 0 is RealNameAddFragment and page 1 is
     * InputStudentAccountFragment. Tab index 0 or 1 selects the same page.
     */
    private fun initViewPager() {
        val realBaseFragment = RealNameAddFragment()
        val inputStudentAccountFragment = InputStudentAccountFragment()
        val listData = listOf(
                realBaseFragment,
                inputStudentAccountFragment
        )
        vp_add_child.adapter = ListFragmentAdapter(supportFragmentManager, listData)
    }


    private fun initMagicIndicator(context: Context?) {
        // The array has two entries, so getCount returns 2, which matches the two fragments in the
        // pager.
        val CHANNELS = arrayOf("", "")

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return CHANNELS.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = CHANNELS[index]
                // The titles are blank: each tab keeps a size and a colour, so that it can be seen and tapped.
                simplePagerTitleView.minWidth = dip2px(context, 88f)
                simplePagerTitleView.setBackgroundResource(R.drawable.children_tab)
                simplePagerTitleView.textSize = 17f
                val bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                simplePagerTitleView.typeface = bold
                simplePagerTitleView.normalColor = resources.getColor(R.color.color_47555f)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_3fa2ff)
                simplePagerTitleView.setOnClickListener {
                    // A tab tap moves the pager directly. Swipes reach the indicator through
                    // ViewPagerHelper.bind below.
                    vp_add_child.currentItem = index
                    ZhuGeUtil.getInstance().trackEvent(applicationContext, if (index == 0) "" else "")
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In MODE_EXACTLY the line is drawn at the fixed lineWidth of 21dp, centred under
                // its tab, and does not stretch to the width of the tab.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dip2px(context, 4f).toFloat()
                indicator.lineWidth = dip2px(context, 21f).toFloat()
                indicator.roundRadius = dip2px(context, 2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.color_3fa2ff))
                return indicator
            }
        }
        magic_indicator_addchild_method.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer // must after setNavigator
        // A divider is shown only between tabs. It is a ColorDrawable with no colour set, so it
        // draws nothing and only reserves 57dp of space between the two tabs.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return UIUtil.dip2px(applicationContext, 57.toDouble())
            }
        }
        // This forwards the pager's scroll and selection callbacks to the indicator, so the line
        // and the title colours follow a swipe.
        ViewPagerHelper.bind(magic_indicator_addchild_method, vp_add_child)
    }

    private fun getBindHelp(type: String) {
        ZhuGeUtil.getInstance().trackEventWithJson(applicationContext,
                "parent_bindChild_help",
                arrayOf("deviceType"),
                arrayOf("app"))
        // 220 is the request code that comes back as `where` in both callbacks.
        reqPostParams(AppConfig.urlLookupUrl, arrayOf("type"), arrayOf(type),
                220, object : RequestCallback {
            override fun onReqSuccess(result: String, where: Int) {
                try {
                    val list = JSONObject(result)
                    // If the reply has no "url" key, nothing happens. An empty URL is passed to
                    // onReqFailure with code 10, which is empty. JSON that cannot be parsed is
                    // only logged. No case in this callback shows the user an error.
                    if (list.has("url")) {
                        val imgUrl = list.getString("url")
                        if (!TextUtils.isEmpty(imgUrl)) {
                            val intent = Intent(mContext, EkCommonWebAct::class.java)
                            intent.putExtra("url", imgUrl)
                            startActivity(intent)
                        } else onReqFailure(10, result, where)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // The body is empty, so network failures and the empty-URL case end without feedback.
            override fun onReqFailure(errorCode: Int, result: String, where: Int) {
            }
        }, true, true)
    }

    fun requestScanPermission() {
        // If the camera is already granted, the scanner opens straight away. Otherwise an
        // explanatory dialog comes first, and only its confirm button asks the system for CAMERA
        // under code 18001, which onRequestPermissionsResult checks.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            val dialogOptions = DialogOptions(dialogStyle = 1, contentResId = R.string.common_intro_camera,
                    contentTextColorResId = R.color.center_text_color, cancelTexString = "", confirmTextString = "")
            dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, dialogOptions, {
                dialog.dismiss()
            }, {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 18001)
                dialog.dismiss()
            })
            dialog.show()
        } else {
            jumpToScanQR()
        }
    }

    /**
     * The scan event is tracked before the scanner activity starts, so it is recorded on every
     * path that reaches the scanner.
     */
    private fun jumpToScanQR() {
        val intent = Intent(this, ScanQRCodeAct::class.java)
        ZhuGeUtil.getInstance().trackEventWithJson(applicationContext,
                "parent_bindChild_toScan",
                arrayOf("deviceType"),
                arrayOf("app"))
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each result entry is handled on its own: a granted entry opens the scanner and a denied
        // one shows the settings dialog. Only CAMERA is requested under 18001, so one entry is
        // expected. Any other request code, or an empty result array as when the request is
        // interrupted, also shows the denied dialog.
        if (requestCode == 18001 && grantResults.isNotEmpty()) {
            grantResults.forEachIndexed { index, i ->
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    jumpToScanQR()
                } else {
                    showPermissionDialogDenied()
                }
            }
        } else {
            showPermissionDialogDenied()
        }
    }

    private fun showPermissionDialogDenied() {
        // Cancel only shows the permission text as a toast. Confirm opens the app's permission
        // settings through PermissionUtils, and the user must grant CAMERA there and then tap scan
        // again.
        val dialogOptions = DialogOptions(dialogStyle = 1, contentTextString = PermissionUtils.getPermissionText(applicationContext, Manifest.permission.CAMERA),
                cancelTexString = "", confirmTextString = "前往设置权限")
        dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, dialogOptions, {
            ToastUtil.getInstance().show(applicationContext, PermissionUtils.getPermissionText(applicationContext, Manifest.permission.CAMERA))
            dialog.dismiss()
        }, {
            PermissionUtils.startPermissionSetting(this)
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * 封装绑定孩子的方式
     * @param studentNew 学生类
     */
    fun bindStudent(studentNew: StudentNew?) {
        // A null student or an empty uid is ignored with no message. If the student is already
        // bound, a dialog offers to open MyChildrenAct for that uid. Otherwise the student is
        // passed to BindSearch as a Serializable under "studentcode".
        if (studentNew != null && studentNew.uid != "") {
            //判断学生是否已被绑定
            if (studentNew.is_bind) {
                val dialogOptions = DialogOptions(dialogStyle = 1, contentTextString = "${studentNew?.nicename},不用重复添加",
                        cancelTexString = "", confirmTextString = "")
                dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, dialogOptions,
                        { dialog.dismiss() }, {
                    //跳转孩子信息页面
                    dialog.dismiss()
                    val intent2 = Intent(applicationContext, MyChildrenAct::class.java)
                    intent2.putExtra("uid", studentNew.uid)
                    startActivity(intent2)
                })
                dialog.show()
            } else {
                val intent = Intent(applicationContext, BindSearch::class.java)
                val bundle = Bundle()
                bundle.putSerializable("studentcode", studentNew)
                bundle.putString("test", "")
                intent.putExtras(bundle)
                //重置缓存值
                RuntimeFlags.cachedKey = ""
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the receiver registered in setupData. Without it, the activity would
        // leak through the registered receiver.
        unregisterReceiver(localReceiver)
    }

    /**
     * The receiver is created when the activity object is constructed, so it already exists when
     * setupData registers it. The filter delivers only the exact action, and the contains check
     * also accepts it.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.contains("com.lanvifen.flyparents.activity.destory.register.exit")) {
                finish()
            }
        }
    }
}
