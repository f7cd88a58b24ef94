/*
 * Shows a school list sorted and grouped by key, with a letter side bar to jump to a group and a
 * header naming the key of the top visible row. showSchools fills schools, sectionKeys and
 * keyPositions, and the touch and scroll listeners read them. Tapping a school saves it, returns
 * its name and id to the activity as RESULT_OK, and closes it.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.SchoolListAdapter
import com.lanvifen.flyparents.base.BaseFragment
import com.lanvifen.flyparents.customview.LetterSideBar
import com.lanvifen.flyparents.entity.SchoolBean
import com.lanvifen.flyparents.utils.SharePrenceUtil
import kotlinx.android.synthetic.main.tab_school_page.*

class SelectSchoolFragment : BaseFragment() {

    private val schoolAdapter = SchoolListAdapter()

    // Holds the distinct keys in list order, which the side bar uses as its letters.
    private val sectionKeys = arrayListOf<String>()

    private lateinit var linearLayoutManager: LinearLayoutManager

    // Maps each key to the position of its first school, and the side bar uses it to jump to that
    // group.
    private val keyPositions = hashMapOf<String, Int>()

    //源数据
    private var schools = listOf<SchoolBean>()

    override fun getLayoutId() = R.layout.tab_school_page

    override fun initData(context: Context) {
        school_list_rv.adapter = schoolAdapter
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        school_list_rv.layoutManager = linearLayoutManager
    }

    override fun initListeners(context: Context) {
        schoolAdapter.setOnItemClickListener { itemData, _, _ ->
            val intent = Intent()
            intent.putExtra("schoolName", itemData.name)
            intent.putExtra("schoolId", itemData.id)
            SharePrenceUtil.setPickSchool(appContext, itemData.name, itemData.id)
            activity?.apply {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        index_side_bar.setOnTouchingLetterChanged(object :
            LetterSideBar.OnTouchingLetterChangedListener {
            override fun onLetterChanged(letter: String) {
                side_bar_show_tv.visibility = View.VISIBLE
                side_bar_show_tv.text = letter
                // Letters that have no school are ignored, and inside this block `this` is the
                // target position.
                keyPositions[letter]?.apply {
                    school_top_key_tv.text = letter
                    val first = linearLayoutManager.findFirstVisibleItemPosition()
                    val last = linearLayoutManager.findLastVisibleItemPosition()
                    // The header follows the top visible row, not the touched letter, so it is
                    // reset to that row's key.
                    if (school_top_key_tv.text != schools[first].key) {
                        school_top_key_tv.text = schools[first].key
                    }
                    // Example: with rows 3 to 10 visible, target 2, 3 or 12 uses scrollToPosition,
                    // while target 7 takes child 7 - 3 = 4 and scrolls by its top to bring row 7
                    // to the top.
                    if (first + 1 > this || last < this) {
                        school_list_rv.scrollToPosition(this)

                    } else {
                        val subView = school_list_rv.getChildAt(this - first)
                        val top = subView.top
                        school_list_rv.scrollBy(0, top)
                    }

                }
            }

            // When the finger leaves the side bar, the header is synced to the top row and the
            // letter bubble is hidden.
            override fun onTouchEnd() {
                val first = linearLayoutManager.findFirstVisibleItemPosition()
                if (school_top_key_tv.text != schools[first].key) {
                    school_top_key_tv.text = schools[first].key
                }
                side_bar_show_tv.visibility = View.GONE

            }

        })
        school_list_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs on every scroll state change, including when scrolling settles, so the
                // header tracks the top visible row.
                val first = linearLayoutManager.findFirstVisibleItemPosition()
                if (school_top_key_tv.text != schools[first].key) {
                    school_top_key_tv.text = schools[first].key
                }
            }
        })
    }

    fun showSchools(schoolList: MutableList<SchoolBean>) {
        // The caller's list is sorted in place, and that same object is later given to the
        // adapter.
        if (schoolList.size > 1) {
            schoolList.sortWith(SchoolKeyComparator())
        }
        schools = schoolList
        if (schoolList.isEmpty()) {
            inc_no_school.visibility = View.VISIBLE
            school_list_rv.visibility = View.GONE
            index_side_bar.visibility = View.GONE
            school_top_key_tv.visibility = View.GONE
        } else {
            inc_no_school.visibility = View.GONE
            school_list_rv.visibility = View.VISIBLE
            index_side_bar.visibility = View.VISIBLE
            school_top_key_tv.visibility = View.VISIBLE
            school_top_key_tv.text = schoolList[0].key
            // Example: keys A, A, B, C, C give sectionKeys [A, B, C] and keyPositions A=0, B=2,
            // C=3, with isFirstKey set on rows 0, 2 and 3.
            var nextKey = schoolList[0].key
            schoolList[0].isFirstKey = true
            sectionKeys.clear()
            keyPositions.clear()
            sectionKeys.add(nextKey)
            keyPositions[nextKey] = 0
            schoolList.forEachIndexed { index, schoolBean ->
                if (nextKey != schoolBean.key) {
                    schoolBean.isFirstKey = true
                    nextKey = schoolBean.key
                    sectionKeys.add(nextKey)
                    keyPositions[nextKey] = index
                }
            }
            schoolAdapter.replaceData(schoolList)
            index_side_bar.setIndexData(sectionKeys)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
