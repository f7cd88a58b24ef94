package com.lanvifen.flyparents.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.adapter.CityAdapter;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.entity.CityListsBean;

import java.util.ArrayList;

/**
 * The city picker of InformationActivity: lists the cities passed in "data", grouped by key. A tap
 * hands the city's name back as "provincename" with result code 1, marked "fromCityPage" so the
 * profile screen keeps its edits on resume.
 */
public class CityListsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ArrayList<CityListsBean> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleBG(Color.rgb(9, 149, 255));
        setText1(true, R.string.legacy_select_city);
        findViewById(R.id.title_iv_left).setOnClickListener(v -> finish());
        cities = (ArrayList<CityListsBean>) getIntent().getSerializableExtra("data");
        if (cities == null) cities = new ArrayList<>();
        CityAdapter adapter = new CityAdapter(this, R.layout.item_city_layout);
        adapter.setCities(cities);
        ListView list = findViewById(R.id.city_list_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("provincename", cities.get(position).getName());
        data.putExtra("fromCityPage", "fromCityPage");
        setResult(1, data);
        finish();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_city_lists;
    }
}
