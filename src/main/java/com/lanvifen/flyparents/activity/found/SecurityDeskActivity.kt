/*
 * Drives a screen that locks and unlocks a study desk for the current child, showing either a
 * pre-lock panel or a locked panel with a live countdown. Lock state comes from the status request
 * (code 146) and is cached under "lock_list", so the screen can still be drawn offline. Lock,
 * unlock and password-change actions post form requests, and onReqSuccess answers each one by its
 * request code. A background thread ticks once a second and posts to ActivityHandler, which
 * subtracts the elapsed count from lockBean.lockTime and redraws the remaining time; the duration
 * picker posts its label through the same handler.
 */
package com.lanvifen.flyparents.activity.found

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.LockBean
import com.lanvifen.flyparents.entity.StudentNew
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder
import com.lanvifen.flyparents.ui.dialog.DialogOptions
import com.lanvifen.flyparents.utils.GetSimpleDateTime
import com.lanvifen.flyparents.utils.HttpUtils
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.MD5
import com.lanvifen.flyparents.utils.NetUtil
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.utils.Utils
import java.lang.ref.WeakReference

/**
 * Passes itself as the RequestCallback to every reqPostParams call, so responses are routed by the
 * integer code given there: 146 and 202 fetch status, 147 locks, 148 unlocks and 198 changes the
 * password.
 */
class SecurityDeskActivity : NetWorkAct(), NetWorkAct.RequestCallback {
    /**
     * Keeps the counting thread's loop alive; onDestroy clears it, and the thread then stops after
     * its current one-second sleep.
     */
    @Volatile private var control = true
    @Volatile private var isCount = false//用于标志计时开始与停止
    /**
     * Seconds counted since startTime; only stopTime or onDestroy reset it, so the remaining time
     * is always lockTime minus this value.
     */
    @Volatile private var count = 0//已计时秒数
    /**
     * MD5 of the password typed in lock(); the 202 handler reads it, so that request must only
     * follow a lock() call that got past validation.
     */
    private lateinit var mLockPassLock: String//锁密码
    private lateinit var timeDialog: Dialog
    private var dialog: Dialog? = null
    private var jsonInfo = ""
    private lateinit var  currentChild: StudentNew
    /**
     * Parsed form of the status JSON; lockBean is the entry in it whose sid equals the current
     * child's uid.
     */
    private var lockList: List<LockBean>? = null
    private var lockBean: LockBean? = null
    /**
     * Holds, at different times, the picker label such as "30分钟", the same value in seconds after
     * lock() converts it, the remaining seconds written by each tick, or "" after an unlock.
     */
    private lateinit var mLockTime: String

