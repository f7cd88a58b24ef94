/*
 * Lists cities grouped under letter headers for a list with quick indexing. Cities come from
 * setCities rather than ArrayAdapter storage, which is why getItem and getCount are overridden to
 * read that list. getView shows a row's header only when its key starts a new group.
 * getPositionForSection maps an index letter back to the first row whose key starts with it.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.CityListsBean;
import com.lanvifen.flyparents.utils.Logger;

import java.util.List;

public class CityAdapter extends ArrayAdapter implements SectionIndexer {

    private LayoutInflater inflater;
    private int layoutRes;

    /**
     * Reads from the cities list, not the ArrayAdapter's internal array, which stays empty because
     * the constructor passes no items.
     */
    @Override
    public Object getItem(int position) {
        return getCityAt(position);
    }

    public CityAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        this.layoutRes = layoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    List<CityListsBean> cities;

    /**
     * Stores the reference only; callers must notify the adapter for a displayed list to redraw.
     */
    public void setCities(List<CityListsBean> cities) {
        this.cities = cities;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = null;
        String key = null;

        CityListsBean cityItem = getCityAt(position);
        if (null != cityItem) {
            name = cityItem.getName();
            key = cityItem.getKey();
        }
        Logger.d("ContactAdapter",""+position);
        // A row starts a group at position 0 or when its key differs from the previous row's key;
        // keys A, A, B give headers on rows 0 and 2 only. A null key skips the comparison and
        // hides the header.
        if (position == 0 || key != null && !key.equals(getCityAt(position - 1).getKey())) {

            // A null or empty key, even at position 0, hides the header rather than showing a
            // blank one.
            if (TextUtils.isEmpty(key)) {
                holder.header_ll.setVisibility(View.GONE);
            } else {
                holder.header_ll.setVisibility(View.VISIBLE);
                holder.tvHeader.setText(key);
            }

        } else {
            // Visibility is set in every branch because a recycled row keeps whatever header state
            // its previous item left.
            holder.header_ll.setVisibility(View.GONE);
        }


        holder.nameTextview.setText(name);
        return convertView;
    }

    public CityListsBean getCityAt(int position) {
        return cities.get(position);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 :  cities.size();
    }


    public class ViewHolder  {

        @BindView(R.id.item_select_name)
        TextView nameTextview;
        @BindView(R.id.header)
        TextView tvHeader;
        @BindView(R.id.header_ll)
        LinearLayout header_ll;

    }

    //快速索引 实现
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the top and returns the index of the first city whose key's upper-cased first
     * character equals the section code; with keys a, b and section 'B' (66) it returns 1. It
     * returns -1 at the first null or empty key, so rows after that key are never reached, and
     * also returns -1 when nothing matches.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < cities.size(); i++) {
            String l = cities.get(i).getKey();
            Logger.e("fist","first=====:>"+l);
            if (l==null||"".equals(l)){
                return -1;
            }
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
