/*
 * Lists the districts passed in the intent extras and opens a school list for the one tapped. A
 * tap posts request 195 with the district id. On success it starts SchoolListsActivity, passing on
 * the city list, city id, register flag and a combined title. isClick blocks more taps while a
 * request is in flight: onReqStart sets it, and both success and failure clear it.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.adapter.BoroughAdapter;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.entity.BoroughBean;
import com.lanvifen.flyparents.entity.CityListsBean;
import com.lanvifen.flyparents.entity.SchoolListBean;
import com.lanvifen.flyparents.utils.HttpUtils;
import com.lanvifen.flyparents.utils.JsonUtil;
import com.lanvifen.flyparents.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:区域列表页面
 */

public class BoroughListsActivity extends NetWorkAct implements AdapterView.OnItemClickListener, NetWorkAct.RequestCallback {
    @BindView(R.id.borough_list_lv)
    public ListView borough_list_lv;
    private String name;
    private String cityId;
    private List<BoroughBean> boroughLists;
    private BoroughBean currentBean;
    private ArrayList<CityListsBean> cityLists;
    /**
     * This is true between onReqStart and the matching success or failure, and onItemClick ignores
     * taps while it is set.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
    }

    @Override
    protected void onReqStart(int requestCode) {
        super.onReqStart(requestCode);
        isClick = true;
    }

    protected void setupData() {
        initDatas();
        setTitle();
    }

    private void initDatas() {
        name = getIntent().getStringExtra("name");
        cityId = getIntent().getStringExtra("cityId");
        // The city list is not used on this screen; it is only passed on to the school list.
        cityLists = (ArrayList<CityListsBean>) getIntent().getSerializableExtra("citys");
        boroughLists = (List<BoroughBean>) getIntent().getSerializableExtra("data");
        // Missing district data becomes an empty list, so the adapter shows no rows instead of
        // receiving null.
        if (boroughLists == null) boroughLists = new ArrayList<>();
        BoroughAdapter adapter = new BoroughAdapter(getApplicationContext(), R.layout.item_borough_layout);
        adapter.setBoroughs(boroughLists);
        borough_list_lv.setAdapter(adapter);
        borough_list_lv.setOnItemClickListener(this);
    }

    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, name);
        setCenterIC(true, R.drawable.location_icon);
    }

    @OnClick(R.id.title_iv_left)
    public void onBack(View v) {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        // This drops taps made while a school request is running, so a quick double tap sends only
        // one request.
        if (isClick) return;
        // The tapped district is kept in currentBean because the response handler needs its name
        // for the next title.
        currentBean = (BoroughBean) view.getAdapter().getItem(position);
        reqPostParams(ApiUrls.SCHOOL_LIST, new String[]{"bid"}, new String[]{currentBean.getId()}, 195, this, true, true);
    }

    @Override
    public void onReqSuccess(String result, int requestCode) {
        // Cleared before routing so the list accepts taps again once the new screen is closed.
        isClick = false;
        switch (requestCode) {
            case 195:
                Logger.e("onSuccess", "RESULT_SCHOOL_INT==================?>" + result);
                ArrayList<SchoolListBean> schoolLists = JsonUtil.getSchoolListsResult(result);
                Intent intent = new Intent(this, SchoolListsActivity.class);
                intent.putExtra("data", schoolLists);
                // The title joins the city title and the district with a dash; for example "A" and
                // "B" give "A-B".
                intent.putExtra("name", name + "-" + currentBean.getName());
                intent.putExtra("citys", cityLists);
                intent.putExtra("cityId", cityId);
                // The register flag is passed on unchanged and is null when this screen was
                // started without it.
                intent.putExtra("isregister", getIntent().getStringExtra("isregister"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onReqFailure(int error, String msg, int requestCode) {
        isClick = false;
        HttpUtils.showFailureResult(getApplicationContext(), msg);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_borough;
    }
}
