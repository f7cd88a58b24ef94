/*
 * Lets the user pick a province-city-county area and then browse schools of that area in four
 * typed pages. SchoolViewModel feeds two LiveData streams: the province tree builds a three-level
 * picker, and school lists go to the fragment at the current type index. Choosing an area, tapping
 * a title or swiping a page calls loadSchools with the area id and the type index. A chosen area
 * is saved and restored on the next launch. A search screen can be opened, and its picked school
 * is passed straight back to this activity's caller.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.adapter.FragmentTabAdapter
import com.lanvifen.flyparents.base.NetWorkAct
import com.lanvifen.flyparents.entity.ProvinceBean
import com.lanvifen.flyparents.entity.SchoolBean
import com.lanvifen.flyparents.utils.BreathAnimationUtils
import com.lanvifen.flyparents.utils.SharePrenceUtil
import com.lanvifen.flyparents.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_select_school.*

class SelectSchoolAct : NetWorkAct() {
    private lateinit var mViewModel: SchoolViewModel
    private lateinit var mSchoolFragmentList: List<SelectSchoolFragment>
    private lateinit var mTitleList: Array<TextView>
    // Shared index from 0 to 3 into mTitleList and mSchoolFragmentList, also sent as the section
    // string; tapping junior_school_tv sets 2 and requests section "2".
    private var mSchoolType = 0
    // County id of the chosen area; it stays "" until checkPickCity or the picker sets it.
    private var mAreaId = ""
    override fun setLayoutId(): Int = R.layout.activity_select_school

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        // Listeners registered here read mTitleList and mViewModel, which only setupData assigns;
        // they can fire only after onCreate returns.
        initEvents()
        setupData()
    }

    private fun initViews() {
        BreathAnimationUtils.clickScaleAnim(modify_area_tv)
        BreathAnimationUtils.clickScaleAnim(select_area_tv)
        setTitle()
        no_school_tv.text = "暂无学校，请选择所在地区"
    }

    private fun setTitle() {
        mImmersionBar.titleBar(R.id.iv1).statusBarDarkFont(true, 0.5f).init()
    }

    private fun initEvents() {
        search_top_left_iv.setOnClickListener {
            finish()
        }
        modify_area_tv.setOnClickListener {
            showSelectLocation()
        }
        select_area_tv.setOnClickListener {
            showSelectLocation()
        }
        school_page_vp.addOnPageChangeListener(mViewPagerListener)
        // Gaining focus opens the search screen with request code 100; clearing focus lets the
        // next tap open it again.
        search_school_et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val intent = Intent(this, SearchSchoolAct::class.java)
                startActivityForResult(intent, 100)
            }
            search_school_et.clearFocus()
        }
    }

    private fun setupData() {
        // Array order matches the page and fragment order, so one index serves all three.
        mTitleList = arrayOf(all_school_tv, primary_school_tv, junior_school_tv, high_school_tv)
        for (i in mTitleList.indices) {
            mTitleList[i].setOnClickListener {
                // The old title is shrunk before mSchoolType is overwritten.
                mTitleList[mSchoolType].textSize = 15f
                mTitleList[i].textSize = 19f
                mSchoolType = i
                mViewModel.loadSchools(mAreaId, i.toString())
                // Changing currentItem also fires mViewPagerListener.onPageSelected when the page
                // actually changes.
                school_page_vp.currentItem = i
            }
        }
        mSchoolFragmentList = listOf(SelectSchoolFragment(), SelectSchoolFragment(), SelectSchoolFragment(), SelectSchoolFragment())

        mViewModel = ViewModelProviders.of(this).get(SchoolViewModel::class.java)
        // Each list is shown in the fragment selected at arrival time; null values are skipped.
        mViewModel.getSchoolList().observe(this, Observer { schools ->
            schools?.let {
                showSchoolPage(it)
            }
        })
        // A null or empty tree leaves the picker unbuilt, so showSelectLocation will request
        // provinces again.
        mViewModel.getProvinceList().observe(this, Observer { provinceList ->
            if(provinceList != null && provinceList.size > 0)
               initCityData(provinceList)
        })
        school_page_vp.adapter = FragmentTabAdapter(supportFragmentManager, mSchoolFragmentList)
        school_page_vp.currentItem = 0
        // Must run after mTitleList and mViewModel are set, because it uses both.
        checkPickCity()
        mViewModel.loadProvinces()
    }

    // Built only in initCityData; callers check isInitialized before using it.
    private lateinit var optionsPickerView: OptionsPickerView<String>

    // Flattens the tree into index-aligned lists, provinceNameList[i], cityList[i][j] and
    // areaList[i][j][k], so picker positions index straight back into provinceList.
    private fun initCityData(provinceList: List<ProvinceBean>) {
        val provinceNameList = ArrayList<String>()
        val cityList = ArrayList<List<String>>()
        val areaList = ArrayList<List<List<String>>>()
        provinceList.forEach { province ->
            province.also {
                provinceNameList.add(it.name)
                val cityLists1 = ArrayList<String>()
                val areaLists1 = ArrayList<List<String>>()
                it.city.forEach { city ->
                    city.also {
                        cityLists1.add(it.name)
                        val areaLists2 = ArrayList<String>()
                        it.county.forEach { area ->
                            areaLists2.add(area.name)
                        }
                        areaLists1.add(areaLists2)
                    }

                }
                cityList.add(cityLists1)
                areaList.add(areaLists1)
            }
        }

        //返回的分别是三个级别的选中位置
        val listener = OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, _ ->
            //返回的分别是三个级别的选中位置
            val arealist= provinceList[options1].city.getOrNull(options2)?.county
            if(arealist==null||arealist.isEmpty()){
                ToastUtil.getInstance().showCenter(applicationContext, "当前地区还没有学校加入示例平台")
            } else {
                val bean = provinceList[options1].city[options2].county[options3]
                val address = "${bean.province_name}-${bean.city_name}-${bean.name}"
                // Saved so checkPickCity restores this area on the next launch.
                SharePrenceUtil.setPickArea(this,bean)
                location_tv.text = address
                mAreaId = bean.id
                select_area_tv.visibility = View.GONE
                inc_no_school.visibility = View.GONE
                school_page_vp.visibility = View.VISIBLE
                modify_area_tv.text = "修改"
                // Reapplies the selected-title size, since no title may have been enlarged yet.
                mTitleList[mSchoolType].textSize = 19f
                mViewModel.loadSchools(bean.id, mSchoolType.toString())
            }
        }

        optionsPickerView = OptionsPickerBuilder(this, listener)
            .setLayoutRes(R.layout.dialog_pick_location, CustomListener {
                val mTvDone = it.findViewById<TextView>(R.id.done_select_tv)
                val cancel_tv = it.findViewById<TextView>(R.id.cancel_select_tv)
                mTvDone.setOnClickListener {
                    // returnData delivers the current positions to the listener above.
                    optionsPickerView.returnData()
                    optionsPickerView.dismiss()
                }
                cancel_tv.setOnClickListener {
                    optionsPickerView.dismiss()
                }
            })
            .setGravity(Gravity.CENTER)
            .setLabels("", "", "")
            .isDialog(false)
            .setOutSideCancelable(false)
            .setLineSpacingMultiplier(2.0f)
            .build<String>()
        optionsPickerView.setPicker(provinceNameList, cityList, areaList)
        // Opens the picker on its own only while no area is shown, meaning none was restored.
        if(school_page_vp.visibility==View.GONE){
            optionsPickerView.show()
        }
    }



    // When the picker is not built yet, this only requests provinces; initCityData then opens it
    // only while the pager is hidden.
    private fun showSelectLocation() {
        if (!this::optionsPickerView.isInitialized) {
            mViewModel.loadProvinces()
        }
        if (this::optionsPickerView.isInitialized && !optionsPickerView.isShowing) {
            optionsPickerView.show()
        }
    }


    private fun showSchoolPage(schoolList: List<SchoolBean>) {
        // Goes to the fragment at mSchoolType when the list arrives, not necessarily the type that
        // was requested.
        mSchoolFragmentList[mSchoolType].showSchools(schoolList.toMutableList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful search (code 100) is relayed: its name and id become this activity's
        // result.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            val schoolName = data.getStringExtra("schoolName")
            val schoolId = data.getStringExtra("schoolId")
            val intent = Intent()
            intent.putExtra("schoolName", schoolName)
            intent.putExtra("schoolId", schoolId)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // One-shot flag: it opens the picker on this resume and is then reset.
        if (isShowSelect) {
            showSelectLocation()
            isShowSelect = false
        }
    }

    private val mViewPagerListener = object : OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Same update as a title tap, so swiping and tapping stay in step.
        override fun onPageSelected(position: Int) {
            mTitleList[mSchoolType].textSize = 15f
            mTitleList[position].textSize = 19f
            mSchoolType = position
            mViewModel.loadSchools(mAreaId, position.toString())
        }
    }

    // With no saved area, the pager stays hidden and the no-school prompt remains.
    private fun checkPickCity() {
        val lastProvince = SharePrenceUtil.getPickArea(this)
        if (lastProvince != null) {
            val address = "${lastProvince.province_name}-${lastProvince.city_name}-${lastProvince.name}"
            location_tv.text = address
            modify_area_tv.text = "修改"
            mAreaId = lastProvince.id
            select_area_tv.visibility = View.GONE
            inc_no_school.visibility = View.GONE
            school_page_vp.visibility = View.VISIBLE
            mTitleList[mSchoolType].textSize = 19f
            mViewModel.loadSchools(lastProvince.id, mSchoolType.toString())
        }
    }

    companion object {
        /**
         * Exposed as a static field for Java callers; onResume reads it.
         */
        @JvmField
        var isShowSelect = false
    }
}
