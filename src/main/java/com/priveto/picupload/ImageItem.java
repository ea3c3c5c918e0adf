/*
 * Serializable image record, so lists of items can travel in intent extras such as "imageList".
 */
package com.priveto.picupload;

import java.io.Serializable;

public class ImageItem implements Serializable {
	/** 原图id***/
	public String imageId;
	/** 缩略图路径**/
	public String thumbnailPath;
	/** 原图路径**/
	public String imagePath;
    public boolean isSelected = false;
    public ImageItem() {
    }
}
