/*
 * Shows the conversation list in a RecyclerView and keeps it current by reloading conversations
 * from a ParentHelpViewModel on every resume and on each push-message broadcast. initListeners
 * registers the broadcast receiver, gets the view model and observes its three LiveData streams.
 * Conversation lists replace the adapter rows, a notice URL opens a web screen and then clears the
 * stored unread state, and error strings become toasts. Tapping the first row opens the
 * parents-helper screen, and tapping the second requests the notice, whose answer comes back
 * through messageLiveData.
 */
package com.lanvifen.flyparents.activity.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.LanvifenParentApplication
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.adapter.ConversationAdapter
import com.lanvifen.flyparents.base.BaseFragment
import com.lanvifen.flyparents.http.JsonBuilder
import com.lanvifen.flyparents.utils.JsonUtil
import com.lanvifen.flyparents.utils.Logger
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import com.lanvifen.flyparents.viewmodel.parenthelp.ParentHelpViewModel

class ConversationListFragment : BaseFragment() {

    /**
     * Assigned in initListeners; onResume and the receiver both read it, so they rely on
     * initListeners having run first.
     */
    private lateinit var viewModel: ParentHelpViewModel
    private val adapter = ConversationAdapter()

    override fun initData(context: Context) {
        adapter.apply {
            // Only rows with a name react to taps. A row with a null or empty targetName just gets
            // a fixed placeholder name written into its object and opens nothing. Positions other
            // than 0 and 1 are ignored.
            setOnItemClickListener { conversation, _, position ->
                if (conversation.targetName.isNullOrEmpty()) {
                    conversation.targetName = "陌生人"
                } else {
                    when (position) {
                        0 -> {
                            startActivity(Intent(activity, ParentsHelperActivity::class.java))
                        }
                        1 -> {
                            // Nothing opens here directly: the view model's answer arrives on
                            // messageLiveData, where observeViewModel starts the web screen.
                            viewModel.loadNotice("lanvifen_notice")
                        }
                    }
                }
            }
        }

        val list = requireView().findViewById<RecyclerView>(R.id.list_lv).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@ConversationListFragment.adapter
        }
        // If the divider drawable cannot be loaded, no divider decoration is added at all.
        ContextCompat.getDrawable(context, R.drawable.list_divider_line)?.let {
            list.addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(it)
                })
        }
    }

    override fun getLayoutId(): Int = R.layout.conversation_list_frg

    override fun initListeners(context: Context) {
        activity?.registerReceiver(
            pushReceiver,
            IntentFilter("com.lanvifen.parents.activity.push.message")
        )
        viewModel = ViewModelProviders.of(this).get(ParentHelpViewModel::class.java)
        observeViewModel()
    }

    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.lanvifen.parents.activity.push.message") {
                viewModel.loadConversations()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.conversations.observe(this, Observer {
            // Null emissions are skipped, so the current rows stay.
            it?.let { adapter.replaceConversations(it) }
        })
        viewModel.messageLiveData.observe(this, Observer {
            it?.let {
                context?.let { ctx ->
                    Intent(ctx, EkCommonWebAct::class.java).let { intent ->
                        intent.putExtra("url", it)
                        ctx.startActivity(intent)
                        // Runs after each launched notice page, so the stored unread state is
                        // cleared only once the page has been opened.
                        resetUnreadCount()
                    }
                }
            }
        })
        viewModel.errorLiveData.observe(this, ToastObserver.instance)
    }

    /**
     * One shared instance serves as the error observer. It shows toasts through the application
     * context and has no fields, so it holds no fragment or activity.
     */
    private class ToastObserver : Observer<String> {
        companion object {
            val instance = ToastObserver()
        }

        override fun onChanged(t: String?) {
            t?.let {
                ToastUtil.getInstance().show(
                    LanvifenParentApplication.getInstance().applicationContext,
                    t
                )
            }
        }
    }

    private fun resetUnreadCount() {
        // The stored notice JSON is read, its unread count set to 0, and written back. The
        // "lanvifen_notice" push number is reset to 0 as well.
        val obj = JsonUtil.getParentObject(SharePrenceUtil.getYikeNoticeStr(activity))
        obj.unreadMessageCount = 0
        SharePrenceUtil.setPushNumber(
            activity,
            "lanvifen_notice",
            0
        )
        SharePrenceUtil.setYikeNoticeStr(activity, JsonBuilder.toJsonString(obj))
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the fragment returns to the foreground, for example after
        // leaving the parents-helper or web screen.
        viewModel.loadConversations()
        Logger.e("onResume", "==================>list")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerReceiver call in initListeners and goes through the same activity
        // that registered the receiver.
        activity?.unregisterReceiver(pushReceiver)
    }
}
