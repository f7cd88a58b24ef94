/*
 * Lists students as rows that show each nickname, reusing row views through a holder stored in
 * each view's tag.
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
import com.lanvifen.flyparents.entity.Student;

import java.util.List;

public class ChildrenAdapter extends BaseAdapter {
	private Context context;
	private List<Student> students;

	public ChildrenAdapter(Context context, List<Student> students) {
		this.context = context;
		this.students = students;
	}

	@Override
	public int getCount() {
		// Only getCount accepts a null list; getItem and getView both assume that the list has
		// been set.
		return students == null ? 0 : students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ChildrenViewHolder holder;
		// A new row is inflated and bound once. A recycled row takes its holder back from the tag,
		// so view lookups happen only once for each created view.
		if (view == null) {
			holder = new ChildrenViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.child_item, null);
			ButterKnife.bind(holder, view);
			view.setTag(holder);
		} else {
			holder = (ChildrenViewHolder) view.getTag();
		}
		holder.tv_child.setText(students.get(position).getNicename());
		
		return view;
	}
	/**
	 * ButterKnife.bind in getView fills this field from the row's tv_child view.
	 */
	public class ChildrenViewHolder {
		@BindView(R.id.tv_child)
		public TextView tv_child;
	}
	
}
