/*
 * Feeds a fixed list of fragments to a FragmentPagerAdapter: page i returns the fragment at index
 * i, and the page count is the list size.
 */
package com.lanvifen.flyparents.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * @Note        Fragment列表adapter
 */
class ListFragmentAdapter(fm: FragmentManager, list: List<Fragment>) :
    androidx.fragment.app.FragmentPagerAdapter(fm) {

    private val fragments: List<Fragment> = list

    private val fragmentManager = fm; //保存fm引用

    override fun getItem(i1: Int): Fragment {
        return fragments[i1]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
