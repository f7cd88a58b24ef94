/*
 * Fills each BGABanner page: for the page's ImageView and image URL string it raises the view by
 * 10 elevation units and loads the URL through GlideUtils, center-cropped and rounded by
 * RoundedCornerTransformation with value 11. The same placeholder drawable shows while loading,
 * after an error and for a null URL, and a null itemView makes the call do nothing.
 */
package com.lanvifen.flyparents.activity.dynamic

import android.widget.ImageView
import androidx.core.view.ViewCompat
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.request.RequestOptions
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.customview.RoundedCornerTransformation

/**
 * 实现横幅图片加载器
 */
class BannerImageLoader : BGABanner.Adapter<ImageView, String> {
    companion object {
        @JvmStatic
        fun getInstance(): BannerImageLoader {
            return BannerImageLoader()
        }
    }


    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: String?, position: Int) {
        itemView?.let {
            ViewCompat.setElevation(it, 10F)
            GlideUtils.with(it).load(model)
                .centerCrop()
                .placeholder(R.drawable.shape_banner_placeholder)
                .error(R.drawable.shape_banner_placeholder)
                .fallback(R.drawable.shape_banner_placeholder)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCornerTransformation(
                            itemView.context, 11
                        )
                    )
                )
                .into(it)
        }
    }
}