    override fun setLayoutId(): Int = R.layout.lock_desk_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupData()
        initEvent()
    }

    /**
     * Builds the title, starts the counting thread and the bottom duration dialog, then loads lock
     * state: online it requests status with code 146, offline it falls back to the cached JSON.
     */
    private fun setupData() {
        setTitle()
        countTime()
        // Must come before any lockBefore, lockAfter or getCurrentLockBean call, since all of them
        // read currentChild.
        currentChild = Utils.getCurrentChildNew(applicationContext)
        // Assigned before any tick can be posted, because the counting thread first sleeps a
        // second and only sends once isCount is set.
        mHandler = ActivityHandler(this)
        timeDialog = DialogFactoryHolder.getFactory().createDialogWithLayout(mContext, DialogOptions(dialogAnimationResId = R.style.main_menu_animstyle,
                dialogGravity = Gravity.BOTTOM, dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT), R.layout.view_lock_time) {
            it.findViewById<View>(R.id.lock_quarter_btn).setOnClickListener(lockTimeListener)//15分
            it.findViewById<View>(R.id.lock_half_btn).setOnClickListener(lockTimeListener)//30分
            it.findViewById<View>(R.id.lock_half_quarter_btn).setOnClickListener(lockTimeListener)//45分
            it.findViewById<View>(R.id.lock_hours_btn).setOnClickListener(lockTimeListener)//60分
            it.findViewById<View>(R.id.lock_6hours_btn).setOnClickListener(lockTimeListener)//6小时
            it.findViewById<View>(R.id.lock_12hours_btn).setOnClickListener(lockTimeListener)//12小时
            it.findViewById<View>(R.id.lock_24hours_btn).setOnClickListener(lockTimeListener)//24小时
        }
        //先获取静态锁信息
        jsonInfo = SharePrenceUtil.getJsonInfo(applicationContext, "lock_list")
        // The cached value is the last raw status response, saved by the 146 and 202 handlers.
        Logger.e("安全书桌", "jsonInfo-------------->$jsonInfo")
        if (NetUtil.checkNetWork(applicationContext))//优先网络请求
            reqPostParams(AppConfig.stuStatusUrl, arrayOf(), arrayOf(), 146, this, true, false)
        else
            if ("" == jsonInfo) {
                this.findViewById<View>(R.id.again_load_view).visibility = View.VISIBLE
                this.findViewById<View>(R.id.first_rl_ref).visibility = View.GONE
                this.findViewById<View>(R.id.sec_ll_ref).visibility = View.GONE
            } else {
                this.findViewById<View>(R.id.again_load_view).visibility = View.GONE
                try {
                    lockList = JsonUtil.getLocklist(jsonInfo)
                    if (lockList != null) {
                        lockBean = getCurrentLockBean(lockList!!)
                    }


                    if (lockBean != null)
                        when {
                            "0" == lockBean!!.locked -> lockBefore()
                            "1" == lockBean!!.locked -> {
                                startTime()
                                lockAfter()
                            }
                        }
                } catch (ignored: Exception) {
                    // A parse failure, or a non-numeric lockTime hitting parseLong in lockAfter,
                    // lands here and shows the reload view.
                    this.findViewById<View>(R.id.again_load_view).visibility = View.VISIBLE
                }

            }
    }

    /**
     * Hands the chosen label to ActivityHandler as message 0x45 rather than writing mLockTime
     * directly, then closes the picker.
     */
    private fun sendMessage(obj: String) {
        val msg = Message()
        msg.what = 0x45
        msg.obj = obj
        mHandler.sendMessage(msg)
        timeDialog.dismiss()
    }

    private fun initEvent() {
        // The two password panels share the unlock_psw_tv field and are switched between by
        // remoteUnlock and changePsw.
        findViewById<LinearLayout>(R.id.lock_time_length_ll).setOnClickListener { timeDialog.show() }
        findViewById<ImageView>(R.id.loak_iv).setOnClickListener {
            lock()
        }
        findViewById<ImageView>(R.id.remote_unlock_iv).setOnClickListener {
            remoteUnlock()
        }
        findViewById<ImageView>(R.id.again_load).setOnClickListener {
            reqPostParams(AppConfig.stuStatusUrl, arrayOf(), arrayOf(), 146, this, true, false)
        }
        findViewById<ImageView>(R.id.change_psw_iv).setOnClickListener {
            changePsw()
        }
        findViewById<ImageView>(R.id.unlock_iv).setOnClickListener {
            unlock()
        }
        findViewById<ImageView>(R.id.change_psw_confirm_iv).setOnClickListener {
            confirmChangePsw()
        }
        // Cancel returns from either password panel to the remote-unlock panel and clears the
        // typed text.
        findViewById<ImageView>(R.id.cancel_iv).setOnClickListener {
            findViewById<EditText>(R.id.unlock_psw_tv).setText("")
            findViewById<LinearLayout>(R.id.remote_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.unlock_psw_ll).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.title_iv_rigth).setOnClickListener {
            startActivity(Intent(mContext, UnlockUserHelpActivity::class.java))
        }
        findViewById<ImageView>(R.id.title_iv_left).setOnClickListener { finish() }
    }

    /**
     * Maps each duration button to a label whose last two characters are 分钟 or 小时; lock() relies
     * on that suffix to convert the number to seconds.
     */
    private val lockTimeListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.lock_12hours_btn -> sendMessage("12小时")
                R.id.lock_24hours_btn -> sendMessage("24小时")
                R.id.lock_6hours_btn -> sendMessage("6小时")
                R.id.lock_half_btn -> sendMessage("30分钟")
                R.id.lock_half_quarter_btn -> sendMessage("45分钟")
                R.id.lock_hours_btn -> sendMessage("60分钟")
                R.id.lock_quarter_btn -> sendMessage("15分钟")
            }
        }
    }

    /**
     * Re-applies the panel for the last known lockBean; startTime does not reset count, so a
     * running countdown continues where it was.
     */
    override fun onResume() {//需要跟静态进行对比
        super.onResume()
        //判断静态锁
        if (lockBean != null)
            when {
                "0" == lockBean!!.locked -> lockBefore()
                "1" == lockBean!!.locked -> {
                    startTime()
                    lockAfter()
                }
            }

    }

    /**
     * 加锁之前
     */
    private fun lockBefore() {
        // Shows the pre-lock panel, labelled with the current child's nickname.
        findViewById<View>(R.id.first_rl_ref).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.sec_ll_ref).setVisibility(View.GONE)
        findViewById<TextView>(R.id.loak_name_tv).text = currentChild.nicename
    }

    /**
     * Shows the locked panel with the child's avatar and the total lock time, and copies
     * lockBean.lockTime, in seconds, into mLockTime; parseLong throws if lockTime is not numeric.
     */
    private fun lockAfter() {
        findViewById<View>(R.id.first_rl_ref).setVisibility(View.GONE)
        findViewById<View>(R.id.sec_ll_ref).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.remote_ll).visibility = View.VISIBLE//初始化为远程解锁显示
        findViewById<LinearLayout>(R.id.unlock_psw_ll).visibility = View.GONE
        GlideUtils.with(this).load(currentChild.logo).circleCrop().placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon).into(findViewById<ImageView>(R.id.head_iv))
        if (lockBean != null) {
            val lockTimeT = java.lang.Long.parseLong(lockBean!!.lockTime)
            mLockTime = lockBean!!.lockTime
            findViewById<TextView>(R.id.lock_time_total_tv).text = GetSimpleDateTime.getHMSTime(lockTimeT)
        }
    }


    /**
     * Validates the chosen duration and the password, then asks for fresh status (code 202) so
     * that the server's online flag is checked before the lock is sent.
     */
    private fun lock() {
        // An unset or short value, such as the "" left after an unlock, is treated as no duration
        // picked.
        if (!::mLockTime.isInitialized || mLockTime.length <= 2) {
            ToastUtil.getInstance().show(mContext, "请选择加锁时长~")
            return
        }
        Logger.e("上锁时长", "mLockTime---------------->$mLockTime")
        // Converts the label to seconds: "45分钟" gives 60 * 45 = 2700 and "6小时" gives 3600 * 6 =
        // 21600; a value with neither suffix, already in seconds, is left as it is.
        if ("分钟" == mLockTime!!.substring(mLockTime!!.length - 2)) {
            mLockTime = "" + 60 * java.lang.Long.parseLong(mLockTime!!.substring(0, mLockTime!!.length - 2))
        } else if ("小时" == mLockTime!!.substring(mLockTime!!.length - 2)) {
            mLockTime = "" + 60 * 60 * java.lang.Long.parseLong(mLockTime!!.substring(0, mLockTime!!.length - 2))
        }
        //计算之后应该乘60、3600
        val lockPsw = findViewById<EditText>(R.id.lock_psw_tv).text.toString()
        if (TextUtils.isEmpty(lockPsw)) {
            ToastUtil.getInstance().show(mContext, "密码不能为空")
            return
        }
        if (lockPsw.length > 16 || lockPsw.length < 6) {
            ToastUtil.getInstance().show(mContext, "请输入6-16位密码锁")
            return
        }
        // Only the MD5 hash of the password is sent, here as in unlock and confirmChangePsw.
        mLockPassLock = MD5.encode(lockPsw)
        // The dialog is built but not shown here; the 202 handler shows it when the child is
        // offline, and its confirm button sends the lock request 147.
        dialog = DialogFactoryHolder.getFactory().createDialogWithCallbacks(this, DialogOptions(dialogStyle = 3, titleTextResId = R.string.desk_dialog_title, cancelTextRes = R.string.desk_keep_lock,
                confirmTextColorResId = R.color.color_18b6f7, confirmTextString = "取消", cancelTextColorResId = R.color.color_18b6f7),
                {
                    reqPostParams(AppConfig.lockUrl, arrayOf("lockPass", "lockTime", "sid"), arrayOf(mLockPassLock, mLockTime!!, currentChild.uid), 147, this, true, false)
                    if (dialog != null)
                        dialog!!.dismiss()

                }) {
            if (dialog != null)
                dialog!!.dismiss()
        }

        if (NetUtil.checkNetWork(applicationContext))
            reqPostParams(AppConfig.stuStatusUrl, arrayOf(), arrayOf(), 202, this, true, false)
        else
            ToastUtil.getInstance().show(mContext, R.string.load_failure)

    }

    /**
     * Switches to the unlock-password panel with the unlock button greyed and not clickable; the
     * watcher re-enables it as soon as the text is about to change.
     */
    private fun remoteUnlock() {
        findViewById<LinearLayout>(R.id.remote_ll).visibility = View.GONE
        findViewById<LinearLayout>(R.id.unlock_psw_ll).visibility = View.VISIBLE
        findViewById<View>(R.id.unlock_iv).visibility = View.VISIBLE
        findViewById<View>(R.id.change_psw_confirm_iv).visibility = View.GONE
        findViewById<ImageView>(R.id.unlock_iv).setBackgroundResource(R.drawable.unlock_press_iv)//默认按钮
        findViewById<ImageView>(R.id.unlock_iv).isClickable = false
        // A new watcher is added on every call, on the same EditText that changePsw also watches.
        findViewById<EditText>(R.id.unlock_psw_tv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                findViewById<ImageView>(R.id.unlock_iv).setBackgroundResource(R.drawable.unlock_btn_selector)
                findViewById<ImageView>(R.id.unlock_iv).isClickable = true
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

    /**
     * Same panel as remoteUnlock but with the confirm-change button, which its watcher enables
     * after any edit.
     */
    private fun changePsw() {
        findViewById<LinearLayout>(R.id.remote_ll).visibility = View.GONE
        findViewById<LinearLayout>(R.id.unlock_psw_ll).visibility = View.VISIBLE
        findViewById<View>(R.id.unlock_iv).visibility = View.GONE
        findViewById<View>(R.id.change_psw_confirm_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.change_psw_confirm_iv).setBackgroundResource(R.drawable.change_psw_press)//默认按钮
        findViewById<ImageView>(R.id.change_psw_confirm_iv).isClickable = false
        findViewById<EditText>(R.id.unlock_psw_tv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

            override fun afterTextChanged(s: Editable) {
                findViewById<ImageView>(R.id.change_psw_confirm_iv).setBackgroundResource(R.drawable.change_psw_selector)
                findViewById<ImageView>(R.id.change_psw_confirm_iv).isClickable = true
            }
        })
    }

    /**
     * Sends the hashed password with the lock's sid as request 148; the response handler unlocks
     * only if the reply echoes that sid.
     */
    private fun unlock() {
        val psw = findViewById<EditText>(R.id.unlock_psw_tv).text.toString()
        val pswMd5 = MD5.encode(psw)
        // When lockBean is null the request is sent with a null sid instead of stopping here.
        val sid = if (lockBean != null) lockBean!!.sid else null
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.getInstance().show(mContext, "密码不能为空")
            return
        }
        if (psw.length > 16 || psw.length < 6) {
            ToastUtil.getInstance().show(mContext, "请输入6-16位密码锁")
            return
        }
        if (NetUtil.checkNetWork(applicationContext))
            reqPostParams(AppConfig.unlockUrl, arrayOf("lockPass", "sid"), arrayOf(pswMd5, sid), 148, this, true, false)
        else
            ToastUtil.getInstance().show(mContext, R.string.load_failure)
    }

    /**
     * Resends the lock request with the new hashed password, the current mLockTime and the sid,
     * under code 198 so the reply is handled as a password change.
     */
    private fun confirmChangePsw() {
        val psw = findViewById<EditText>(R.id.unlock_psw_tv).text.toString()
        val pswMd5 = MD5.encode(psw)
        val sid = lockBean!!.sid
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.getInstance().show(mContext, "密码不能为空")
            return
        }
        if (psw.length > 16 || psw.length < 6) {
            ToastUtil.getInstance().show(mContext, "请输入6-16位密码锁")
            return
        }
        if (NetUtil.checkNetWork(applicationContext))
            reqPostParams(AppConfig.lockUrl, arrayOf("lockPass", "lockTime", "sid"), arrayOf(pswMd5, mLockTime, sid), 198, this, true, false)
        else
            ToastUtil.getInstance().show(mContext, R.string.load_failure)

    }

    /**
     * Starts a thread that wakes every second and, while isCount is set, bumps count and posts
     * 0x95; it runs until onDestroy clears control.
     */
    private fun countTime() {
        object : Thread(){
            override fun run() {
                while (control) {
                    try {
                        sleep(1000)
                        // Locks on the activity, the same monitor used by stopTime and onDestroy,
                        // so a reset of count and isCount cannot interleave with an increment.
                        synchronized(this@SecurityDeskActivity) {
                            if (isCount) {
                                count++
                                mHandler.sendEmptyMessage(0x95)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }.start()
    }

    private fun startTime() {
        isCount = true
    }

    private fun stopTime() {
        synchronized(this) {
            count = 0
            isCount = false
        }
    }

    /**
     * Returns the last entry whose sid equals the current child's uid, or a fresh LockBean() when
     * none matches, so the result is never null.
     */
    private fun getCurrentLockBean(data: List<LockBean>): LockBean {
        var lockBean = LockBean()
        for (jb in data) {
            if (currentChild.uid == jb.sid)
                lockBean = jb
        }
        return lockBean
    }

    private fun setTitle() {
        settitleBG(Color.rgb(9, 149, 255))
        setLeftIC(true, R.drawable.goback_selector)
        setText(true, "安全书桌")
        setRigthIC(true, R.drawable.use_help_selector)
        mImmersionBar.titleBar(R.id.password).navigationBarEnable(false).init()
    }

    /**
     * Ends the counting loop and stops counting, so no more ticks are posted for a destroyed
     * screen.
     */
    public override fun onDestroy() {
        super.onDestroy()
        control = false
        synchronized(this) {
            isCount = false
            count = 0
        }
    }

    override fun onReqSuccess(result: String, where: Int) {
        when (where) {
            // Initial or retried status fetch: caches the raw response for the offline path in
            // setupData, then picks the panel from lockBean.locked.
            146//获取孩子的上锁状态
            -> {
                Logger.e("安全书桌", "获取孩子的上锁状态-----------》$result")
                try {
                    findViewById<View>(R.id.again_load_view).visibility = View.GONE
                    SharePrenceUtil.savaJsonInfo(applicationContext, "lock_list", result)
                    lockList = JsonUtil.getLocklist(result)
                    if (lockList != null) {
                        lockBean = getCurrentLockBean(lockList!!)
                    }
                    if (lockBean != null)
                        when {
                            "0" == lockBean!!.locked -> lockBefore()
                            "1" == lockBean!!.locked -> {
                                startTime()
                                lockAfter()
                            }
                        }

                } catch (ignored: Exception) {
                    findViewById<View>(R.id.again_load_view).visibility = View.VISIBLE
                }

            }
            // Status refresh issued by lock(); it updates the cache and lockBean like 146, then
            // either sends the lock request at once when online is "1" or shows the confirmation
            // dialog built in lock().
            202//获取孩子的上锁状态
            -> {
                Logger.e("安全书桌", "获取孩子的上锁状态-----------》$result")
                try {
                    findViewById<View>(R.id.again_load_view).visibility = View.GONE
                    SharePrenceUtil.savaJsonInfo(applicationContext, "lock_list", result)
                    lockList = JsonUtil.getLocklist(result)
                    if (lockList != null) {
                        lockBean = getCurrentLockBean(lockList!!)
                    }
                    if (lockBean != null) {
                        if ("1" == lockBean!!.online)//在线
                            reqPostParams(AppConfig.lockUrl, arrayOf("lockPass", "lockTime", "sid"), arrayOf(mLockPassLock, mLockTime, currentChild.uid), 147, this, true, false)
                        else {
                            if (dialog != null)
                                dialog!!.show()
                        }
                    }

                } catch (ignored: Exception) {
                    // Any parse failure here only shows a load-failure toast, unlike 146, which
                    // shows the reload view.
                    ToastUtil.getInstance().show(mContext, R.string.load_failure)
                }

            }
            147//上锁
            -> {
                Logger.e("安全书桌", "上锁-----------》$result")
                if (dialog != null && dialog!!.isShowing)
                    dialog!!.dismiss()
                ToastUtil.getInstance().show(mContext, "加锁成功！")
                //对lockbean进行更改
                if (lockBean != null) {
                    // Marks the local copy locked with the seconds just sent, starts the
                    // countdown, and lockAfter redraws from these values.
                    lockBean!!.locked = "1"
                    lockBean!!.lockTime = mLockTime!!
                    startTime()
                    lockAfter()
                }
            }
            148//解锁
            -> {
                Logger.e("安全书桌", "解锁-----------》$result")
                // The unlock counts as successful only when the reply's "sid" matches the current
                // lockBean's sid; otherwise a failure toast is shown.
                val jsonResult = JSONObject.parseObject(result)
                val sid = jsonResult.getString("sid")
                if (sid != null && sid == lockBean!!.sid) {
                    ToastUtil.getInstance().show(mContext, "密码锁已解开！")
                    // Resets count and stops ticking, clears the duration and both password
                    // fields, and returns to the pre-lock panel; mLockTime becomes "" so lock()
                    // asks for a new duration.
                    stopTime()
                    lockBean!!.locked = "0"
                    findViewById<LinearLayout>(R.id.unlock_psw_ll).visibility = View.GONE
                    findViewById<EditText>(R.id.unlock_psw_tv).setText("")
                    findViewById<LinearLayout>(R.id.remote_ll).visibility = View.VISIBLE
                    stopTime()
                    findViewById<TextView>(R.id.lock_time_length_tv).setText("")
                    mLockTime = ""
                    findViewById<EditText>(R.id.lock_psw_tv).setText("")
                    lockBefore()
                } else {
                    ToastUtil.getInstance().show(mContext, "解锁失败")
                }

            }
            198//修改密码
            -> {
                ToastUtil.getInstance().show(mContext, "修改密码成功！")
                findViewById<EditText>(R.id.unlock_psw_tv).setText("")
                // A mLockTime of "0" is taken as no active lock, so the pre-lock panel is shown
                // instead of the remote panel.
                if ("0" != mLockTime) {
                    findViewById<LinearLayout>(R.id.remote_ll).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.unlock_psw_ll).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.first_rl_ref).visibility = View.VISIBLE
                    findViewById<View>(R.id.remote_ll).visibility = View.GONE
                    findViewById<View>(R.id.unlock_psw_ll).visibility = View.GONE
                }

            }
            else -> {
            }
        }
    }

    /**
     * Every failure, whatever the request code, only shows the server's failure message; no panel
     * state changes.
     */
    override fun onReqFailure(errorCode: Int, result: String, where: Int) {
        HttpUtils.showFailureResult(mContext, result)
    }

    /**
     * Holds the activity through a WeakReference so queued ticks do not keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    private class ActivityHandler
    (context: SecurityDeskActivity) : Handler() {
        private val activityRef: WeakReference<SecurityDeskActivity> = WeakReference(context)//弱引用

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val ref = activityRef.get() ?: return
            ref.mHandler ?: return
            val dateValue: String
            when (msg.what) {
                0x95//计时
                -> {
                    // A tick that was already queued when stopTime ran, or one that arrives with
                    // no lock, is ignored here.
                    if (ref.lockBean == null || !ref.isCount)
                        return
                    val locketTime = ref.lockBean!!.lockTime?: return
                    Logger.e("安全书桌", "lockTime-------------->" + locketTime.toLong())
                    Logger.e("安全书桌", "count-------------->" + ref.count)
                    // Remaining seconds are lockTime minus count: with lockTime "1800" and count 5
                    // the label shows 1795 seconds formatted by getHMSTime; at zero or below the
                    // lock ends locally.
                    if (locketTime.toLong() - ref.count <= 0) {
                        ref.stopTime()
                        ref.lockBean!!.locked = "0"
                        ref.lockBefore()
                    } else {
                        // mLockTime tracks the remaining seconds, and a later password change
                        // resends this value as the lock time.
                        ref.mLockTime = "" + (locketTime.toLong() - ref.count)
                        dateValue = GetSimpleDateTime.getHMSTime(locketTime.toLong() - ref.count)
                        ref.findViewById<TextView>(R.id.lock_time_total_tv).text = dateValue
                    }

                }
                0x45//time
                -> {
                    // Trims characters at or below a space from both ends of the label: st moves
                    // right past leading ones, then len moves left past trailing ones, so " 30分钟 "
                    // gives "30分钟".
                    var st = 0
                    var len = (msg.obj as String).length - 1
                    var first = false
                    val stt = msg.obj as String
                    while (st <= len) {
                        val index = if (first == false) st else len
                        val b = stt[index] <= ' '
                        if (first == false) {
                            if (!b)
                                first = true
                            else
                                st++
                        } else {
                            if (!b)
                                break
                            else
                                len--
                        }
                    }

                    ref.mLockTime = stt.subSequence(st, len + 1).toString()
                    ref.findViewById<TextView>(R.id.lock_time_length_tv).text = ref.mLockTime
                }
                else -> {
                }
            }
        }
    }

}
