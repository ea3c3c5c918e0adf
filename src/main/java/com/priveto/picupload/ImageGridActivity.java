/*
 * Screen that shows a grid of images passed in the launching intent and returns the selected paths
 * to the caller. onCreate reads the action, the "imageList" and "releaseImageCount" extras, and
 * builds the adapter in initView before any return path can use it. In head-pick mode the button
 * and hint are hidden and onSelectHead sends the result; otherwise the button does. Both put the
 * adapter's selection under "pic" with the same action, and back returns RESULT_CANCELED.
 */
package com.priveto.picupload;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;
import com.priveto.zhand.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends BaseActivity {

	ImageGridAdapter adapter; // 自定义的适配器
	AlbumHelper helper;

	GridView gridView;
	Button bt;

	//图片列表
	List<ImageItem> dataList;

	/** 已发布好的图片数 .   用于选择图片的时候限制不能超过指定数量 **/
	int picCount;

	public String action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		MyApplication.getInstance().addActivity(this);

		action = getIntent().getAction();

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// If the extra is missing, the adapter gets an empty list instead of null.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("imageList");
		if (dataList == null) {
			dataList = new ArrayList<>();
		}
		// Defaults to -1 when the caller sends no count; the value is passed to the adapter as the
		// selection limit.
		picCount = getIntent().getIntExtra("releaseImageCount", -1);


		// Must run before the button listener is set, because the listener reads adapter.
		initView();


		bt = (Button) findViewById(R.id.bt);
		if (!action.equals("android.intent.action.zhand.HEAD_PICK_PIC")) {
			bt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										List<String> list = adapter.getSelectImages();
										intent.setAction(action);
										intent.putStringArrayListExtra("pic",
												(ArrayList<String>) list);
										setResult(RESULT_OK, intent);
										finish();
									}
								});
		} else {
			findViewById(android.R.id.hint).setVisibility(View.GONE);
			bt.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * Returns the selection in head-pick mode, where the confirm button is hidden; it needs
	 * adapter, so it only works after onCreate.
	 */
	public void onSelectHead(){

		Intent intent = new Intent();
		List<String> list = adapter.getSelectImages();
		intent.setAction(action);
		intent.putStringArrayListExtra("pic",
				(ArrayList<String>) list);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	// 初始化view视图
	private void initView() {

		gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector removes the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(0));
		adapter = new ImageGridAdapter(ImageGridActivity.this);
		adapter.setDataList(dataList);
		adapter.setPicCount(picCount);
		gridView.setAdapter(adapter);
	}
}
