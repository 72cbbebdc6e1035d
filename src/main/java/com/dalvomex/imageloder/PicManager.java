/*
 * Wraps the shared Universal Image Loader singleton with two option sets, one rounded for avatars
 * and one plain for pictures. Every public method passes through show, which skips the load when
 * the url is null or empty.
 */
package com.dalvomex.imageloder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalvomex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载，基于Universal Image Loader；地址为空时保留控件原有的占位图
 */
public class PicManager {

    /**
     * Avatar options: cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel and no
     * alpha), with R.drawable.head shown when loading fails. Corners get a radius of 360, so
     * images up to 720 pixels on a side come out fully round.
     */
    private DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    /**
     * Picture options: the same caching and RGB_565 decoding as above, but with no rounding and no
     * failure image.
     */
    private DisplayImageOptions picOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public void showCircleImage(String url, ImageView imageView) {
        show(url, imageView, circleOptions);
    }

    public void showTrendPic(String url, ImageView imageView) {
        show(url, imageView, picOptions);
    }

    public void showPic(String url, ImageView imageView) {
        show(url, imageView, picOptions);
    }

    private void show(String url, ImageView imageView, DisplayImageOptions options) {
        // On an empty url nothing is requested, so the view keeps the drawable it already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
