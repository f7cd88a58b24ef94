/*
 * Drives the views of one display block, made up of a head image, a name, a time text, a status
 * image, a shadow and the enclosing layout. setData shows the block, loads the image and sets
 * visibility from "1" flags. getTime, getTime1 and getShowTime write a minutes:seconds text. All
 * of them share the days, hours, minutes, seconds and diff fields as scratch state, so each call
 * overwrites what the last one left there.
 */
package com.lanvifen.flyparents.entity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvifen.flyparents.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LockBeanControl {
	
	private ImageView headImageView;
	private TextView nameTextView;
	private TextView timeTextView;
	private ImageView statusImageView;
	private LinearLayout layout;
	public static final int COUNT_TIME_COMPLETE = 78;

	private long days;
	private long hours;
	private long minutes;
	private long seconds;

	/**
	 * Holds the millisecond value last parsed by getTime1 and read again by getShowTime. It is
	 * zero until getTime1 succeeds.
	 */
	private long diff;
	private ImageView shadow;

	public LockBeanControl(ImageView headImageView, TextView nameTextView,
			TextView timeTextView, ImageView statusImageView,
			LinearLayout layout,  ImageView shadow) {
		super();
		this.headImageView = headImageView;
		this.nameTextView = nameTextView;
		this.timeTextView = timeTextView;
		this.statusImageView = statusImageView;
		this.layout = layout;
		this.shadow = shadow;
	}

	public void setVisible() {
		// INVISIBLE keeps the block's space in its parent, unlike GONE.
		layout.setVisibility(View.INVISIBLE);
	}

	public void setData(Context con, String imageurl, String name,
			String isShowTime, String finish, String isfinished, DisplayImageOptions options) {
		layout.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(imageurl, headImageView, options, null);

		nameTextView.setText(name);

		// The flags are matched with "1".equals, so null or any other value counts as not set.
		// When isfinished is not "1", the time view keeps whatever visibility it had before.
		if ("1".equals(isfinished)) {

			statusImageView.setVisibility(View.VISIBLE);
			shadow.setVisibility(View.VISIBLE);
			if ("1".equals(isShowTime)) {
				timeTextView.setVisibility(View.VISIBLE);
			} else {
				timeTextView.setVisibility(View.GONE);
			}
		} else {
			statusImageView.setVisibility(View.GONE);
			shadow.setVisibility(View.VISIBLE);
		}
	}

	public ImageView getHeadImageView() {
		return headImageView;
	}

	public void setHeadImageView(ImageView headImageView) {
		this.headImageView = headImageView;
	}

	public TextView getNameTextView() {
		return nameTextView;
	}

	public void setNameTextView(TextView nameTextView) {
		this.nameTextView = nameTextView;
	}

	public TextView getTimeTextView() {
		return timeTextView;
	}

	public void setTimeTextView(TextView timeTextView) {
		this.timeTextView = timeTextView;
	}

	public ImageView getStatusImageView() {
		return statusImageView;
	}

	public void setStatusImageView(ImageView statusImageView) {
		this.statusImageView = statusImageView;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	/**
	 * 以 分:秒 显示秒数，秒不足两位时补零
	 * 
	 * @param time 秒数
	 */
	public void getTime(long time) {
		try {
			// Zero or negative input shows "00:00" and skips the breakdown.
			if (time <= 0) {
				timeTextView.setText("00:00");
				return;
			}
			// Days and hours are counted into the minutes shown. For example, 3725 seconds gives
			// seconds 5 and 62 minutes in all, and displays "62:05".
			days = time / (1 * 60 * 60 * 24);
			hours = (time - days * (1 * 60 * 60 * 24))
					/ (1 * 60 * 60);
			minutes = (time - days
					* (1 * 60 * 60 * 24) - hours
					* (1 * 60 * 60))
					/ 60;
			seconds = (time - days
					* (1 * 60 * 60 * 24) - hours
					* (1 * 60 * 60)) - minutes
					* 60;
			minutes = time / 60;
			StringBuffer sb2 = new StringBuffer();
			sb2.append(seconds + "");
			// Minutes are not padded, so 65 seconds gives "1:05".
			if(sb2.length() == 1){
				sb2.insert(0, 0);
				timeTextView.setText(minutes + ":" + sb2);
				Logger.e("count1","count1===========>"+minutes + ":" + sb2);
				}else{
				Logger.e("count1","count1===========>"+minutes + ":" + seconds);
					timeTextView.setText(minutes + ":" + seconds);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 以 分:秒 显示毫秒数
	 * 
	 */
	private void getTime1(String time) {
		try {
			// A non-numeric string throws before diff is assigned, so diff keeps its earlier
			// value.
			diff = Long.parseLong(time);// 获得毫秒数的差
			days = diff / (1000 * 60 * 60 * 24);
			hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			minutes = (diff - days
					* (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			// For example, 3725000 ms gives hours 1, minutes 2 and seconds 5, and shows "2:5".
			// Hours and days are not folded into minutes here, and seconds are not padded.
			seconds = (diff - days
					* (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60) - minutes
					* (1000 * 60))
					/ 1000;
			timeTextView.setText(minutes + ":" + seconds);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用于展示倒计时秒
	 * 
	 */
	public void getShowTime() {
		// Works from the stored diff instead of taking an argument, so before any parse it shows
		// "0:0".
		days = diff / (1000 * 60 * 60 * 24);// 可换算为 几天
		hours = (diff - days * (1000 * 60 * 60 * 24))
				/ (1000 * 60 * 60); // 可换算为 几小时
		minutes = (diff - days
				* (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60))
				/ (1000 * 60); // 可换算为 几分钟
		seconds = (diff
				- days
				* (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60) - minutes
				* (1000 * 60))
				/ 1000;
		timeTextView.setText(minutes + ":" + seconds);
	}

	// 改变状态
	public void changeImgStatus() {

		// Only the status image is hidden; the shadow and the time text keep their state.
		statusImageView.setVisibility(View.GONE);
	}
}
