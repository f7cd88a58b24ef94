/*
 * Screen where a parent confirms binding to a child found by search. The child arrives either as a
 * serialized StudentNew in the intent extras or, when "fromStudentApp" is set, from request 152,
 * which refills the header through setupData. Picking father, mother or other stores relation code
 * "1", "2" or "3", and the confirm button posts it with the student uid as request 153. On success
 * the chain runs 153 → 667 (refresh bind info) → updateChild → updateChildAndPageData. That last
 * step broadcasts the exit action, which this activity's own receiver catches: it opens
 * MyChildrenAct and finishes.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View

import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.config.RuntimeFlags
import com.lanvifen.flyparents.customview.BorderTransformation
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.entity.SwitchChildRefreshEvent
import com.lanvifen.flyparents.entity.UserBean
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.NetUtil
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.dip2px
import com.lanvifen.flyparents.utils.Utils
import com.lanvifen.flyparents.utils.ZhuGeUtil

import kotlinx.android.synthetic.main.activity_bind_search.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 添加孩子-搜索完成绑定页面
 */
class BindSearch : NetWorkAct(), View.OnClickListener, NetWorkAct.RequestCallback {

    /**
     * Stays null until the intent extras or request 152 fill it, and the confirm button refuses to
     * bind while it is null.
     */
    private var mStudent: StudentNew? = null
    /**
     * Relation code sent as "ptype": "1" father, "2" mother, "3" other; null until an option is
     * tapped.
     */
    private var mRelation: String? = null
    private var bean: UserBean? = null
    /**
     * Overwritten from the "actor" field of the bind response; if that field is missing, the
     * JSONException is swallowed and the earlier value ("0" by default) decides the success toast.
     */
    private var actor = "0" // 1：主家长，0：辅家长

    /**
     * Besides external senders, this also receives the broadcast that updateChildAndPageData sends
     * after a successful bind, so a completed bind always ends here.
     */
    private val boradcastReceiverExit = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if ("com.lanvifen.flyparents.activity.destory.register.exit" == intent.action) {
                    startActivity(Intent(applicationContext, MyChildrenAct::class.java))
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val registerFilter = IntentFilter()
        registerFilter.addAction("com.lanvifen.flyparents.activity.destory.register.exit")
        // Registered before any request is sent, so the exit broadcast cannot arrive unheard;
        // onDestroy unregisters it.
        registerReceiver(boradcastReceiverExit, registerFilter)
        initExtra()
        initEvents()
        // Must follow initExtra: in the bundle path mStudent is already set and the header fills
        // now, while in the fromStudentApp path it is still null and setupData runs again when
        // request 152 returns.
        setupData()
        setTitle()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_bind_father // 爸爸
            -> {
                // Clearing all three options first keeps exactly one highlighted, and the last tap
                // decides mRelation.
                resetColor()
                stu_father_name.setTextColor(mContext.resources.getColor(R.color.color_3fa2ff))
                GlideUtils.with(this@BindSearch).load(R.mipmap.ic_bind_father)
                    .transform(BorderTransformation(dip2px(applicationContext, 2f), resources.getColor(R.color.color_e2f1ff)))
                    .into(stu_father)
                mRelation = "1"
            }

            R.id.ll_bind_monther // 妈妈
            -> {
                resetColor()
                stu_mother_name.setTextColor(mContext.resources.getColor(R.color.color_3fa2ff))
                GlideUtils.with(this@BindSearch).load(R.mipmap.ic_bind_monther)
                    .transform(BorderTransformation(dip2px(applicationContext, 2f), resources.getColor(R.color.color_e2f1ff)))
                    .into(stu_mother)
                mRelation = "2"
            }

            R.id.ll_bind_other // 其他
            -> {
                resetColor()
                stu_other_name.setTextColor(mContext.resources.getColor(R.color.color_3fa2ff))
                GlideUtils.with(this@BindSearch).load(R.mipmap.ic_bind_other)
                    .transform(BorderTransformation(dip2px(applicationContext, 2f), resources.getColor(R.color.color_e2f1ff)))
                    .into(stu_other)
                mRelation = "3"
            }

            R.id.btn_bind // 确认绑定
            -> if (mStudent != null) {
                // The tracking event fires before the relation check, so it counts taps that are
                // then rejected for having no relation chosen.
                ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "parent_bindChild_confirm", arrayOf("deviceType"), arrayOf("app"))
                if (mRelation == null || mRelation == "") {
                    ToastUtil.getInstance().show(this@BindSearch, "请选择您和" + mStudent!!.nicename + "的关系")
                    return
                }
                // With no network nothing is sent and no message is shown from here.
                if (NetUtil.checkNetWork(applicationContext)) {
                    // Request code 153 routes the reply to the bind branch of onReqSuccess.
                    reqPostParams(AppConfig.addChildUrl, arrayOf("stu_id", "ptype"), arrayOf(mStudent!!.uid, mRelation!!), 153, this@BindSearch, true, true)
                }
            } else {
                ToastUtil.getInstance().show(applicationContext, "获取孩子信息失败")
            }

