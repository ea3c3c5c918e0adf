/*
 * Uploads images and voice files to buckets through the OSS SDK, building a client for each call
 * whose endpoint comes from BUCKET_HOSTS for that bucket. A Bitmap is compressed first and handed
 * to the byte-array overload. The async methods give the SDK a wrapped callback that re-posts each
 * result to the main looper, and they return the request at once. putSyncFile is the blocking path
 * and reports the outcome as 0 or -1.
 */
package com.priveto.handimgup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片、语音上传到阿里云 OSS.
 * 每个 bucket 用页面拼网址时的同一个域名访问, 上传后的对象就在 http://<域名>/<objectKey>.
 * 异步上传的回调转到主线程 (页面在回调里弹 Toast、改界面).
 */
public class HandImgMain {

	private static final Map<String, String> BUCKET_HOSTS = new HashMap<String, String>();
	static {
		BUCKET_HOSTS.put("sample-photo-bucket", "sample-photo-bucket.storage.example");
		BUCKET_HOSTS.put("sample-audio-bucket", "sample-audio-bucket.storage.example");
		BUCKET_HOSTS.put("sample-verify-images", "sample-verify-images.oss.example");
		BUCKET_HOSTS.put("avatar-bucket", "avatar-bucket.example");
		BUCKET_HOSTS.put("zs-platform-im-group-avatar-images", "group-avatar-images.example");
		BUCKET_HOSTS.put("zs-platform-im-group-chat-images", "image-store.example");
		BUCKET_HOSTS.put("zs-platform-im-group-chat-voices", "voice-store.example");
		BUCKET_HOSTS.put("zs-platform-business-task-images", "task-images.example");
		BUCKET_HOSTS.put("zs-platform-business-task-voices", "task-voices.example");
	}

	private static OSSClient getClient(Context context, String bucket) {
		// Uses the application context, so a client still running after this call does not keep
		// the Activity that was passed in alive.
		return new OSSClient(context.getApplicationContext(), "http://" + BUCKET_HOSTS.get(bucket));
	}

	/**
	 * 异步上传图片 (png 名字按 PNG, 其余按 JPEG 压缩)
	 */
	public static PutObjectRequest getImagePutObjectRequest(Context context, String bucket,
			Bitmap bitmap, String objectKey,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		if (bitmap == null) {
			PutObjectRequest put = new PutObjectRequest(bucket, objectKey, (byte[]) null);
			// A missing bitmap is reported as a failure through the same main-thread wrapper, so
			// it reaches the caller after this method returns, as a real upload failure would. The
			// returned request carries no data.
			onMainThread(callback).onFailure(put, new ClientException("图片为空"), null);
			return put;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Format follows the key's suffix, ignoring case: "a.PNG" gives PNG, while "a.jpg" or a
		// null key gives JPEG at quality 90.
		boolean png = objectKey != null && objectKey.toLowerCase().endsWith(".png");
		bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, baos);
		return getImagePutObjectRequest(context, bucket, baos.toByteArray(), objectKey, callback);
	}

	/**
	 * 异步上传已压缩好的图片字节
	 */
	public static PutObjectRequest getImagePutObjectRequest(Context context, String bucket,
			byte[] data, String objectKey,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		PutObjectRequest put = new PutObjectRequest(bucket, objectKey, data);
		// The upload runs asynchronously; the returned request is the same object the callback
		// later receives.
		getClient(context, bucket).asyncPutObject(put, onMainThread(callback));
		return put;
	}

	/**
	 * 异步上传语音文件
	 */
	public static PutObjectRequest getVoicePutObjectRequest(Context context, String bucket,
			String filePath, String objectKey,
			OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		// Only the path is given; the SDK reads the file during the upload.
		PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
		getClient(context, bucket).asyncPutObject(put, onMainThread(callback));
		return put;
	}

	/**
	 * 同步上传 (在后台线程调用); 成功返回 0, 失败返回 -1
	 */
	public static int putSyncFile(Context context, PutObjectRequest put) {
		try {
			// Blocking network call; the request's own bucket picks the endpoint. Both exception
			// types are logged and turned into -1.
			getClient(context, put.getBucketName()).putObject(put);
			return 0;
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static OSSCompletedCallback<PutObjectRequest, PutObjectResult> onMainThread(
			final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		// Bound to the main looper explicitly, so the wrapper can be built on any thread and
		// results still arrive on the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		return new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
				main.post(new Runnable() {
					@Override
					public void run() {
						// The caller's callback is dereferenced here, so it must be non-null.
						callback.onSuccess(request, result);
					}
				});
			}

			@Override
			public void onFailure(final PutObjectRequest request, final ClientException clientException,
					final ServiceException serviceException) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(request, clientException, serviceException);
					}
				});
			}
		};
	}
}
