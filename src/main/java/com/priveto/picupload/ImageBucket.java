/*
 * Plain data holder for one named image album: its count and its items.
 */
package com.priveto.picupload;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
