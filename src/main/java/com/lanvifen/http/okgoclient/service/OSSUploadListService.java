/*
 * Uploads a list of local files to OSS one after another, using the same order-then-POST flow as
 * OSSFileUploaderService but with its own callback. upload builds one task per path, summing the
 * sizes of existing files, then walks the list by index. A task either fails at once for a missing
 * file, or fetches and decrypts an order and posts the file. Every success or failure advances to
 * the next index. After the last task the summary callbacks fire and reset clears the run, so the
 * instance can be used again.
 */
package com.lanvifen.http.okgoclient.service;

import android.text.TextUtils;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.http.common.HttpProxy;
import com.lanvifen.http.common.imp.BaseCallBack;
import com.lanvifen.http.common.imp.BaseProgressCallBack;
import com.lanvifen.http.okgoclient.exception.ResultException;
import com.lanvifen.http.okgoclient.utils.AESUtils;
import com.lanvifen.http.OSSUploader;
import com.lanvifen.http.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OSSUploadListService {

	/**
	 * Negative codes mark local failures, while network failures pass the HTTP status code to
	 * onFailed.
	 */
	public static final int CODE_FILE_NOT_EXIST = -2;
	public static final int CODE_DATA_ERROR = -3;
	private String url;
	private Object tag;
	private Map<String, String> defaultParams;
	private List<UploadListTask> tasks;
	/**
	 * Position of the task being processed; only nextUpload advances it, and reset returns it to
	 * 0.
	 */
	private int index = 0;
	/**
	 * Combined length of the files that existed when tasks were built; it is the denominator for
	 * progress.
	 */
	private long allTotalSize;
	/**
	 * Bytes of files already finished, added in onProgress when a file's downloaded reaches its
	 * total.
	 */
	private long uploadSize;
	private Callback callBack;

	/**
	 * Fields are stored before the checks. Bad input returns with no callback, and while tasks is
	 * non-null a run is in progress, so the call is ignored, though the running batch now reports
	 * to the new callback.
	 */
	public void upload(Object tag, String url, Map<String, String> defaultParams, List<String> files, Callback callback) {

		this.tag = tag;
		this.url = url;
		this.defaultParams = defaultParams;
		this.callBack = callback;

		if (TextUtils.isEmpty(url) ||
				files == null || files.isEmpty()) return;
		if (tasks != null) return;
		createTasks(files);
		startUpload();

	}

	private void createTasks(List<String> files) {

		tasks = new ArrayList<>(files.size());

		// The loop variable shadows the field index. Tasks are created in input order, so each
		// task's index equals its list position.
		for (int index = 0; index < files.size(); index++) {

			UploadListTask task = createTask(index, files.get(index));

			allTotalSize += task.getLength();

			tasks.add(task);

		}

	}

	private UploadListTask createTask(int index, String uploadPath) {

		UploadListTask task = new UploadListTask(index, uploadPath);

		// An empty path skips the file check, and the task keeps whatever existence and length
		// UploadListTask starts with.
		if (TextUtils.isEmpty(uploadPath)) return task;

		File file = new File(uploadPath);
		boolean exists = file.exists();
		task.setExists(exists);

		if (exists) {

			task.setLength(file.length());
			// The lowercased suffix is later sent as file_type. Unlike the single-file service,
			// there is no default when the suffix is missing.
			task.setFileType(FileUtils.getFileSuffix(uploadPath).toLowerCase());

		}

		return task;

	}

	private void startUpload() {
		_onStart();
		upload();
	}

	private void upload() {

		if (tasks == null) return;

		if (index < tasks.size()) {

			UploadListTask task = tasks.get(index);

			// A null entry is skipped without any callback.
			if (task == null) {

				nextUpload();

			} else {

				handleTask(task);

			}

		} else {

			// _onFinish must run before reset, because reset nulls both callBack and tasks.
			_onFinish();
			reset();

		}

	}

	private void nextUpload() {

		if (tasks == null) return;

		// Each skip calls upload again directly, so a run of missing files nests calls rather than
		// looping.
		index += 1;
		upload();

	}

	private void handleTask(UploadListTask task) {

		if (!task.isExists()) {
			_onFailed(task, CODE_FILE_NOT_EXIST, "file does not exist，path:\"" + task.getPath() + "\"");
			nextUpload();
			return;
		}

		getOSSOrder(task);

	}

	/**
	 * 获取OSS密钥等
	 *
	 * @param task 关联类
	 */
	private void getOSSOrder(final UploadListTask task) {

		// defaultParams go in first and SHK, file_type and product are put after them, so here the
		// generated values win on a clash.
		Map<String, String> params = new HashMap<>();
		if (defaultParams != null && !defaultParams.isEmpty())
			params.putAll(defaultParams);

		// The SHK is generated per task and captured in a local, so each reply is decrypted with
		// the key of its own request.
		final String shk = OSSUploader.generatingSHK(OSSFileUploaderService.OSS_EXPIRATION_TIME);
		params.put("SHK", shk);
		params.put("file_type", task.getFileType());
		params.put("product", "lanvifen");

		HttpProxy.getInstance().get(url, tag, params, false, new BaseCallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					String result = AESUtils.decrypt(response, OSSUploader.getChar16(shk));
					OSSFileUploaderService.OssFileInfoEntity entity = JsonBuilder.toObject(result, OSSFileUploaderService.OssFileInfoEntity.class);
					// A null entity or an empty ossAddr becomes CODE_DATA_ERROR with the raw
					// response, and the list moves on.
					if (entity == null || !entity.isValid()) {
						_onFailed(task, CODE_DATA_ERROR, response + "(Gson)->OssFileInfoEntity = null");
						nextUpload();
						return;
					}
					realUpload(task, entity);
				} catch (Exception e) {
					_onFailed(task, CODE_DATA_ERROR, e.getMessage());
					nextUpload();
				}
			}

			@Override
			public void onError(int statusCode, Throwable msg) {
				_onFailed(task, statusCode, ((ResultException) msg).getToast());
				nextUpload();
			}
		});

	}

	/**
	 * 真正的上传方法
	 *
	 * @param task   bean
	 * @param entity 解析实体
	 */
	private void realUpload(final UploadListTask task, final OSSFileUploaderService.OssFileInfoEntity entity) {

		HashMap<String, Object> params = new HashMap<>();
		params.put("policy", entity.getPolicy());
		params.put("OSSAccessKeyId", entity.getOSSAccessKeyId());
		params.put("success_action_status", entity.getSuccess_action_status());
		params.put("key", entity.getKey());
		params.put("Signature", entity.getSignature());
		params.put("Content-Type", entity.getContent_Type());
		params.put("file", new File(task.getPath()));

		HttpProxy.getInstance().upload(entity.getOssAddr(), tag, null, params, false,
				new BaseProgressCallBack() {

			@Override
			public void onProgress(float progress, long downloaded, long total) {
				// progress 加载进度
				// downloaded 当前任务的进度
				// total 当前任务的总进度

				long realTimeSize;

				// With files of 100 and 300 bytes, allTotalSize is 400. Midway through the first
				// file at 50 bytes, progress is 0.125. When it reaches 100 of 100, uploadSize
				// becomes 100 and progress 0.25. At 150 bytes into the second file it is 250/400 =
				// 0.625.
				if (downloaded == total) {
					uploadSize += total;
					realTimeSize = uploadSize;
				} else {
					realTimeSize = (uploadSize + downloaded);
				}

				float cur = realTimeSize * 1.0f / allTotalSize;

				// Clamped to at most 1.0. If allTotalSize is 0, a positive size gives Infinity,
				// which the clamp turns into 1.0.
				if (cur > 1.0f) {
					cur = 1.0f;
				}

				_onLoading(cur);
			}


			@Override
			public void onSuccess(String url) {

				// The reported URL is built from the order as ossAddr/key; the POST's response
				// text is not used.
				String uploadUrl = entity.getOssAddr() + "/" + entity.getKey();

				_onSuccess(task, uploadUrl);

				nextUpload();

			}

			@Override
			public void onError(int statusCode, Throwable msg) {

				_onFailed(task, statusCode, ((ResultException) msg).getToast());

				nextUpload();

			}
		});

	}

	/**
	 * Resetting first nulls callBack and tasks, so no onFinish is reported. Any replies still
	 * arriving find tasks null and stop in nextUpload.
	 */
	public void cancel() {
		reset();
		if (tag != null)
			HttpProxy.getInstance().cancelTag(tag);
	}

	/**
	 * url, tag and defaultParams are left as they were; the next upload call sets them again.
	 */
	private void reset() {
		index = 0;
		uploadSize = 0;
		allTotalSize = 0;
		tasks = null;
		callBack = null;
	}

	private void _onStart() {
		if (callBack != null)
			callBack.onStart();
	}

	private void _onLoading(float cur) {
		if (callBack != null)
			callBack.onProgress(cur);
	}

	/**
	 * The callback is told before the task is marked, and the task keeps the URL for the summary
	 * lists.
	 */
	private void _onSuccess(UploadListTask task, String url) {
		if (callBack != null)
			callBack.onSuccess(task.getIndex(), task.getPath(), url);
		task.setSuccess(true);
		task.setUrl(url);
	}

	private void _onFailed(UploadListTask task, int errorCode, String message) {
		if (callBack != null)
			callBack.onFailed(task.getIndex(), task.getPath(), errorCode, message);
		task.setSuccess(false);
		task.setErrorCode(errorCode);
		task.setErrorMessage(message);
	}

	/**
	 * Each task lands in one list by isSuccess. For 3 tasks with 2 successes, this gives
	 * onTotalSuccess with 2, onTotalFailed with 1, then onFinish(2, 3); an empty list's callback
	 * is skipped.
	 */
	private void _onFinish() {

		if (callBack == null || tasks == null) return;

		List<UploadListTask> totalSuccess = new ArrayList<>();
		List<UploadListTask> totalFailed = new ArrayList<>();

		for (UploadListTask task : tasks) {
			if (task.isSuccess()) {
				totalSuccess.add(task);
			} else {
				totalFailed.add(task);
			}
		}

		if (callBack != null && !totalSuccess.isEmpty())
			callBack.onTotalSuccess(totalSuccess);

		if (callBack != null && !totalFailed.isEmpty())
			callBack.onTotalFailed(totalFailed);

		if (callBack != null) {
			callBack.onFinish(totalSuccess.size(), tasks.size());
		}

	}

	/**
	 * Order of events: onStart, then onProgress, onSuccess and onFailed per file, then the totals
	 * and onFinish once the list is done.
	 */
	public interface Callback {

		void onStart();

		void onProgress(float cur);

		/**
		 * @param path       文件本地路径
		 * @param url        返回URL
		 */
		void onSuccess(int index, String path, String url);

		/**
		 * 当列表项上传失败,会回调 <br>
		 * 1.如果文件不存在  {@link OSSUploadListService#CODE_FILE_NOT_EXIST}<br>
		 * 2.返回数据不合法  {@link OSSUploadListService#CODE_DATA_ERROR}<br>
		 * 3.请求网络失败    网络返回的错误码<br>
		 *
		 * @param path       文件本地路径
		 * @param errorCode  自定义错误码
		 * @param message    错误码描述
		 */
		void onFailed(int index, String path, int errorCode, String message);

		void onTotalSuccess(List<UploadListTask> successTasks);

		void onTotalFailed(List<UploadListTask> failedTasks);

		void onFinish(int totalSuccessCount, int listSize);

	}

	/**
	 * Empty bodies let a subclass override only the events it needs. As a non-static inner class,
	 * it can only be created with an OSSUploadListService instance.
	 */
	public abstract class SingleCallback implements Callback {

		@Override
		public void onStart() {

		}

		@Override
		public void onProgress(float cur) {

		}

		@Override
		public void onSuccess(int index, String path, String url) {

		}

		@Override
		public void onFailed(int index, String path, int errorCode, String message) {

		}

		@Override
		public void onTotalSuccess(List<UploadListTask> successTasks) {

		}

		@Override
		public void onTotalFailed(List<UploadListTask> failedTasks) {

		}

		@Override
		public void onFinish(int totalSuccessCount, int listSize) {

		}
	}


}
