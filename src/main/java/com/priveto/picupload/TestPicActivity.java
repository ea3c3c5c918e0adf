/*
 * Lists the device's image albums from AlbumHelper and relays the user's pick to the caller.
 * Tapping an album opens ImageGridActivity with that album's images, together with this activity's
 * own action and its releaseImageCount extra, so the caller's mode and limit pass through
 * unchanged. When the grid activity returns RESULT_OK, its result Intent becomes this activity's
 * result and this activity closes. Any other outcome leaves the album list on screen.
 */
package com.priveto.picupload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.utils.MyApplication;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表。点击一个相册进入 ImageGridActivity（带上启动时的 action 和 releaseImageCount），
 * 再把它返回的 "pic" 列表原样返回给调用方。
 */
public class TestPicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the grid activity's reply.
	 */
	private static final int PICK_IMAGES = 1;

	private List<ImageBucket> dataList;
	private GridView gridView;
	private LinearLayout r_return;
	private TextView mTitle;
	private AlbumHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		// Registers with the shared activity registry so MyApplication can later close it along
		// with others.
		MyApplication.getInstance().addActivity(this);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(false);

		r_return = (LinearLayout) findViewById(R.id.r_return);
		mTitle = (TextView) findViewById(R.id.title);
		gridView = (GridView) findViewById(R.id.bucket_gridview);
		mTitle.setText("相册");
		gridView.setAdapter(new BucketAdapter(this, dataList));
		r_return.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageGridActivity.class);
		// The caller's action is forwarded unchanged; ImageGridAdapter decides head-pick mode from
		// ImageGridActivity's action field.
		intent.setAction(getIntent().getAction());
		// The cast to Serializable lets the list travel as an Intent extra; it throws
		// ClassCastException at runtime if the list's class is not Serializable.
		intent.putExtra("imageList", (Serializable) dataList.get(position).imageList);
		// Defaults to -1 when the caller gave no limit, which is the same value the grid adapter
		// treats as no cap.
		intent.putExtra("releaseImageCount", getIntent().getIntExtra("releaseImageCount", -1));
		startActivityForResult(intent, PICK_IMAGES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好图片后连同 action 一起交回调用方；取消则留在相册列表
		if (requestCode == PICK_IMAGES && resultCode == RESULT_OK) {
			// data is handed back unmodified, so the caller reads exactly the extras the grid
			// activity put in it.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 相册格子：第一张图、相册名、图片数
	 */
	private class BucketAdapter extends MyBaseAdapter<ImageBucket> {
		/**
		 * One BitmapUtils per adapter, used to load each album's cover image.
		 */
		private BitmapUtils bitmapUtils;

		public BucketAdapter(Context context, List<ImageBucket> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent, so the grid does not apply the layout params declared
				// on the item's root.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, null);
			}
			ImageView iv_bucket = ViewHolder.get(convertView, R.id.iv_bucket);
			TextView tv_bucket_name = ViewHolder.get(convertView, R.id.tv_bucket_name);
			TextView tv_bucket_count = ViewHolder.get(convertView, R.id.tv_bucket_count);
			ImageBucket bucket = list.get(position);
			tv_bucket_name.setText(bucket.bucketName);
			// Concatenating with an empty string passes a String to setText; an int there would be
			// looked up as a resource id.
			tv_bucket_count.setText("" + bucket.count);
			// The cover is the first image's thumbnail, or its full path when the thumbnail is
			// null; albums with a null or empty list skip the load.
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				ImageItem first = bucket.imageList.get(0);
				bitmapUtils.display(iv_bucket, first.thumbnailPath != null ? first.thumbnailPath : first.imagePath);
			}
			return convertView;
		}
	}
}
