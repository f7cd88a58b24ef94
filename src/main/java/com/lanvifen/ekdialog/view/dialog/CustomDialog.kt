/*
 * Builds a centred, modal Android dialog from either a caller-supplied layout id or one of several
 * built-in DialogStyle layouts, and routes button taps to a DialogCallback. Both constructors run
 * the same steps in order: set the content view and window animation, configure the window, add
 * scale feedback to the built-in buttons, and attach the shared click listener. Chained setters
 * then fill in the text, colours, icon and button count on the inflated views. show() applies the
 * style-specific defaults and list content last, so values set earlier (a custom icon, for
 * example) decide which defaults still apply. Custom layouts get their click listeners in show()
 * rather than at construction.
 */
package com.lanvifen.ekdialog.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.ekdialog.R
import com.lanvifen.ekdialog.adapter.DialogContentAdapter
import com.lanvifen.ekdialog.animation.ViewScaleAnimator
import com.lanvifen.ekdialog.callback.DialogCallback
import com.lanvifen.ekdialog.constant.AnimationType
import com.lanvifen.ekdialog.constant.DialogStyle
import com.lanvifen.ekdialog.view.EkDot

/**
 * Whether layoutId or style is non-null selects the custom-layout or built-in path, and nearly
 * every method branches on that.
 */
class CustomDialog : Dialog {

    /**
     * Used for resources and the fallback list layout manager whenever activity is null.
     */
    private val context: Context

    private var style: DialogStyle? = null
    private var activity: Activity? = null
    private var layoutId: Int? = null

    /**
     * The current top icon; show() installs a default icon for STYLE_SIX and STYLE_SEVEN only
     * while this is still null.
     */
    private var drawable: Drawable? = null
    private var callback: DialogCallback? = null
    /**
     * When non-null, show() passes it to EkDot.setDotColor and to the list adapter for STYLE_SIX.
     */
    private var badgeCount: Int? = null

