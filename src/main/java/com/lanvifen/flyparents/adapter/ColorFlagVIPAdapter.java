/*
 * Builds each grid cell in code instead of from XML: a vertical, horizontally centred LinearLayout
 * holding an image and two centred text views. The three views are kept in a ViewHolder stored as
 * the cell's tag, so a recycled cell is only refilled, never rebuilt. The cell count comes from
 * images alone, and getItem returns the title resource id.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The VIP feature grid: cell i shows images[i] above the texts titles[i] and descs[i], so the
 * three arrays must be the same length.
 */
public class ColorFlagVIPAdapter extends BaseAdapter {
    private Context context;
    private int[] images;
    private int[] titles;
    private int[] descs;

    public ColorFlagVIPAdapter(Context context, int[] images, int[] titles, int[] descs) {
        this.context = context;
        this.images = images;
        this.titles = titles;
        this.descs = descs;
    }

    @Override
    public int getCount() {
        // Only images sets the count; titles and descs are indexed with the same positions, so
        // they need at least as many entries.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed string resource id, not the text.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no cell to recycle, so a new one is built and its holder
        // attached.
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.image = new ImageView(context);
            holder.title = new TextView(context);
            holder.desc = new TextView(context);
            holder.title.setGravity(Gravity.CENTER);
            holder.desc.setGravity(Gravity.CENTER);
            cell.addView(holder.image);
            cell.addView(holder.title);
            cell.addView(holder.desc);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setImageResource and setText(int) take resource ids, so images holds drawable ids and
        // titles and descs hold string ids.
        holder.image.setImageResource(images[position]);
        holder.title.setText(titles[position]);
        holder.desc.setText(descs[position]);
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView desc;
    }
}
