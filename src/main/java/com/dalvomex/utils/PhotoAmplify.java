/*
 * Shows an image full-screen in a popup and tracks whether that popup is open. isAmplify becomes
 * true when the popup opens and false when the image is tapped, which also dismisses it.
 * mPopupWindow is replaced on each call.
 */
package com.dalvomex.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.imageloder.PicManager;

/**
 * 图片放大
 */
public class PhotoAmplify {

	/**
	 * 图片放大弹窗
	 */
	public static PopupWindow mPopupWindow;
	/**
	 * 判断是否采用图片放大效果
	 */
	public static boolean isAmplify;

	/**
	 * 图片放大显示
	 * 
	 * @param headUrl
	 *            - 图片地址
	 * @param mToolbar
	 *            - 父布局
	 */
	public static void photoAmplify(String headUrl, TextView mToolbar) {
		// Set before the popup is built, so it is already true while loading begins.
		isAmplify = true;
		LayoutInflater inflater = (LayoutInflater) BaseApplication.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View music_popunwindwow = inflater.inflate(R.layout.popupwindow_head,
				null);
		mPopupWindow = new PopupWindow(music_popunwindwow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The passed view only supplies the window to attach to; the popup fills the screen.
		mPopupWindow.showAtLocation(mToolbar, Gravity.CENTER, 0, 0);
		PicManager mPicManager = new PicManager();
		ImageView iv_boucer_details_head = (ImageView) music_popunwindwow
				.findViewById(R.id.iv_boucer_details_head);
		mPicManager.showTrendPic(headUrl, iv_boucer_details_head);
		// Tapping the image closes the popup and clears the open flag.
		iv_boucer_details_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				isAmplify = false;
			}
		});
	}

}
