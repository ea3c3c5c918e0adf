package com.priveto.zhand;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.priveto.base.BaseActivity;
import com.priveto.picupload.Bimp;
import com.priveto.utils.IMUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ChatImageActivity extends BaseActivity {

	/**
	 * Bitmap written to storage on save; it is set either by the save click for local files or by
	 * a finished remote load.
	 */
	Bitmap bitmap;
	String imageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_image);
		final View progress = findViewById(android.R.id.progress);
		imageUrl = getIntent().getStringExtra("picUrl");
		final ImageView iv_big_pic = (ImageView)findViewById(R.id.iv_big_pic);
		ImageButton savePic = (ImageButton)findViewById(android.R.id.button1);
		savePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A remote URL is not decoded here, so saving it works only after
				// onLoadingComplete has stored the bitmap; before that, or after a failed load,
				// the click does nothing.
				if(!TextUtils.isEmpty(imageUrl)){
					if(imageUrl.contains("<&<%>&>")){
						// Only the part before the marker is used as the file path, e.g.
						// "/sdcard/a.jpg<&<%>&>rest" decodes "/sdcard/a.jpg".
						bitmap = BitmapFactory.decodeFile(imageUrl.split("<&<%>&>")[0]);
					}else if(!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
						bitmap = BitmapFactory.decodeFile(imageUrl);
					}
				}
				if(bitmap != null){
					File saved = Bimp.saveBitmap(bitmap);
					if(saved != null){
						IMUtils.showToast("图片已保存至"+Bimp.USER_PICTURE_PATH+"下");
					}
				}
			}
		});
		if(!TextUtils.isEmpty(imageUrl)){
			if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")){
				ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progress.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String url, View view, FailReason failReason) {
						progress.setVisibility(View.GONE);
						IMUtils.showToast("获取图片失败");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						progress.setVisibility(View.GONE);
						bitmap = loadedImage;
						iv_big_pic.setImageBitmap(loadedImage);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						progress.setVisibility(View.GONE);
					}
				});
			}else if(imageUrl.contains("<&<%>&>")){
				ImageLoader.getInstance().displayImage("file://"+imageUrl.split("<&<%>&>")[0],iv_big_pic);
			}else if(!TextUtils.isEmpty(getIntent().getAction())){
				// Reached for a plain local path without the marker, and only when the launching
				// intent has an action; without one nothing is displayed.
				ImageLoader.getInstance().displayImage("file://"+imageUrl,iv_big_pic);
			}
		}
		iv_big_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChatImageActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check stops an already recycled bitmap from being recycled again.
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		
	}
	
}
