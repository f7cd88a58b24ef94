package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPagerAdapter2 whose views are set after it is made.
 */
public class ViewPagerAdapter extends ViewPagerAdapter2 {

    public ViewPagerAdapter(Context context) {
        super(new ArrayList<View>());
    }

    /**
     * The list is kept as given; call notifyDataSetChanged after changing it.
     */
    public void setItems(List<View> items) {
        views = items;
    }
}
