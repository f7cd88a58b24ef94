// Stand-in for Android-PickerView 4.1.9 (not served by any registry): a panel at the bottom of the activity's window: the app's
// layout on top and up to three linked single-choice lists under it; returnData() hands the
// chosen positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final FrameLayout rootView;
    private final ListView[] columns = new ListView[3];
    private final int[] selected = new int[3];
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OptionsPickerView.this.builder.cancelable) dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, panel, false);
            panel.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            // Android-PickerView shows each column as a scrolling wheel whose centred item is the
            // choice; this stub uses a ListView per column, where a tap selects the item.
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column, position);
                }
            });
            columns[i] = list;
            row.addView(list, new LinearLayout.LayoutParams(0, height, 1));
        }
        panel.addView(row);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        columns[0].setAdapter(null);
        select(0, 0);
    }

    private void select(int column, int position) {
        selected[column] = position;
        for (int c = column + 1; c < 3; c++) selected[c] = 0;
        for (int c = column; c < 3; c++) {
            List<T> items = itemsOf(c);
            columns[c].setVisibility(c == 0 || items != null ? View.VISIBLE : View.GONE);
            if (c > column || columns[c].getAdapter() == null) {
                List<String> labels = new ArrayList<>();
                if (items != null) for (T item : items) labels.add(String.valueOf(item));
                columns[c].setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_single_choice, labels));
            }
            if (items != null && !items.isEmpty()) columns[c].setItemChecked(selected[c], true);
        }
    }

    private List<T> itemsOf(int column) {
        if (column == 0) return options1Items;
        if (column == 1) {
            return options2Items == null || selected[0] >= options2Items.size() ? null : options2Items.get(selected[0]);
        }
        if (options3Items == null || selected[0] >= options3Items.size()) return null;
        List<List<T>> areas = options3Items.get(selected[0]);
        return areas == null || selected[1] >= areas.size() ? null : areas.get(selected[1]);
    }

    public void show() {
        if (isShowing()) return;
        ViewGroup decor = ((Activity) builder.context).findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (rootView.getParent() instanceof ViewGroup) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    public void returnData() {
        if (builder.optionsSelectListener != null) {
            // Android-PickerView passes the view that was clicked to confirm as the last argument;
            // this stub always passes the overlay root.
            builder.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], rootView);
        }
    }
}
