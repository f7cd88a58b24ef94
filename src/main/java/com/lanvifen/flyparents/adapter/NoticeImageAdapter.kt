/*
 * Fills a grid of notice images. Each cell inflates one image layout, sizes the ImageView as a
 * square and loads the file through Glide, putting the web base URL in front of relative paths.
 */
package com.lanvifen.flyparents.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.NoticeFilesBean
import com.lanvifen.flyparents.utils.dip2px

class NoticeImageAdapter(context: Context, mImageList: List<NoticeFilesBean>) :
    BaseAdapter() {
    private val context: Context = context
    private val files = mImageList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.classtrends_gridview_item_imgs, null)
            // The view stores itself as its tag, so a recycled convertView resolves to the same
            // view. The image and progress views are still looked up on every call.
            view.tag = view
        } else {
            view = convertView.tag as View
        }
        val trendsImg = view.findViewById<ImageView>(R.id.classt_trends_gridview_item_img)
        val loadingBar = view.findViewById<ProgressBar>(R.id.classt_trends_gridview_item_loading)

        // Width and height both become AppConfig.startupCount / 3 minus 20dp in pixels, which
        // gives a square cell; integer division drops any remainder.
        trendsImg.layoutParams.width =
            AppConfig.startupCount / 3 - dip2px(context, 20f)
        trendsImg.layoutParams.height =
            AppConfig.startupCount / 3 - dip2px(context, 20f)

        val file_path = files[position].file_path
        var pic_src = file_path

        // A path containing "http" anywhere is used as it is; every other path gets webBaseUrl in
        // front.
        if (!file_path.contains("http"))
            pic_src = AppConfig.webBaseUrl + file_path

        GlideUtils.with(context).load(pic_src)
            .placeholder(R.drawable.img_loading_icon)
            .error(R.drawable.img_loading_icon)
            .into(trendsImg)
        return view
    }

    /**
     * Returns the position itself, not the file bean.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getCount(): Int {
        return files.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
