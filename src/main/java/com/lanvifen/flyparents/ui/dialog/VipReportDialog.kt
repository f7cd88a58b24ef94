/*
 * Builds a full-screen dialog that cannot be dismissed by the back key or an outside tap, showing
 * the current child's name and avatar, a group of 2 to 5 words and a button that opens a web page.
 * The constructor does all view setup: it binds the child, wires the close and jump buttons, and
 * inflates the word layout that matches the list size. The caller may then call bindItem to fill
 * in the title, message and button text. Every onStart replays the entry animations on the views
 * the constructor inflated, so both places must branch on the same list sizes.
 */
package com.lanvifen.flyparents.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.DynamicDialogItem
import com.lanvifen.flyparents.entity.eventbus.VipExReportCloseEvent
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.Utils
import kotlinx.android.synthetic.main.dialog_dynamic_vip_report.*
import org.greenrobot.eventbus.EventBus

class VipReportDialog(private val mContext: Context, private var mWordsList: List<String>) : Dialog(mContext, R.style.CustomDialog) {
    init {
        setContentView(R.layout.dialog_dynamic_vip_report)
        // The width and height are changed in place on the current attributes object; MATCH_PARENT
        // in both lets the dialog cover the whole screen.
        window?.apply {
            attributes.gravity = Gravity.CENTER
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Writing the fields alone only changes the object, and this call pushes the edited
            // attributes back to the window so the new size and gravity take effect.
            onWindowAttributesChanged(attributes)
        }
        // With both flags false, the close icon and the jump button are the only ways this code
        // dismisses the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindUserInfo()
        // Closing dismisses the dialog, posts VipExReportCloseEvent(true) on the default EventBus
        // for any subscriber, and stores 1 under the "findList" key.
        dialog_vip_report_close_iv.setOnClickListener {
            dismiss()
            EventBus.getDefault().post(VipExReportCloseEvent(true))
            SharePrenceUtil.setPushNumber(context, "findList", 1)
        }
        BreathAnimationUtils.clickScaleAnim(dialog_vip_report_jump_btn)
        // The web page is started before the dialog is dismissed, and the isShowing check skips
        // dismiss when the dialog is already gone.
        dialog_vip_report_jump_btn.setOnClickListener {
            openWebPage()
            if (isShowing) dismiss()
        }
        // Only sizes 2 to 5 inflate a word layout. Any other size leaves the word area empty, and
        // startAnimations then skips the words as well.
        when (mWordsList.size) {
            2 -> bindTwoWords()
            3 -> bindThreeWords()
            4 -> bindFourWords()
            5 -> bindFiveWords()
        }
    }

    /**
     * Each bindXWords inflates its own layout and then looks the text views up by id, so the
     * lookups only find the views after inflate() has run. List positions map to different slots
     * per layout; for example, index 1 is the grade slot with two words but the situation slot
     * with four.
     */
    private fun bindTwoWords() {
        dialog_vip_report_words_2.inflate()
        findViewById<TextView>(R.id.dialog_vip_report_2_rest_tv).text = mWordsList[0]
        findViewById<TextView>(R.id.dialog_vip_report_2_grade_tv).text = mWordsList[1]
    }

    private fun bindThreeWords() {
        dialog_vip_report_words_3.inflate()
        findViewById<TextView>(R.id.dialog_vip_report_3_situation_tv).text = mWordsList[0]
        findViewById<TextView>(R.id.dialog_vip_report_3_rest_tv).text = mWordsList[1]
        findViewById<TextView>(R.id.dialog_vip_report_3_grade_tv).text = mWordsList[2]
    }

    private fun bindFourWords() {
        dialog_vip_report_words_4.inflate()
        findViewById<TextView>(R.id.dialog_vip_report_4_rest_tv).text = mWordsList[0]
        findViewById<TextView>(R.id.dialog_vip_report_4_situation_tv).text = mWordsList[1]
        findViewById<TextView>(R.id.dialog_vip_report_4_grade_tv).text = mWordsList[2]
        findViewById<TextView>(R.id.dialog_vip_report_4_ability_tv).text = mWordsList[3]
    }

    private fun bindFiveWords() {
        dialog_vip_report_words_5.inflate()
        findViewById<TextView>(R.id.dialog_vip_report_5_reset_tv).text = mWordsList[0]
        findViewById<TextView>(R.id.dialog_vip_report_5_situation_tv).text = mWordsList[1]
        findViewById<TextView>(R.id.dialog_vip_report_5_selfstudy_tv).text = mWordsList[2]
        findViewById<TextView>(R.id.dialog_vip_report_5_grade_tv).text = mWordsList[3]
        findViewById<TextView>(R.id.dialog_vip_report_5_ability_tv).text = mWordsList[4]
    }

