package com.priveto.picupload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.priveto.base.BaseActivity;
import com.priveto.fragment.ShowImageFragment;
import com.priveto.utils.MyApplication;
import com.priveto.zhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements ShowImageFragment.OnImageClickListener {

    Activity activity;
    ViewPager pager;
    private List<Fragment> fragmentList;
    int currentPage;
    String action;
    private ArrayList<String> imageList;
    private ArrayList<String> delList;
    SlidePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the ImageLoader memory cache each time the screen leaves the foreground.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragmentList != null) {
            fragmentList.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clickphoto);
        MyApplication.getInstance().addActivity(this);
        activity = this;
        action = getIntent().getAction();
        fragmentList = new ArrayList<>();

        ImageButton btn = (ImageButton) findViewById(R.id.bt_delpic);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("确定要删除这张图片吗");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int current = pager.getCurrentItem();
                        // The path is recorded before removal, and the same index is removed from
                        // both lists to keep them aligned.
                        delList.add(imageList.get(current));
                        imageList.remove(current);
                        fragmentList.remove(current);
                        // Deleting the last image closes the screen through finish, so the caller
                        // still gets the result.
                        if (imageList.size() == 0 || fragmentList.size() == 0) {
                            finish();
                        } else {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });

        Bundle bundle = getIntent().getBundleExtra("pic");
        imageList = bundle.getStringArrayList("pic");
        // Bundle.getInt returns 0 when "currentPage" is absent, so the pager opens on the first
        // page.
        currentPage = bundle.getInt("currentPage");
        if (imageList != null) {
            delList = new ArrayList<>();
            int size = imageList.size();
            if (size > 0 && !TextUtils.isEmpty(imageList.get(size - 1))
                    && imageList.get(size - 1).startsWith("drawable://")) {
                imageList.remove(imageList.get(size - 1));
            }
            if (!TextUtils.isEmpty(action) && imageList.size() > 0
                    && action.equals("android.intent.action.zhand.PERSON_INFO_IMAGE_WALL")) {
                if(imageList.get(0).startsWith("drawable://")){
                    imageList.remove(0);
                }
            }

            size = imageList.size();

            for (int i = 0; i < size; i++) {
                fragmentList.add(ShowImageFragment.newInstance(imageList.get(i)));
            }
        }

        pager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Called after setAdapter so that the requested page exists.
        pager.setCurrentItem(currentPage);

    }

    @Override
    public void onImageClick() {
        finish();
    }

    /**
     * 需要在这里处理Action为 PERSON_INFO_IMAGE_WALL
     * 的情况  需要返回删除后的数组
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.setAction(action);

        if (!TextUtils.isEmpty(action) && action.equals("android.intent.action.zhand.PERSON_INFO_IMAGE_WALL")) {
            //个人信息页面返回的是删除的图片列表
            intent.putStringArrayListExtra("pic", delList);
        } else {
            //其他情况返回剩余的图片列表
            intent.putStringArrayListExtra("pic", imageList);
        }

        // RESULT_OK is sent even when nothing was deleted.
        setResult(RESULT_OK, intent);

        super.finish();
    }

    /**
     * FragmentStatePagerAdapter keeps existing pages in place by default. Here getItemPosition
     * returns POSITION_NONE after a change, so pages are rebuilt from fragmentList.
     */
    class SlidePagerAdapter extends FragmentStatePagerAdapter {
        int mChildCount = 0;

        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public void notifyDataSetChanged() {
            // Records the page count so the next that many getItemPosition calls return
            // POSITION_NONE; the parent is notified only while pages remain.
            mChildCount = getCount();
            if (mChildCount > 0 && fragmentList.size() > 0) {
                super.notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                // With one fragment left, the counter is put back to 1, so that lone page keeps
                // returning POSITION_NONE. With three pages, three calls return POSITION_NONE and
                // later calls fall back to the default.
                if (mChildCount == 0 && fragmentList.size() == 1) {
                    mChildCount++;
                }
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt fragment at that index, so list order sets page order.
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

}