            R.id.title_iv_left // 返回
            -> finish()

            else -> {
            }
        }
    }

    private fun initExtra() {
        if (intent.getBooleanExtra("fromStudentApp", false)) {
            // This id is sent as stu_id with type "2", and the first element of the returned array
            // becomes mStudent (reply 152).
            val student_stid = intent.getStringExtra("student_stid")
            //获取孩子信息
            reqPostParams(AppConfig.searchUserSecondUrl, arrayOf("type", "stu_id"), arrayOf("2", student_stid), 152, this@BindSearch, true, true)

        } else {
            // A blank StudentNew is kept only when the intent has no extras; if extras exist but
            // lack "studentcode", the cast yields null instead.
            mStudent = StudentNew()
            val intent = intent
            val bundle = intent.extras
            if (bundle != null) {
                mStudent = bundle.getSerializable("studentcode") as StudentNew?
            }
        }
    }


    private fun initEvents() {
        ll_bind_father.setOnClickListener(this)
        ll_bind_monther.setOnClickListener(this)
        ll_bind_other.setOnClickListener(this)
        btn_bind.setOnClickListener(this)
        title_iv_left.setOnClickListener(this)
        BreathAnimationUtils.clickScaleAnim(btn_bind)
    }

    protected fun setupData() {
        // resetColor and onClick read mContext, so they depend on this assignment having run
        // during onCreate.
        mContext = this@BindSearch
        bean = SharePrenceUtil.getUserBean(applicationContext)
        mStudent?.run {
            tv_bind_child_name.text = nicename
            tv_bind_child_region.text = schoolName + className
            tv_bind_child_account.text = "翼课号：$username"
            // A VIP type other than the three handled leaves the icon as the layout defines it;
            // "is_cloud" and non-VIP both hide it.
            if (vip_status) {
                when (vip_power.vip_type) {
                    "is_vip" -> iv_bind_child_vip.setImageResource(R.drawable.vip_common)
                    "is_try" -> iv_bind_child_vip.setImageResource(R.drawable.vip_experience)
                    "is_cloud" -> {
                        iv_bind_child_vip.visibility = View.GONE
                    }
                }
            } else {
                iv_bind_child_vip.visibility = View.GONE
            }
            GlideUtils.with(this@BindSearch).load(logo).placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon)
                .transform(BorderTransformation(dip2px(applicationContext, 3f), resources.getColor(R.color.color_e2f1ff)))
                .into(iv_bind_child_avatar)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_search
    }

    private fun setTitle() {
        setTextColor(R.color.color_47555f)
        settitleBG(Color.rgb(255, 255, 255))
        setLeftIC(true, R.drawable.selector_all_list_return_img)
        setText(true, "添加孩子")
        mImmersionBar.titleBar(R.id.title_tv).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.white_color).navigationBarEnable(false).init()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(boradcastReceiverExit)
    }

    /**
     * Request codes: 152 fetches the student, 153 binds, and 667 refreshes the account's bind
     * info.
     */
    override fun onReqSuccess(result: String, where: Int) {
        when (where) {
            153 -> {
                // Set as soon as the bind succeeds, even if the actor field cannot be parsed.
                RuntimeFlags.mPageSelectFlag = true
                try {
                    val json = JSONObject(result)
                    val actor = json.getString("actor")
                    this.actor = actor
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                //更新个人账号信息
                reqPostParams(AppConfig.bindInfoUrl, arrayOf(), arrayOf(), 667, this@BindSearch, true, true)
            }
            152 -> {
                // An empty or unparsable array leaves mStudent null, so setupData skips the header
                // and the confirm button shows the failure toast.
                mStudent = JsonBuilder.toObjectArray(result, StudentNew::class.java)?.firstOrNull()
                setupData()
            }
            667 -> {
                // The children data is saved before updateChild, so the screens refreshed by its
                // broadcasts already see the new child.
                Utils.saveChildrenData(applicationContext, result)
                updateChild()
                ZhuGeUtil.getInstance().trackEventWithJson(applicationContext, "【我的孩子--添加成功】次数--我的孩子页", arrayOf("扫码添加or账号密码添加"), arrayOf(RuntimeFlags.cachedKey))
            }
            else -> {
            }
        }
    }

    override fun onReqFailure(errorCode: Int, result: String, where: Int) {
        HttpUtils.showFailureResult(applicationContext, result)
        Log.e("onFailure", "showFailureResult1111======>$result")
        // Only error code 10035 closes the screen; every other failure just shows the message and
        // lets the user retry.
        if (errorCode == 10035) {
            finish()
        }
    }

    /**
     * If no user bean was loaded, the relationship is not set, but saveUserBean is still called
     * with that same bean.
     */
    private fun updateChild() {
        //更新现在本地保存的数据模型内容
        bean?.relationship = mRelation
        //保存更新后的内容
        SharePrenceUtil.saveUserBean(this@BindSearch, this.bean)
        SharePrenceUtil.setIsAddChildren(mContext, true)
        // Only the exact string "1" counts as primary parent; any other value, including the
        // default "0", shows the secondary label.
        if ("1" == actor) {
            ToastUtil.getInstance().showBindSuccess(applicationContext, "主家长")
        } else {
            ToastUtil.getInstance().showBindSuccess(applicationContext, "辅家长")
        }
        updateChildAndPageData()
        ZhuGeUtil.getInstance().trackEventWithJson(mContext, "parent_bindChildren_bindSuccess",
            arrayOf("bindChildrenSuccess", "bindChildrenMode"),
            arrayOf("1", RuntimeFlags.cachedKey))
    }

    /**
     * Restores the unselected grey text and plain icons; the selected state differs by a blue name
     * and a bordered icon.
     */
    private fun resetColor() {
        stu_father_name.setTextColor(mContext.resources.getColor(R.color.color_92a0aa))
        stu_mother_name.setTextColor(mContext.resources.getColor(R.color.color_92a0aa))
        stu_other_name.setTextColor(mContext.resources.getColor(R.color.color_92a0aa))
        stu_father.setImageResource(R.mipmap.ic_bind_father)
        stu_mother.setImageResource(R.mipmap.ic_bind_monther)
        stu_other.setImageResource(R.mipmap.ic_bind_other)
    }

    private fun updateChildAndPageData() {
        //发送广播更新当前展示的孩子页面
        //更新当前页面
        val it = Intent()
        // This action matches boradcastReceiverExit, so this screen receives it itself and closes
        // into MyChildrenAct.
        it.action = "com.lanvifen.flyparents.activity.destory.register.exit"
        sendBroadcast(it)
        //首页更新数据
        AppConfig.pushEnabled = true
        val intent = Intent()
        intent.action = "com.lanvifen.parents.user.switch.child.message"
        sendBroadcast(intent)
        //我的页面更新数据
        EventBus.getDefault().post(SwitchChildRefreshEvent(true, true))
    }
}
