/*
 * Feeds attachment image files to a grid and loads each picture with Glide from its file path.
 * Each cell is sized to a third of the screen width minus a margin. Rows are recycled through a
 * holder in the view tag. A null file list is swapped for an empty one, so getCount never sees
 * null.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.entity.NoticeFilesBean;
import com.lanvifen.flyparents.utils.UIUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class NoticeFilesGridViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<NoticeFilesBean> files;
	private LayoutInflater inflater;
	
	public NoticeFilesGridViewAdapter(Context context, List<NoticeFilesBean> files) {
		this.context = context;
		this.files = files;
		this.inflater = LayoutInflater.from(context);
		if (files == null) {
			this.files = new ArrayList<NoticeFilesBean>();
		}
	
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the file entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.classtrends_gridview_item_imgs, null);
			holder = new ViewHolder();
			ButterKnife.bind(holder, view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		ProgressBar bar = holder.bar;
		ViewGroup.LayoutParams params = holder.class_trends_gridview_img.getLayoutParams();
		// The integer division happens first. With a screenWidth of 1080 and dip2px returning 60,
		// both sides become 360 - 60 = 300 pixels. The params object is changed in place.
		params.width = ApiUrls.screenWidth/3 - UIUtilsKt.dip2px(context, 20.0F);
		params.height = ApiUrls.screenWidth/3 - UIUtilsKt.dip2px(context, 20.0F);

		// relative paths are resolved against the base url
		String imgUrl= files.get(position).getFile_path();
		// A path that contains "http" anywhere is kept as it is; "/upload/a.jpg" becomes baseUrl +
		// "/upload/a.jpg". The same drawable serves as both placeholder and error image.
		if(!imgUrl.contains("http")) imgUrl=ApiUrls.baseUrl+imgUrl;
		GlideUtils.with(context).load(imgUrl).placeholder(R.drawable.img_loading_icon).error(R.drawable.img_loading_icon).into(holder.class_trends_gridview_img);

		return view;
	}
	
	 class ViewHolder {
		@BindView(R.id.classt_trends_gridview_item_img)
		ImageView class_trends_gridview_img;
		@BindView(R.id.classt_trends_gridview_item_loading)
		ProgressBar bar;
	}
	 
}
