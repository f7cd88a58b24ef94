/*
 * Displays one school notice received as a serialized NoticeInfoDataBean under the "noticeinfo"
 * extra: title, sender, formatted time, body and attached images. setupData fills the views and
 * picks an image layout by attachment count: it hides the file area when there are none, loads one
 * image with GlideUtils, or shows a grid through NoticeImageAdapter. Tapping the single image or a
 * grid cell opens NoticeFilesFlipActivity with the full picFiles list and a start position.
 * picFiles is set only in setupData when a bean is present, and both click handlers read it.
 */
package com.lanvifen.flyparents.activity.usercenter.schoolnotice

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.NoticeImageAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.config.AppConfig
import com.lanvifen.flyparents.entity.NoticeFilesBean
import com.lanvifen.flyparents.entity.NoticeInfoDataBean
import com.lanvifen.flyparents.utils.GetSimpleDateTime
import com.lanvifen.flyparents.utils.Logger
import kotlinx.android.synthetic.main.notice_info_layout.*

class SchoolNoticeInfoActivity : NetWorkAct() {

    // Nullable because the extra may be absent; every view update below is skipped when it is
    // null.
    private var infoBean: NoticeInfoDataBean? = null
    // Assigned only when infoBean is non-null; the image click handlers depend on that path having
    // run.
    private lateinit var picFiles: ArrayList<NoticeFilesBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupData()
        initEvent()
    }

    override fun setLayoutId(): Int {
        return R.layout.notice_info_layout
    }

    private fun setupData() {
        setTitle()
        infoBean = intent.getSerializableExtra("noticeinfo") as NoticeInfoDataBean?
        Logger.e("infoBean", "infoBean==null----->" + (infoBean == null))
        if (infoBean != null) {
            notice_info_title.text = infoBean?.notice_title
            val fromStr = "发件人:" + infoBean?.from_name
            notice_info_from.text = fromStr
            // create_time is taken as seconds and scaled to milliseconds for GetSimpleDateTime;
            // for example "1500" becomes 1500000. The !! throws if the field is null.
            val time = infoBean?.create_time!!.toLong() * 1000
            notice_info_time.text = GetSimpleDateTime.getTimeRules(time)
            notice_info_content.text = infoBean?.notice_content
            // The cast throws if pic_files is null or is not an ArrayList.
            picFiles = infoBean?.pic_files as ArrayList<NoticeFilesBean>
            Logger.e("info", "pic_files.size--->" + picFiles.size)
            when (picFiles.size) {
                0 -> notice_file_ll.visibility = View.GONE
                1 -> {
                    notice_file_ll.visibility = View.VISIBLE
                    notice_info_file_img.visibility = View.VISIBLE
                    notice_info_file_gridview.visibility = View.GONE
                    val urlImg = picFiles[0].file_path
                    // A path without "http" is treated as relative and prefixed with
                    // AppConfig.webBaseUrl, so "img/a.jpg" becomes webBaseUrl + "img/a.jpg"; a
                    // full URL is used unchanged.
                    val newUrl = if (!urlImg.contains("http")) AppConfig.webBaseUrl + urlImg else urlImg
                    GlideUtils.with(this).load(newUrl).placeholder(R.drawable.img_load_fail_icon)
                            .error(R.drawable.img_load_fail_icon).into(notice_info_file_img)
                }
                else -> {
                    // Two or more images are shown in the grid, and the single-image view is
                    // hidden, so only one of the two layouts is ever visible.
                    notice_file_ll.visibility = View.VISIBLE
                    notice_info_file_img.visibility = View.GONE
                    notice_info_file_gridview.visibility = View.VISIBLE
                    val listAdapter = NoticeImageAdapter(mContext, picFiles)
                    notice_info_file_gridview.adapter = listAdapter
                }
            }

            // arg2 is the tapped cell's position, passed so the flip screen opens on that image;
            // the whole list goes along as "imgs".
            notice_info_file_gridview.onItemClickListener = OnItemClickListener { _, _, arg2, _ ->
                val intent = Intent(mContext, NoticeFilesFlipActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("position", arg2)
                bundle.putSerializable("imgs", picFiles)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
        }
    }

    private fun initEvent() {
        // The single-image view always starts the flip screen at position 0, since that layout
        // holds the only image.
        notice_info_file_img.setOnClickListener {
            val intent = Intent(mContext, NoticeFilesFlipActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("position", 0)
            bundle.putSerializable("imgs", picFiles)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }

        title_iv_left.setOnClickListener { finish() }
    }

    private fun setTitle() {
        settitleBG(Color.rgb(9, 149, 255))
        setLeftIC(true, R.drawable.goback_selector)
        setText1(true, R.string.school_notice_info)
        mImmersionBar.titleBar(R.id.bartitle_rl).navigationBarEnable(false).init()
    }
}
