/*
 * Shows one school notice passed in by SchoolNoticeActivity: its title, sender, time and content,
 * plus any attached pictures. setupData reads the notice from the intent extra noticeinfo and
 * returns early if it is absent. A single picture is loaded into one image view, while several go
 * into a grid. Tapping the single image or a grid cell opens NoticeFilesFlipActivity with the full
 * picture list and the tapped position.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.adapter.NoticeFilesGridViewAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.entity.NoticeFilesBean;
import com.lanvifen.flyparents.entity.NoticeInfoDataBean;
import com.lanvifen.flyparents.ui.ScrollViewWithGridView;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.lanvifen.flyparents.utils.Logger;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SchoolNoticeInfoActivity extends NetWorkAct {
    @BindView(R.id.notice_info_title)
    TextView notice_info_title;
    @BindView(R.id.notice_info_from)
    TextView notice_info_from;
    @BindView(R.id.notice_info_time)
    TextView notice_info_time;
    @BindView(R.id.notice_info_content)
    TextView notice_info_content;
    @BindView(R.id.notice_info_file_gridview)
    ScrollViewWithGridView gridView;
    @BindView(R.id.notice_info_file_img)
    ImageView fileimg;
    private NoticeInfoDataBean infoBean;
    private ArrayList<NoticeFilesBean> pic_files;
    @BindView(R.id.notice_file_ll)
    LinearLayout notice_file_ll;
    /**
     * Image-loading options for the single attached picture, built once in setupData.
     */
    private DisplayImageOptions options;

    @Override
    protected int setLayoutId() {
        return R.layout.notice_info_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
    }

    protected void setupData() {
        setTitle();
        // RGB_565 decodes at 2 bytes per pixel, half of ARGB_8888, and keeps no alpha channel.
        options = new DisplayImageOptions.Builder()
                .a(true)
                .b(true)
                .b(R.drawable.img_load_fail_icon)
                .c(R.drawable.img_load_fail_icon)
                .a(R.drawable.img_loading_icon)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .c(true)
                .displayer(new com.nostra13.universalimageloader.core.b.b_2(300))
                .build();
        infoBean = (NoticeInfoDataBean) getIntent().getSerializableExtra("noticeinfo");
        Logger.e("infobean", "infobean==null----->" + (infoBean == null));
        // With no notice in the intent, the views keep their layout defaults and no grid click
        // listener is set.
        if (null == infoBean) {
            return;
        }
        notice_info_title.setText(infoBean.getNotice_title());
        notice_info_from.setText("发件人：" + infoBean.getFrom_name());
        // create_time is converted from seconds to milliseconds before formatting; for example
        // "1500000000" becomes 1500000000000.
        long createTime = Long.parseLong(infoBean.getCreate_time()) * 1000L;
        notice_info_time.setText(GetSimpleDateTime.getTimeRules(createTime));
        notice_info_content.setText(infoBean.getNotice_content());
        pic_files = (ArrayList<NoticeFilesBean>) infoBean.getPic_files();
        Logger.e("info", "pic_files.size--->" + pic_files.size());
        // The branches split on the picture count: 0 hides the attachments area, 1 shows only the
        // single image view, and 2 or more show only the grid.
        if (pic_files.size() == 0) {
            notice_file_ll.setVisibility(View.GONE);
        } else if (pic_files.size() == 1) {
            notice_file_ll.setVisibility(View.VISIBLE);
            fileimg.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            String url = pic_files.get(0).getFile_path();
            // relative paths are resolved against the file server
            if (!url.contains("http")) {
                url = ApiUrls.FILE_BASE_URL + url;
            }
            ImageLoader.getInstance().displayImage(url, fileimg, options, null);
        } else if (pic_files.size() > 1) {
            notice_file_ll.setVisibility(View.VISIBLE);
            fileimg.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new NoticeFilesGridViewAdapter(mContext, pic_files));
        }
        // The listener is attached for any picture count, but the grid gets an adapter and cells
        // only when there are two or more pictures.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(mContext, NoticeFilesFlipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The whole list is sent along with the tapped index, so the receiving screen gets
                // every picture and the index to start from.
                bundle.putSerializable("imgs", pic_files);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @OnClick(R.id.notice_info_file_img)
    public void seeImage(View v) {
        // Opens the same screen as a grid tap at position 0, because this view is shown only when
        // there is exactly one picture.
        Intent intent = new Intent(mContext, NoticeFilesFlipActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putSerializable("imgs", pic_files);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText1(true, R.string.school_notice_info);
        mImmersionBar.statusBarView(R.id.top_bar).navigationBarEnable(false).init();
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View view) {
        finish();
    }

}
