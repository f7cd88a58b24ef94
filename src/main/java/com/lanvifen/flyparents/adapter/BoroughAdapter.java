/*
 * Shows a list of BoroughBean names using a row layout chosen by the caller, which must contain
 * item_borough_name_tv. Data arrives through setBoroughs after construction. getCount treats a
 * missing list as empty, and getView pulls each row's bean through getItem and writes its name
 * into the recycled row's ViewHolder.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.BoroughBean;

import java.util.List;

public class BoroughAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Row layout resource inflated for each new row; it must hold the view bound in ViewHolder, or
     * binding throws.
     */
    private int layoutRes;

    public BoroughAdapter(Context context, int layoutRes) {
        this.layoutRes = layoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    List<BoroughBean> boroughs;

    /**
     * Stores the reference only; a list already on screen redraws after notifyDataSetChanged is
     * called.
     */
    public void setBoroughs(List<BoroughBean> boroughs) {
        this.boroughs = boroughs;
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
            // A recycled row carries the holder set as its tag when it was first inflated, so the
            // view lookup is not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        BoroughBean boroughBean = (BoroughBean) getItem(position);

        holder.nameTextview.setText(boroughBean.getName());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return boroughs.get(position);
    }

    @Override
    public int getCount() {
        return boroughs == null ? 0 :  boroughs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder  {

        @BindView(R.id.item_borough_name_tv)
        TextView nameTextview;


    }
}
