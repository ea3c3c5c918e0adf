/*
 * Dialog-styled activity that gets one picture from the camera or the gallery, copies it into
 * BMOB_PICTURE_PATH under a timestamp name, and returns that file's Uri. For the camera it first
 * creates a MediaStore entry to write into. That entry's Uri is kept across recreation through
 * onSaveInstanceState and deleted if the camera is cancelled.
 */
package com.priveto.zhand;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.priveto.base.BaseActivity;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片来源（拍照 / 相册）。图片复制到 BMOB_PICTURE_PATH 下，以文件 Uri 放在结果的 data 里返回。
 * 结果码：相册 1、拍照 2；带 zmuppic / fmuppic 启动时两种来源都返回该值（4 / 5）。
 */
public class SelectPicPopupWindow extends BaseActivity implements View.OnClickListener {

	// 图片的存放目录
	public static String BMOB_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/lefthand/image/";

	/**
	 * These request codes also serve as the result codes when no picCode was supplied.
	 */
	private static final int PICK_ALBUM = 1;
	private static final int TAKE_CAMERA = 2;

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private Uri photoUri;
	// 身份证正反面时由调用方指定的结果码，0 表示未指定
	private int picCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_popup);
		MyApplication.getInstance().addActivity(this);
		// mkdirs builds the folder tree when needed and just returns false if it already exists;
		// if the folder cannot be made, the later copy fails and returns null.
		new File(BMOB_PICTURE_PATH).mkdirs();
		// The activity can be recreated while the camera is in front; restoring photoUri lets
		// onActivityResult still find the shot.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}

		Bundle bundle = getIntent().getExtras();
		// zmuppic wins when both extras are present; each holds a numeric string, so "4" sets
		// picCode to 4.
		if (bundle != null && bundle.getString("zmuppic") != null) {
			picCode = Integer.valueOf(bundle.getString("zmuppic"));
		} else if (bundle != null && bundle.getString("fmuppic") != null) {
			picCode = Integer.valueOf(bundle.getString("fmuppic"));
		}

		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// 相机写入新插入的媒体库条目
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Inserting empty ContentValues creates a blank image row, and the camera writes the
			// shot into its Uri through EXTRA_OUTPUT.
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraintent, TAKE_CAMERA);
			break;
		case R.id.btn_pick_photo:
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, PICK_ALBUM);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			// Only the camera leaves something to clean up; a cancelled gallery pick just returns
			// without setting a result.
			if (requestCode == TAKE_CAMERA && photoUri != null) {
				// 没有拍到照片，删掉空条目
				getContentResolver().delete(photoUri, null, null);
			}
			return;
		}
		// Camera results are read from the saved photoUri, because that is where the image was
		// written; gallery results carry the chosen image's Uri in data.
		Uri source = requestCode == TAKE_CAMERA ? photoUri : (data == null ? null : data.getData());
		File file = copyToPicturePath(source);
		if (file == null) {
			IMUtils.showToast(this, "获取图片失败");
			return;
		}
		Intent result = new Intent();
		result.setData(Uri.fromFile(file));
		// A gallery pick with no extras returns result code 1; with an fmuppic extra of "5",
		// either source returns 5.
		setResult(picCode != 0 ? picCode : requestCode, result);
		finish();
	}

	/**
	 * 把选中的图片复制成 BMOB_PICTURE_PATH 下的 jpg 文件，失败返回 null
	 */
	private File copyToPicturePath(Uri source) {
		if (source == null) {
			return null;
		}
		// Millisecond timestamp names give each copy its own file in the picture folder.
		File file = new File(BMOB_PICTURE_PATH, System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(source);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Both streams are closed on every path; a failure while closing is only logged,
			// because the file or null has already been chosen.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
