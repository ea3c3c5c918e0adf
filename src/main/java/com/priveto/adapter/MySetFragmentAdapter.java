/*
 * Shows a grid of photos whose strings are image URLs. Each cell loads its URL with the "@30p"
 * scaling suffix into a RoundImageView, with photo_default_img as the loading and failure image.
 */
package com.priveto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priveto.base.MyBaseAdapter;
import com.priveto.base.ViewHolder;
import com.priveto.utils.RegLogUtils;
import com.priveto.view.RoundImageView;
import com.priveto.zhand.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MySetFragmentAdapter extends MyBaseAdapter<String> {
    /**
     * The empty ArrayList is always replaced in the constructor by the caller's list.
     */
    private List<String> list = new ArrayList<>();
    private Context ct;

    public MySetFragmentAdapter(Context ct, List<String> list) {
        super(ct, list);
        this.ct = ct;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new BitmapUtils and its default-image config are built on every getView call.
        BitmapUtils bitmapUtils = new BitmapUtils(ct);
        if (convertView == null) {
            convertView = LayoutInflater.from(ct).inflate(R.layout.photo_grid_item, null);
        }

        RoundImageView photo_img = ViewHolder.get(convertView, R.id.frid_img);
        bitmapUtils.configDefaultLoadingImage(R.drawable.photo_default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.photo_default_img);
        bitmapUtils.display(photo_img, RegLogUtils.getScalingImgUrl(list.get(position),
                "@30p"));
        return convertView;
    }

}
