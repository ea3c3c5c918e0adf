// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): PutObjectRequest, own code written from the app's callers.
package com.alibaba.sdk.android.oss.model;

/** 上传一个对象: 内容来自本地文件或内存中的字节. */
public class PutObjectRequest {

	private final String bucketName;
	private final String objectKey;
	private String uploadFilePath;
	private byte[] uploadData;

	public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.uploadFilePath = uploadFilePath;
	}

	public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.uploadData = uploadData;
	}

	public String getBucketName() {
		return bucketName;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public String getUploadFilePath() {
		return uploadFilePath;
	}

	public byte[] getUploadData() {
		return uploadData;
	}
}
