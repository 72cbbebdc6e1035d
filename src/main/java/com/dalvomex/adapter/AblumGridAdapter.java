/*
 * Grid adapter with two modes, chosen by whether a bucket is open. With none open, each cell is a
 * folder showing its first image and "name(count)". After openBucket, the cells are that folder's
 * images with blank labels. setBuckets always resets to folder mode, and TestPicActivity drives
 * both calls.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.addimage.ImageBucket;
import com.dalvomex.addimage.ImageItem;
import com.dalvomex.imageloder.PicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格：未打开文件夹时显示图片文件夹（封面、名称和数量），打开后显示其中的图片
 */
public class AblumGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageBucket> mBuckets = new ArrayList<>();
    /**
     * Open folder, or null while folders are listed; every count, item and view method switches on
     * it.
     */
    private ImageBucket mBucket;
    private PicManager mPicManager = new PicManager();

    public AblumGridAdapter(Context context) {
        mContext = context;
    }

    public void setBuckets(List<ImageBucket> buckets) {
        mBuckets = buckets;
        // New folder data always starts back in folder mode.
        mBucket = null;
        notifyDataSetChanged();
    }

    public void openBucket(ImageBucket bucket) {
        mBucket = bucket;
        notifyDataSetChanged();
    }

    public ImageBucket getBucket() {
        return mBucket;
    }

    @Override
    public int getCount() {
        return mBucket == null ? mBuckets.size() : mBucket.imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBucket == null ? mBuckets.get(position) : mBucket.imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ablum_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_ablum_image);
        TextView name = (TextView) convertView.findViewById(R.id.tv_ablum_name);
        // In folder mode the cover is the folder's image 0, so each bucket must hold at least one
        // image.
        ImageItem item = mBucket == null ? mBuckets.get(position).imageList.get(0) : mBucket.imageList.get(position);
        mPicManager.showPic("file://" + item.imagePath, image);
        // Image cells clear the label because a recycled view may still carry a folder's text.
        name.setText(mBucket == null ? mBuckets.get(position).bucketName + "(" + mBuckets.get(position).count + ")" : "");
        return convertView;
    }
}