    /**
     * Only the first entry of message and the first entry of btnArr are read; any further entries
     * are ignored.
     */
    fun bindItem(bean: DynamicDialogItem) {
        dialog_vip_report_title.text = bean.title
        dialog_vip_report_content_tv.text = bean.message[0] // content
        dialog_vip_report_jump_btn.text = bean.btnArr[0].btnName
    }

    /**
     * The default avatar is shown while the logo loads and is kept if loading fails.
     */
    private fun bindUserInfo() {
        val childBean = Utils.getCurrentChildNew(mContext)
        dialog_vip_report_name_tv.text = childBean.nicename
        GlideUtils.with(mContext).asDrawable().load(childBean.logo)
                .placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon)
                .into(dialog_vip_report_avatar_iv.apply {
                    this.setBorderColor(R.color.color_cfedff)
                })
    }

    /**
     * Opens EkCommonWebAct with the trial report address passed in the "url" extra.
     */
    private fun openWebPage() {
        Intent().apply {
            this.setClass(mContext, EkCommonWebAct::class.java)
            this.putExtra("url", AppConfig.trialReportUrl)
        }.run {
            mContext.startActivity(this)
        }
    }

    /**
     * This runs on every start, so the animations replay each time the dialog is shown again.
     */
    override fun onStart() {
        super.onStart()
        startAnimations()
    }

    private fun startAnimations() {
        // The first fade waits 300 ms and lasts 700 ms, so its views are fully shown at 1000 ms.
        // The control points are the same as the CSS "ease" curve, and fillAfter keeps the final
        // opacity after the animation ends.
        val alphaAnimationOfContent = AlphaAnimation(0f, 1f).apply {
            startOffset = 300L
            duration = 700L
            interpolator = BezierInterpolator(.25f, 0.1f, 0.25f, 1f)
            fillAfter = true
        }

        // This fade starts at 1000 ms, just as the first one ends, and finishes at 1700 ms.
        // Despite its name, it is applied to the trailing words, such as grade and ability, not to
        // the jump button.
        val alphaAnimationOfJumpBtn = AlphaAnimation(0f, 1f).apply {
            startOffset = 1000L
            duration = 700L
            interpolator = BezierInterpolator(.25f, 0.1f, 0.25f, 1f)
            fillAfter = true
        }

        // The 300 ms delay lets layout measure the view first, so the pivot at half its measured
        // size is its centre. A view that has not been measured reports 0, and it would scale from
        // its top-left corner.
        dialog_vip_report_inside_iv.postDelayed({
            dialog_vip_report_inside_iv.visibility = View.VISIBLE
            dialog_vip_report_inside_iv.startAnimation(ScaleAnimation(0f, 1f, 0f, 1f,
                    dialog_vip_report_inside_iv.measuredWidth / 2f,
                    dialog_vip_report_inside_iv.measuredHeight / 2f).apply {
                duration = 700L
                fillAfter = true
            })
        }, 300L)

        // Both images start together at 300 ms, but this one takes 1400 ms, so it keeps growing
        // for 700 ms after the inner one has finished.
        dialog_vip_report_outside_iv.postDelayed({
            dialog_vip_report_outside_iv.visibility = View.VISIBLE
            dialog_vip_report_outside_iv.startAnimation(ScaleAnimation(0f, 1f, 0f, 1f,
                    dialog_vip_report_outside_iv.measuredWidth / 2f,
                    dialog_vip_report_outside_iv.measuredHeight / 2f).apply {
                duration = 1400L
                fillAfter = true
            })
        }, 300L)

        // These ids exist only if the constructor inflated the layout for this same size, which
        // holds because mWordsList is not changed after construction.
        when (mWordsList.size) {
            2 -> {
                findViewById<TextView>(R.id.dialog_vip_report_2_rest_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_2_grade_tv).startAnimation(alphaAnimationOfJumpBtn)
            }
            3 -> {
                findViewById<TextView>(R.id.dialog_vip_report_3_situation_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_3_rest_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_3_grade_tv).startAnimation(alphaAnimationOfJumpBtn)
            }
            4 -> {
                findViewById<TextView>(R.id.dialog_vip_report_4_rest_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_4_situation_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_4_grade_tv).startAnimation(alphaAnimationOfJumpBtn)
                findViewById<TextView>(R.id.dialog_vip_report_4_ability_tv).startAnimation(alphaAnimationOfJumpBtn)
            }
            5 -> {
                findViewById<TextView>(R.id.dialog_vip_report_5_reset_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_5_situation_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_5_selfstudy_tv).startAnimation(alphaAnimationOfContent)
                findViewById<TextView>(R.id.dialog_vip_report_5_grade_tv).startAnimation(alphaAnimationOfJumpBtn)
                findViewById<TextView>(R.id.dialog_vip_report_5_ability_tv).startAnimation(alphaAnimationOfJumpBtn)
            }
        }
    }


}
