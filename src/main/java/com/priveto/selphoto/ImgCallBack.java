/*
 * Callback that hands back a Bitmap together with its ImageView.
 */
package com.priveto.selphoto;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	void resultImgCall(ImageView iv, Bitmap bitmap);
}
