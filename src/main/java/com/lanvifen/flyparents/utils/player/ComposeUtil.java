/*
 * Concatenates a list of audio tracks into one output file and reports the result to a caller's
 * Handler as a FLAG_COMPOSE message whose obj is the Boolean success flag.
 * SoundFileConcatUtils.concat runs on the calling thread, so the Handler carries the result back
 * to whichever looper it is bound to.
 */
package com.lanvifen.flyparents.utils.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvifen.flyparents.mediaplayer.decoder.TrackInfo;
import com.lanvifen.flyparents.utils.Logger;

import java.util.List;

public class ComposeUtil {

	private ComposeUtil() {
	}

	/**
	 * Returns the instance that is already created when the class loads, so the null branch only
	 * acts if that field is cleared.
	 */
	public static ComposeUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ComposeUtil();
		}
		return mInstance;
	}
	private static ComposeUtil mInstance = new ComposeUtil();
	public static final int FLAG_COMPOSE = 1001;
	public static final int FLAG_SHARE = 1002;
	private static final String TAG = "ComposeUtil";

	/**
	 * 只合成语音
	 * @param context
	 * @param mergeInfoList 合成信息链表
	 * @param outputPath 合成输出完整路径
	 */
	public void ComposeAudio(Context context, final List<TrackInfo> mergeInfoList, final String outputPath,
							 final String tempPath, final long baseQuiteSecond,
							 final boolean exit_when_downloading, final Handler handler) {

		// 合成时长计数
		long startTime = System.currentTimeMillis();
		// Blocks until the concatenation finishes; the time measured around it covers only this
		// call.
		boolean isComposeSuccess = SoundFileConcatUtils.concat(mergeInfoList, outputPath, tempPath);
		long composeDuration = System.currentTimeMillis() - startTime;
		// Integer division truncates to whole seconds, so 2999 ms becomes 2.
		composeDuration /= 1000;
		Logger.e(TAG,"ComposeVideo——>Duration="+composeDuration);
		int comparedResult = 1;
		if(composeDuration<120) {
			comparedResult = -1;
		} else {
			if(composeDuration == 120) {
				comparedResult = 0;
			} else {
				comparedResult = 1;
			}
		}

		// When this flag is true the method returns without sending anything, so the handler never
		// hears whether composing succeeded.
		if (exit_when_downloading == true) {
			Logger.e(TAG,"ComposeAudio——>exit_when_downloading="+exit_when_downloading);
			return;
		}

		Message msg = new Message();
		// The boolean is autoboxed, so receivers must cast obj to Boolean.
		msg.obj = isComposeSuccess;
		msg.what = FLAG_COMPOSE;
		Logger.e(TAG,"ComposeAudio——>mHandler="+handler.toString());
		handler.sendMessage(msg);
		Logger.e(TAG,"ComposeAudio——>msg.what="+msg.what);
	}

}
