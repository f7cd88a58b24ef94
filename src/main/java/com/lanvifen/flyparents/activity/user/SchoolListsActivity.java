/*
 * Shows the schools from the "data" extra as plain names in the platform's one-line list item,
 * under a title taken from the "name" extra. Rows get no click listener, so the screen only
 * displays the list and the back arrow closes it.
 */
package com.lanvifen.flyparents.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.entity.SchoolListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The schools of the borough picked in BoroughListsActivity ("data"), under the path title
 * passed in "name".
 */
public class SchoolListsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleBG(Color.rgb(9, 149, 255));
        setText(true, getIntent().getStringExtra("name"));
        findViewById(R.id.title_iv_left).setOnClickListener(v -> finish());
        List<SchoolListBean> schools = (List<SchoolListBean>) getIntent().getSerializableExtra("data");
        List<String> names = new ArrayList<>();
        // A missing "data" extra leaves the name list empty instead of failing.
        if (schools != null) {
            for (SchoolListBean school : schools) names.add(school.getName());
        }
        ListView list = findViewById(R.id.city_list_lv);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected int setLayoutId() {
        // Reuses the city list layout, which is why the list is looked up by city_list_lv.
        return R.layout.activity_city_lists;
    }
}
