/*
 * Shows a centered, full-width dialog that neither the back key nor an outside tap can close.
 * bindItem fills the header image, title, message list and buttons from a DynamicDialogItem. Each
 * button passes its BtnParam to parserBtnData and then dismisses. The main button, the single or
 * right one, also sends a ZhuGe tracking event tagged with the title. After layout, the message
 * list's height is capped so long content scrolls inside the dialog.
 */
package com.lanvifen.flyparents.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.OperationAdapter
import com.lanvifen.flyparents.customview.RoundedCornersTransformation
import com.lanvifen.flyparents.entity.BtnParam
import com.lanvifen.flyparents.entity.DynamicDialogItem
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.ZhuGeUtil
import com.lanvifen.flyparents.utils.dip2px
import com.lanvifen.flyparents.utils.parserBtnData
import kotlinx.android.synthetic.main.dialog_dynamic_operation.*

/**
 * operationDialog弹窗
 */
class OperationDialog(
    mContext: Context
) : Dialog(mContext, R.style.CustomDialog) {

    // Assigned in init before the RecyclerView is set up, so bindItem can fill it.
    private val adapter : OperationAdapter

    private val dialogContext: Context = mContext

    init {
        // Must come first: the synthetic view properties below find views in this content, so they
        // would find nothing before it is set.
        setContentView(R.layout.dialog_dynamic_operation)
        window?.apply {
            attributes.gravity = Gravity.CENTER
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Pushes the edited attributes to the window so the new gravity and size take effect.
            onWindowAttributesChanged(attributes)
        }
        adapter = OperationAdapter()
        dialog_operation_content_rv.apply {
            layoutManager = LinearLayoutManager(mContext)
            // The qualified name is needed because, inside apply, the bare name adapter refers to
            // the RecyclerView's own property.
            adapter = this@OperationDialog.adapter
            setHasFixedSize(true)
        }
        // Only the buttons or the close icon can dismiss this dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun getDialogContext(): Context{
        return dialogContext
    }

    // btnArr must hold at least one entry; an empty list throws at btnArr[0]. Calling again
    // rebinds every view and adds another layout listener.
    fun bindItem(bean: DynamicDialogItem) {
        GlideUtils.with(dialogContext)
            .load(bean.imgUrl)
            .centerCrop()
            .placeholder(R.drawable.img_loading_icon)
            .error(R.drawable.img_load_fail_icon)
            .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(dialogContext, 10, 10, 0, 0)))
            .into(dialog_operation_image_iv)
        dialog_operation_title_tv.text = bean.title
        adapter.setItems(bean.message)

        limitRecyclerHeight(dialog_operation_content_rv)
        // With two or more entries, index 1 goes to the left button and index 0 to the right;
        // later entries are ignored. Example: [A, B, C] gives left B, right A, and C is unused.
        if (bean.btnArr.size > 1) {
            dialog_operation_ll.visibility = View.VISIBLE
            dialog_operation_confirm_btn.visibility = View.GONE
            dialog_operation_left_btn.text = bean.btnArr[1].btnName
            dialog_operation_right_btn.text = bean.btnArr[0].btnName
            bindDualButtons(bean.btnArr[1].data, bean.btnArr[0].data)
        } else {
            dialog_operation_ll.visibility = View.GONE
            dialog_operation_confirm_btn.visibility = View.VISIBLE
            dialog_operation_confirm_btn.text = bean.btnArr[0].btnName
            bindSingleButton(bean.btnArr[0].data)
        }
        // The click listener is attached only when the icon is shown.
        dialog_operation_close_iv.visibility = bean.closeShow.let {
            if (it) {
                dialog_operation_close_iv.setOnClickListener {
                    dismiss()
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    // The tracking event reads the title text at click time, so it reflects the last bindItem
    // call.
    private fun bindSingleButton(btnParam: BtnParam) {
        BreathAnimationUtils.clickScaleAnim(dialog_operation_confirm_btn)
        dialog_operation_confirm_btn.setOnClickListener {
            ZhuGeUtil.getInstance().trackEventWithJson(dialogContext, "【立即查看/同意/前往】等按钮点击次数---运营手动弹窗"
            , mapOf("弹窗名称" to dialog_operation_title_tv.text.toString())
            )
            parserBtnData(dialogContext, btnParam)
            dismiss()
        }
    }

    // Only the right button is tracked; the left button just runs its action and dismisses.
    private fun bindDualButtons(leftParam: BtnParam, rightParam: BtnParam) {
        BreathAnimationUtils.clickScaleAnim(dialog_operation_left_btn)
        BreathAnimationUtils.clickScaleAnim(dialog_operation_right_btn)
        dialog_operation_left_btn.setOnClickListener {
            parserBtnData(dialogContext, leftParam)
            dismiss()
        }
        dialog_operation_right_btn.setOnClickListener {
            ZhuGeUtil.getInstance().trackEventWithJson(dialogContext, "【立即查看/同意/前往】等按钮点击次数---运营手动弹窗"
                , mapOf("弹窗名称" to dialog_operation_title_tv.text.toString())
            )
            parserBtnData(dialogContext, rightParam)
            dismiss()
        }
    }

    private fun limitRecyclerHeight(recyclerView: RecyclerView) {
        // The height is reset to WRAP_CONTENT first so the next layout measures the full content
        // before the cap is applied.
        recyclerView.layoutParams = recyclerView.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val params = recyclerView.layoutParams
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself on its first call, so the cap is computed
                        // once per bindItem. Versions before JELLY_BEAN only offer the older
                        // removal method.
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        recyclerView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    // The height is limited to dip2px(dialogContext, 140f). Example: with a cap of
                    // 280 and a content height of 100, the height stays 100; a content height of
                    // 500 is cut to 280.
                    if (recyclerView.height < dip2px(dialogContext, 140f)) {
                        params.height = recyclerView.height
                    } else {
                        params.height = dip2px(dialogContext, 140f)
                    }
                    recyclerView.layoutParams = params
                }
            }
        )
    }
}
