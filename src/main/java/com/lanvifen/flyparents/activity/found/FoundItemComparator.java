package com.lanvifen.flyparents.activity.found;

import com.lanvifen.flyparents.entity.FoundListBean;

import java.util.Comparator;

/**
 * Orders the found list entries by their server-given order, smallest first.
 */
public class FoundItemComparator implements Comparator<FoundListBean> {
    @Override
    public int compare(FoundListBean a, FoundListBean b) {
        return Integer.compare(a.getOrder(), b.getOrder());
    }
}
