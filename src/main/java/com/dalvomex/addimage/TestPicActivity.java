/*
 * Album screen. On creation it queries the media store for all external images, groups them by
 * folder into ImageBuckets and hands them to AblumGridAdapter. Tapping a folder cell puts its name
 * in the title bar and switches the adapter into image mode. While a folder is open, taps do
 * nothing.
 */
package com.dalvomex.addimage;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.AblumGridAdapter;
import com.dalvomex.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：设备上的图片文件夹，点开显示其中的图片
 */
public class TestPicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView mToolbar;
    private GridView mGridView;
    private AblumGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pic);
        // findViewById must run before initView, since initView uses the views it looks up.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        mToolbar = (TextView) findViewById(R.id.tv_toolbar);
        mGridView = (GridView) findViewById(R.id.gv_ablum);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        mToolbar.setText("相册");
        mAdapter = new AblumGridAdapter(this);
        // The media query runs here, during onCreate, before the grid gets its adapter.
        mAdapter.setBuckets(getBuckets());
        mGridView.setAdapter(mAdapter);
    }

    /**
     * 按文件夹归类设备上的图片，新的在前
     */
    private List<ImageBucket> getBuckets() {
        // LinkedHashMap keeps folders in first-seen order; since rows arrive newest first, each
        // folder is ranked by its most recent image.
        Map<String, ImageBucket> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Cursor indexes 0, 1 and 2 follow the order of columns: id, file path, folder
                // name.
                ImageBucket bucket = buckets.get(cursor.getString(2));
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(2);
                    bucket.imageList = new ArrayList<>();
                    buckets.put(bucket.bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                bucket.imageList.add(item);
                // count is refreshed after each add, so it always equals imageList's size.
                bucket.count = bucket.imageList.size();
            }
            cursor.close();
        }
        // A null cursor yields an empty list, giving an empty grid.
        return new ArrayList<>(buckets.values());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only folder mode reacts; the cast holds because getItem returns buckets in that mode.
        if (mAdapter.getBucket() == null) {
            ImageBucket bucket = (ImageBucket) mAdapter.getItem(position);
            mToolbar.setText(bucket.bucketName);
            mAdapter.openBucket(bucket);
        }
    }
}
