/*
 * Shows a grid of eight VIP feature cards, built from three parallel arrays of image, title and
 * description resource ids that are handed together to the adapter. After the base activity's
 * onCreate, setupData styles the title bar and attaches the adapter to the grid. The back icon's
 * click reaches onBack through the generated binding class, which closes the screen.
 */
package com.lanvifen.flyparents.activity.found;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.adapter.ColorFlagVIPAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;

public class ColorFlagVIPActivity extends NetWorkAct {
    private GridView gv_vip;
    // 装VIP各个介绍模块的图片
    private int[] images = {R.drawable.grid_vip_1, R.drawable.grid_vip_2, R.drawable.grid_vip_3,
            R.drawable.grid_vip_4, R.drawable.grid_vip_5, R.drawable.grid_vip_6,
            R.drawable.grid_vip_7, R.drawable.grid_vip_8};
    // 装VIP各个介绍模块的标题
    private int[] titles = {R.string.grid_view_1_title, R.string.grid_view_2_title,
            R.string.grid_view_3_title, R.string.grid_view_4_title, R.string.grid_view_5_title,
            R.string.grid_view_6_title, R.string.grid_view_7_title, R.string.grid_view_8_title};
    // 装VIP各个介绍模块的内容
    private int[] descs = {R.string.grid_view_1_desc, R.string.grid_view_2_desc, R.string.grid_view_3_desc,
            R.string.grid_view_4_desc, R.string.grid_view_5_desc, R.string.grid_view_6_desc,
            R.string.grid_view_7_desc, R.string.grid_view_8_desc};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate returns, because the grid lookup inside assumes the
        // layout is already in place.
        setupData();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_colorflag_vip;
    }

    protected void setupData() {
        setTitle();
        gv_vip = findViewById(R.id.gv_vip);
        ColorFlagVIPAdapter adapter = new ColorFlagVIPAdapter(this, images, titles, descs);
        gv_vip.setAdapter(adapter);
    }

    private void setTitle() {
        // Color.rgb packs the three 0–255 channels into one opaque blue color int.
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, getResources().getString(R.string.colorflag_viptitle));
    }

    /**
     * Invoked by the binding's click listener rather than called directly.
     */
    @OnClick(R.id.title_iv_left)
    public void onBack(View v) {
        finish();
    }
}
