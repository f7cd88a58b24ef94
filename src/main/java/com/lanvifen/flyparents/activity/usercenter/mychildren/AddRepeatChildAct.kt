/*
 * Shows the children already bound that match the one being added, built from a JSON array passed
 * in the launching intent. It also shows a tip that highlights the first match's name. onCreate
 * sets up the title bar, then attaches the RecyclerView and the title buttons, then fills the
 * adapter from the intent extras along with the pwd extra. A receiver registered during setup
 * closes the screen when the exit broadcast arrives, and onDestroy unregisters it. The help button
 * posts a lookup request and opens the returned URL in a web screen.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.adapter.RepeatChildAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.ZhuGeUtil

import kotlinx.android.synthetic.main.activity_add_repeat_child.*

import org.json.JSONException
import org.json.JSONObject

class AddRepeatChildAct : NetWorkAct() {
    /**
     * Created with the activity and filled once, in setupData, with the parsed list and the pwd
     * extra.
     */
    private val mAdapter = RepeatChildAdapter()

    override fun setLayoutId(): Int {
        return R.layout.activity_add_repeat_child
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initEvents()
        setupData()
    }

    private fun initViews() {
        setTitle()
    }

    private fun setTitle() {
        setTextColor(R.color.color_47555f)
        setText1(true, R.string.bind_children)
        setRightText(true, "帮助")
        findViewById<TextView>(R.id.title_tv_rigth).textSize = 15f
        findViewById<TextView>(R.id.title_tv_rigth).setTextColor(resources.getColor(R.color.color_47555f))
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        // The title-bar call is given repeat_child_tv, and the status bar uses dark icons on a
        // white background.
        mImmersionBar.titleBar(R.id.repeat_child_tv).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init()
    }

    private fun initEvents() {
        repeat_child_rv.adapter = mAdapter
        repeat_child_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_tv_rigth).setOnClickListener {
            getBindHelp("bindhelp")
        }
    }

    private fun setupData() {
        // This action string is the same one mBroadcastReceiver matches. The receiver is
        // registered before the try block, so it exists even when parsing fails, and onDestroy can
        // always unregister it.
        val filter = IntentFilter("com.lanvifen.flyparents.activity.destory.register.exit")
        registerReceiver(mBroadcastReceiver, filter)
        val repeatChild = intent.getStringExtra("repeatChild")
        val pwd = intent.getStringExtra("pwd")
        try {
            // Every exception is caught below and leaves the list and the tip empty: bad JSON, a
            // null extra, or an empty array where list[0] throws. For example, a two-item array
            // gives a tip with count 2 and the first child's nicename.
            val list = JsonBuilder.toObjectArray<StudentNew>(repeatChild, StudentNew::class.java)
            setTextSpan(list.size, list[0].nicename)
            mAdapter.setItems(list, pwd)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getBindHelp(type: String) {
        ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_bindChild_help", arrayOf("deviceType"), arrayOf("app"))
        // 220 is passed back as where to both callbacks.
        reqPostParams(AppConfig.urlLookupUrl, arrayOf("type"), arrayOf(type), 220, object : NetWorkAct.RequestCallback {
            override fun onReqSuccess(result: String, where: Int) {
                try {
                    val jsonObject = JSONObject(result)
                    // With no "url" key nothing happens. An empty url goes to the empty
                    // onReqFailure with code 10, so in both cases the user stays on this screen.
                    if (jsonObject.has("url")) {
                        val url = jsonObject.getString("url")
                        if (!TextUtils.isEmpty(url)) {
                            val intent = Intent(mContext, EkCommonWebAct::class.java)
                            intent.putExtra("url", url)
                            startActivity(intent)
                        } else {
                            onReqFailure(10, result, where)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onReqFailure(errorCode: Int, result: String, where: Int) {

            }
        }, true, true)
    }


    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context, p1: Intent) {
            // Only the exit action finishes the screen, and any other action is ignored.
            when (p1.action) {
                "com.lanvifen.flyparents.activity.destory.register.exit" -> finish()
                else -> {

                }
            }
        }
    }

    private fun setTextSpan(repeatChildSize: Int, name: String) {
        var mText = resources.getString(R.string.repeat_child_tips)
        mText = String.format(mText, repeatChildSize, name)
        val ss = SpannableString(mText)

        // the child's name is located in the formatted tip text, after the count
        val nameStart = mText.lastIndexOf(name)
        val foregroundColorSpan = ForegroundColorSpan(Color.rgb(63, 162, 255))
        // The span covers name.length chars, starting where the name was found.
        ss.setSpan(foregroundColorSpan, nameStart, nameStart + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        repeat_child_tv.text = ss
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registerReceiver call in setupData, which runs on every onCreate.
        unregisterReceiver(mBroadcastReceiver)
    }
}
