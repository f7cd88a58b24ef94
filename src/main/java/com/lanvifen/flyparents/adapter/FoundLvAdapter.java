/*
 * Shows the discovery entries from FoundListBean as rows with an icon, a name, a "new" badge and a
 * chance marker, and keeps a stored chance flag in SharePrenceUtil in step with the rows. setItems
 * supplies the list, setLoadImages chooses remote images over the fixed icon array, and setState
 * gates the chance marker and redraws. getView binds views through a tagged ViewHolder and writes
 * the stored flag on every bind, calling anyChance when the current row has no chance.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.FoundListBean;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FoundLvAdapter extends BaseAdapter {
    /**
     * Local icons picked by row index when loadImages is false, so row i uses the i-th entry; five
     * entries are listed.
     */
    int[] iconRes = {R.drawable.classtrent, R.drawable.study, R.drawable.recode, R.drawable.desktop, R.drawable.coloflag};

    private Context context;
    private List<FoundListBean> items;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private boolean loadImages;
    /**
     * Only "0" lets the chance markers show and the stored flag become true; any other value hides
     * every marker.
     */
    private String state = "0";

    public void setState(String state) {
        this.state = state;
        // Redraws the rows at once, so the markers and the stored flag follow the new state.
        notifyDataSetChanged();
    }

    public void setLoadImages(boolean loadImages) {
        // Does not redraw; it takes effect on rows bound after it is set.
        this.loadImages = loadImages;
    }

    public FoundLvAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Shared image options: failed loads show a fallback drawable, and images are cached in
        // memory and on disk, decoded in RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.fx_iv)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void setItems(List<FoundListBean> items) {
        this.items = items;
        // A null list becomes an empty one, so getCount and anyChance can iterate without null
        // checks.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.item_found_layout, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
            // Recycled rows hide the "new" badge first; it is set again below from the bean.
            holder.item_found_new_tv.setVisibility(View.GONE);
        }
        final FoundListBean bean = items.get(i);
        // With images on, the bean's URL loads into the icon; otherwise the background comes from
        // iconRes by position.
        if (loadImages) {
            bean.getImg();
            ImageLoader.getInstance().displayImage(bean.getImg(), holder.item_found_iv, options);
        } else {
            holder.item_found_iv.setBackgroundResource(iconRes[i]);
        }

        Logger.e("adapter", "text---------------------->" + bean.getName());

        holder.item_found_tv.setText(bean.getName());

        if (bean.isHasNew()) {
            holder.item_found_new_tv.setVisibility(View.VISIBLE);
        } else {
            holder.item_found_new_tv.setVisibility(View.GONE);
        }
        // Every bound row writes the chance flag, and the stored value reflects whether any row has
        // a chance.
        if (bean.isChance() && "0".equals(state)) {
            // A row with a chance in state "0" sets the flag to true directly, without scanning
            // the list.
            SharePrenceUtil.setChance(context, true);
            holder.item_found_chance_tv.setVisibility(View.VISIBLE);
            holder.item_found_chance_iv.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the flag comes from a scan of all items, so a row without a chance cannot
            // clear a flag another row set; for items [no, yes] in state "0", the flag stays true
            // while row 0 binds.
            SharePrenceUtil.setChance(context, anyChance());
            holder.item_found_chance_tv.setVisibility(View.GONE);
            holder.item_found_chance_iv.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * True only in state "0" when at least one item has its chance set; an empty list gives false.
     */
    private boolean anyChance() {
        if (!"0".equals(state)) {
            return false;
        }
        for (FoundListBean item : items) {
            if (item.isChance()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row views bound by ButterKnife in getView and kept in the row's tag for reuse.
     */
    class ViewHolder {
        @BindView(R.id.item_found_iv)
        ImageView item_found_iv;
        @BindView(R.id.item_found_tv)
        TextView item_found_tv;
        @BindView(R.id.item_found_new_tv)
        TextView item_found_new_tv;
        @BindView(R.id.item_found_chance_tv)
        TextView item_found_chance_tv;
        @BindView(R.id.item_found_chance_iv)
        ImageView item_found_chance_iv;
    }
}
