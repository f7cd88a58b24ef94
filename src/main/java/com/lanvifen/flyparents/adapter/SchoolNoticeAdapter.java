/*
 * Shows school notices as list rows with a title, content, an unread marker, and an attachment
 * icon and count. The data comes in through setNotices; until then the list is null and getCount
 * reports zero. Each row view is inflated once and reused through a holder in its tag, and a
 * recycled row has its three indicators reset before the current notice's values are applied.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.SchoolNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolNoticeAdapter extends BaseAdapter {

	private List<SchoolNoticeBean> notices;
	private LayoutInflater inflater;
	private Context context;
	public SchoolNoticeAdapter(Context context) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Null is stored as an empty list. Only the reference is stored and observers are not
	 * notified, so the visible rows change only after notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setNotices(List<SchoolNoticeBean> notices) {
		this.notices = notices;
		if (this.notices == null) {
			this.notices = new ArrayList<SchoolNoticeBean>();
		}
	}

	@Override
	public int getCount() {
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.notice_item_layout, null);
			holder=new ViewHolder();
			ButterKnife.bind(holder,view);
			view.setTag(holder);
		}else{
			// The reset is needed because the attachment icon and count are only ever made visible
			// below, never hidden. Without it, a row recycled from a notice with files would keep
			// showing them.
			holder=(ViewHolder)convertView.getTag();
			holder.notice_not_read_item.setVisibility(View.INVISIBLE);// 设置为未读或者已读
			holder.notice_file_iv_item.setVisibility(View.INVISIBLE);// 设置是否有附件
			holder.notice_file_num_item.setVisibility(View.INVISIBLE);// 设置附件数目

		}
		SchoolNoticeBean notice= notices.get(position);
		// Only the string "1" counts as read; null or any other value shows the unread marker.
		if ("1".equals(notice.getIs_read())) {
			holder.notice_not_read_item.setVisibility(View.INVISIBLE);
		} else {
			holder.notice_not_read_item.setVisibility(View.VISIBLE);
		}
		holder.notice_title_item.setText(notice.getNotice_title());
		holder.notice_content_item.setText(notice.getNotice_content());
		// getNotice_files() must not be null here. With three files the count text is "3". Joining
		// the number to "" passes a string, since setText with a bare int would look up a string
		// resource.
		if (notice.getNotice_files().size() > 0) {
			holder.notice_file_iv_item.setVisibility(View.VISIBLE);
			holder.notice_file_num_item.setVisibility(View.VISIBLE);
			holder.notice_file_num_item.setText(""+notice.getNotice_files().size());
		}
		return view;
	}

	class ViewHolder {
		@BindView(R.id.notice_not_read_item)
		TextView notice_not_read_item;
		@BindView(R.id.notice_title_item)
		TextView notice_title_item;
		@BindView(R.id.notice_content_item)
		TextView notice_content_item;
		@BindView(R.id.notice_file_iv_item)
		ImageView notice_file_iv_item;
		@BindView(R.id.notice_file_num_item)
		TextView notice_file_num_item;

	}

}