    //默认是两个按钮
    private var buttonCount: Int = 2
        set(value) {
            // The value is stored even on custom layouts, but views are switched only for built-in
            // layouts and only for 1 or 2; any other count changes nothing on screen.
            field = value
            if (layoutId == null) {
                when (value) {
                    1 -> {
                        // One-button mode hides the two-button row and shows the single "know"
                        // button; the safe calls skip layouts that lack either view.
                        findViewById<View>(R.id.ek_dialog_btn_two)?.visibility = View.GONE
                        findViewById<View>(R.id.ek_dialog_tv_know)?.visibility = View.VISIBLE
                    }
                    2 -> {
                        findViewById<View>(R.id.ek_dialog_btn_two)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.ek_dialog_tv_know)?.visibility = View.GONE
                    }
                }
            }
        }

    /**
     * These ids default to the built-in layout's views; show() attaches listeners on a custom
     * layout only for ids that differ from these defaults.
     */
    private var titleId = R.id.ek_dialog_tv_title
    private var contentId = R.id.ek_dialog_tv_content
    private var confirmId = R.id.ek_dialog_tv_confirm
    private var cancelId = R.id.ek_dialog_tv_cancel
    private var detailId = R.id.ek_dialog_tv_detail

    /**
     * Assigned only in show() for STYLE_SIX with a non-empty items list; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: DialogContentAdapter
    private val items = arrayListOf<String>()

    /**
     * A single listener shared by every button, dispatched on the tapped view's id; nothing here
     * dismisses the dialog, so closing is left to the callback.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // The branches are checked in order, so if a configurable id ever equals an earlier
            // branch's id, the earlier callback wins.
            when (v.id) {
                R.id.ek_dialog_tv_know -> {
                    callback?.onHide()
                }
                // The close icon and the cancel button both report onShow, while "know" and
                // confirm both report onHide.
                R.id.ek_dialog_iv_close -> {
                    callback?.onShow()
                }
                cancelId -> {
                    callback?.onShow()
                }
                confirmId -> {
                    callback?.onHide()
                }
                detailId -> {
                    callback?.onDismiss()
                }
            }
        }
    }

    /**
     * The inflated layout is used as given; listeners for its buttons are attached later, in
     * show().
     */
    constructor(context: Context, layoutId: Int)
            : super(context, R.style.ek_dialog_custom_theme) {
        this.context = context
        this.layoutId = layoutId
        initWindow()
        bindClickListeners()
    }

    /**
     * The style picks the layout and the default window animation in inflateLayout.
     */
    constructor(context: Context, style: DialogStyle)
            : super(context, R.style.ek_dialog_custom_theme) {
        this.context = context
        this.style = style
        initWindow()
        bindClickListeners()
    }

    /**
     * inflateLayout must run first, because hideButtons and the later setters look up views in the
     * content view it sets.
     */
    private fun initWindow() {
        inflateLayout()
        val attributes = this.window?.attributes
        // 0.75 dims the activity behind the dialog to a quarter of its brightness.
        this.window?.setDimAmount(0.75f) //设置背景透明度
        attributes?.gravity = Gravity.CENTER
        this.window?.attributes = attributes
        // Back presses and outside touches cannot close the dialog, so it closes only through code
        // the callback runs.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        if (layoutId == null) {
            hideButtons()
        }
    }

    /**
     * For a custom layout, run returns Unit, which is non-null, so the elvis branch with the style
     * lookup is skipped.
     */
    private fun inflateLayout() {
        layoutId?.run {
            setContentView(this)
        } ?: run {
            // The orientation is read once at construction, so a later rotation does not swap
            // between the portrait and landscape layouts.
            val configuration = super.getContext().resources.configuration
            when (this.style) {
                // Three styles share one layout; show() then tells them apart through the icon or
                // the hidden top image.
                DialogStyle.STYLE_ONE_1,
                DialogStyle.STYLE_ONE_2,
                DialogStyle.STYLE_TWO -> {
                    setContentView(R.layout.layout_dialog_one)
                    setAnimation(AnimationType.ANIMATION_3)
                }
                DialogStyle.STYLE_THREE -> {
                    setContentView(R.layout.layout_dialog_three)
                    setAnimation(AnimationType.ANIMATION_5)
                }
                DialogStyle.STYLE_FOUR -> {
                    setContentView(R.layout.layout_dialog_four)
                    setAnimation(AnimationType.ANIMATION_3)
                }
                DialogStyle.STYLE_FIVE -> {
                    setContentView(R.layout.layout_dialog_four)
                    setAnimation(AnimationType.ANIMATION_4)
                }
                DialogStyle.STYLE_SIX -> {
                    // Only landscape and portrait are matched; for any other orientation value no
                    // content view is set.
                    when (configuration.orientation) {
                        Configuration.ORIENTATION_LANDSCAPE -> {
                            setContentView(R.layout.layout_dialog_six_land)
                        }
                        Configuration.ORIENTATION_PORTRAIT -> {
                            setContentView(R.layout.layout_dialog_six)
                        }
                    }
                    setAnimation(AnimationType.ANIMATION_1)
                }
                DialogStyle.STYLE_SEVEN -> {
                    when (configuration.orientation) {
                        Configuration.ORIENTATION_LANDSCAPE -> {
                            setContentView(R.layout.layout_dialog_seven_land)
                        }
                        Configuration.ORIENTATION_PORTRAIT -> {
                            setContentView(R.layout.layout_dialog_seven)
                        }
                    }
                    setAnimation(AnimationType.ANIMATION_3)
                }
                DialogStyle.STYLE_EIGHT -> {
                    setContentView(R.layout.layout_dialog_eight)
                    setAnimation(AnimationType.ANIMATION_1)
                }
                else -> {}
            }
        }
    }

    /**
     * Applies ViewScaleAnimator feedback to the built-in buttons. STYLE_EIGHT has only the close
     * icon; STYLE_SEVEN adds the close icon to the three standard buttons.
     */
    private fun hideButtons() {
        if (this.style == DialogStyle.STYLE_EIGHT) {
            ViewScaleAnimator.applyScaleFeedback(findViewById<View>(R.id.ek_dialog_iv_close))
            return
        }
        ViewScaleAnimator.applyScaleFeedback(findViewById<View>(cancelId))
        ViewScaleAnimator.applyScaleFeedback(findViewById<View>(confirmId))
        ViewScaleAnimator.applyScaleFeedback(findViewById<View>(R.id.ek_dialog_tv_know))
        if (this.style == DialogStyle.STYLE_SEVEN) {
            ViewScaleAnimator.applyScaleFeedback(findViewById<View>(R.id.ek_dialog_iv_close))
        }
    }

    /**
     * The lookups are non-null, so each built-in layout other than STYLE_EIGHT must contain the
     * "know", confirm and cancel views, or setOnClickListener fails on null.
     */
    private fun bindClickListeners() {
        // Custom layouts return here and are bound in show(), where any changed button ids apply.
        layoutId?.run {
            return
        } ?: run {
            if (this.style == DialogStyle.STYLE_EIGHT) {
                findViewById<ImageView>(R.id.ek_dialog_iv_close).setOnClickListener(clickListener)
                return
            }
            findViewById<TextView>(R.id.ek_dialog_tv_know).setOnClickListener(clickListener)
            findViewById<TextView>(confirmId).setOnClickListener(clickListener)
            findViewById<TextView>(cancelId).setOnClickListener(clickListener)

            when (this.style) {
                DialogStyle.STYLE_SEVEN -> {
                    findViewById<TextView>(R.id.ek_dialog_tv_detail).setOnClickListener(clickListener)
                    findViewById<ImageView>(R.id.ek_dialog_iv_close).setOnClickListener(clickListener)
                }
                else -> {}
            }
        }
    }

    /**
     * All style-specific view changes happen before super.show(), so the dialog first appears
     * already configured.
     */
    override fun show() {
        layoutId?.run {
            if (cancelId != R.id.ek_dialog_tv_cancel) findViewById<View>(cancelId).setOnClickListener(clickListener)
            if (confirmId != R.id.ek_dialog_tv_confirm) findViewById<View>(confirmId).setOnClickListener(clickListener)
            if (detailId != R.id.ek_dialog_tv_detail) findViewById<View>(detailId).setOnClickListener(clickListener)
            // Returning Unit from the lambda keeps the elvis expression non-null, so the built-in
            // branch does not also run for custom layouts.
            return@run
        } ?: run {
            when (this.style) {
                DialogStyle.STYLE_ONE_2 -> {
                    // This replaces any icon set earlier for STYLE_ONE_2 every time the dialog is
                    // shown.
                    setIconRes(R.drawable.ek_dialog_ic_dialog_pk)
                }
                DialogStyle.STYLE_TWO -> {
                    findViewById<View>(R.id.ek_dialog_ek_iv_top).visibility = View.GONE
                }
                DialogStyle.STYLE_FOUR -> {
                    setIconRes(R.drawable.ek_dialog_ic_dialog_sad)
                }
                DialogStyle.STYLE_FIVE -> {
                    setIconRes(R.drawable.ek_dialog_ic_dialog_happy)
                }
                DialogStyle.STYLE_SIX -> {
                    // A non-empty items list turns the STYLE_SIX body into a list: title and
                    // content are hidden and the RecyclerView is shown. An empty list keeps the
                    // text body.
                    if (items.size > 0) {
                        findViewById<View>(R.id.ek_dialog_tv_title)?.visibility = View.GONE
                        findViewById<View>(R.id.ek_dialog_tv_content)?.visibility = View.GONE
                        findViewById<View>(R.id.ek_dialog_rv_content)?.visibility = View.VISIBLE
                        if (drawable == null) findViewById<ImageView>(R.id.ek_dialog_ek_iv_top).setImageResource(R.drawable.ek_dialog_iv_new_version)

                        // With badgeCount set to 3, for example, EkDot.setDotColor(3) runs and the
                        // adapter is built with (items, 3); otherwise the adapter is built with
                        // items alone.
                        badgeCount?.run {
                            EkDot.setDotColor(this)
                            mAdapter = DialogContentAdapter(items, this)
                        } ?: run {
                            mAdapter = DialogContentAdapter(items)
                        }

                        // The activity is captured first because inside the RecyclerView's run
                        // block, this refers to the RecyclerView.
                        val act = this@CustomDialog.activity
                        findViewById<RecyclerView>(R.id.ek_dialog_rv_content)?.run {
                            act?.run {
                                // A vertical, non-reversed list, built from the activity if one is
                                // set and otherwise from the dialog's own context.
                                layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                            } ?: run {
                                layoutManager = LinearLayoutManager(this@CustomDialog.context, RecyclerView.VERTICAL, false)
                            }
                            adapter = mAdapter
                        }

                    } else {
                        if (drawable == null) findViewById<ImageView>(R.id.ek_dialog_ek_iv_top).setImageResource(R.drawable.ek_dialog_iv_notification)
                    }
                }
                DialogStyle.STYLE_SEVEN -> {
                    if (drawable == null) findViewById<ImageView>(R.id.ek_dialog_ek_iv_top)?.setImageResource(R.drawable.ek_dialog_iv_vip)
                }
                else -> {}
            }
            Unit
        }
        super.show()
    }

    /**
     * Makes the title visible as well, because some built-in layouts may start with it hidden.
     */
    fun setTitleText(title: String): CustomDialog {
        findViewById<View>(titleId).visibility = View.VISIBLE
        findViewById<TextView>(titleId).text = title
        return this
    }

    /**
     * Colour resources are resolved through the activity when one is set, otherwise through the
     * dialog's context; the other resource setters follow the same rule.
     */
    fun setTitleColorRes(@ColorRes color: Int): CustomDialog {

        if (activity != null) {
            this.findViewById<TextView>(titleId).setTextColor(
                ResourcesCompat.getColor(
                    activity!!.resources, color, null
                )
            )
        } else {
            this.findViewById<TextView>(titleId).setTextColor(
                ResourcesCompat.getColor(
                    context.resources, color, null
                )
            )
        }
        return this
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for strings it cannot parse.
     */
    fun setTitleColor(color: String): CustomDialog {
        this.findViewById<TextView>(titleId).setTextColor(Color.parseColor(color))
        return this
    }

    fun setContent(content: String): CustomDialog {
        findViewById<View>(contentId).visibility = View.VISIBLE
        findViewById<TextView>(contentId).text = content
        return this
    }

    /**
     * Also makes the content view visible before setting the resolved string.
     */
    fun setContentRes(@StringRes content: Int): CustomDialog {
        findViewById<View>(contentId).visibility = View.VISIBLE
        if (activity != null) {
            findViewById<TextView>(contentId).text =
                activity!!.getString(content)
        } else {
            findViewById<TextView>(contentId).text =
                context.getString(content)
        }
        return this
    }

    /**
     * Storing the drawable stops show() from replacing it with a style default for STYLE_SIX and
     * STYLE_SEVEN.
     */
    fun setIcon(drawable: Drawable): CustomDialog {
        this.drawable = drawable
        findViewById<ImageView>(R.id.ek_dialog_ek_iv_top).setImageDrawable(this.drawable)
        return this
    }

    /**
     * The resolved drawable is stored as well, with the same effect on show() defaults as setIcon.
     */
    fun setIconRes(@DrawableRes icon: Int): CustomDialog {

        if (activity != null) {
            drawable = ResourcesCompat.getDrawable(
                activity!!.resources, icon, null
            )
        } else {
            drawable = ResourcesCompat.getDrawable(
                context.resources, icon, null
            )
        }
        findViewById<ImageView>(R.id.ek_dialog_ek_iv_top).setImageDrawable(drawable)
        return this
    }

    /**
     * Goes through the buttonCount setter, so on built-in layouts the views switch at once.
     */
    fun setButtonCount(count: Int): CustomDialog {
        buttonCount = count
        return this
    }

    /**
     * The argument is a drawable resource id; ResourcesCompat.getDrawable throws
     * Resources.NotFoundException for an id that does not exist.
     */
    fun setConfirmBackground(background: Int): CustomDialog {

        if (activity != null) {
            findViewById<TextView>(confirmId).background = ResourcesCompat.getDrawable(
                activity!!.resources, background, null
            )
        } else {
            findViewById<TextView>(confirmId).background = ResourcesCompat.getDrawable(
                context.resources, background, null
            )
        }
        return this
    }

    fun setCancelBackground(background: Int): CustomDialog {

        if (activity != null) {
            findViewById<TextView>(cancelId).background = ResourcesCompat.getDrawable(
                activity!!.resources, background, null
            )
        } else {
            findViewById<TextView>(cancelId).background = ResourcesCompat.getDrawable(
                context.resources, background, null
            )
        }
        return this
    }

    fun setCancelText(cancelText: String): CustomDialog {
        findViewById<TextView>(cancelId).text = cancelText
        // Built-in buttons already got scale feedback in initWindow, so only custom layouts add it
        // here.
        layoutId?.run {
            ViewScaleAnimator.applyScaleFeedback(findViewById<View>(cancelId))
        }
        return this
    }

    fun setCancelTextColorRes(@ColorRes cancelTextColor: Int): CustomDialog {

        if (activity != null) {
            findViewById<TextView>(cancelId).setTextColor(
                ResourcesCompat.getColor(
                    activity!!.resources, cancelTextColor, null
                )
            )
        } else {
            findViewById<TextView>(cancelId).setTextColor(
                ResourcesCompat.getColor(
                    context.resources, cancelTextColor, null
                )
            )
        }
        return this
    }

    fun setCancelTextColor(cancelTextColor: String): CustomDialog {
        findViewById<TextView>(cancelId).setTextColor(Color.parseColor(cancelTextColor))
        return this
    }

    fun setConfirmTextColor(confirmTextColor: String): CustomDialog {
        findViewById<TextView>(confirmId).setTextColor(Color.parseColor(confirmTextColor))
        return this
    }

    /**
     * The "know" button receives the same text, so one-button and two-button modes show the same
     * label; it is assumed to exist in the layout.
     */
    fun setConfirmText(confirmText: String): CustomDialog {
        findViewById<TextView>(confirmId).text = confirmText
        findViewById<TextView>(R.id.ek_dialog_tv_know).text = confirmText
        layoutId?.run {
            ViewScaleAnimator.applyScaleFeedback(findViewById<View>(confirmId))
        }
        return this
    }

    fun setConfirmTextColorRes(@ColorRes confirmTextColor: Int): CustomDialog {

        if (activity != null) {
            findViewById<TextView>(confirmId).setTextColor(
                ResourcesCompat.getColor(
                    activity!!.resources, confirmTextColor, null
                )
            )
        } else {
            findViewById<TextView>(confirmId).setTextColor(
                ResourcesCompat.getColor(
                    context.resources, confirmTextColor, null
                )
            )
        }
        return this
    }

    fun setCallback(callback: DialogCallback): CustomDialog {
        this.callback = callback
        return this
    }

    /**
     * Each enum value maps to one window animation style; if there is no window, nothing changes.
     * A call after construction replaces the animation chosen in inflateLayout.
     */
    fun setAnimation(type: AnimationType): CustomDialog {
        when (type) {
            AnimationType.ANIMATION_1 -> {
                this.window?.setWindowAnimations(R.style.anim1)
            }
            AnimationType.ANIMATION_2 -> {
                this.window?.setWindowAnimations(R.style.anim2)
            }
            AnimationType.ANIMATION_3 -> {
                this.window?.setWindowAnimations(R.style.anim3)
            }
            AnimationType.ANIMATION_4 -> {
                this.window?.setWindowAnimations(R.style.anim4)
            }
            AnimationType.ANIMATION_5 -> {
                this.window?.setWindowAnimations(R.style.anim5)
            }
        }
        return this
    }
}
