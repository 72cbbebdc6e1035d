/*
 * Bottom popup that lets the user take a photo or pick one for a new post, working on behalf of
 * the WriteTrendsActivity passed in. The constructor inflates and animates the layout, shows the
 * window at once and then wires the three buttons. The camera choice starts the capture on the
 * activity, so the result goes to that activity's result handling. The album choice opens
 * TestPicActivity instead. Every choice dismisses the popup.
 */
package com.dalvomex.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.activity.WriteTrendsActivity;
import com.dalvomex.addimage.TestPicActivity;

import java.io.File;

/**
 * 用户选择相机或相册的
 */
public class AlbumPopupWindows extends PopupWindow implements OnClickListener {

	private WriteTrendsActivity mActivity;
	private Context mContext;
	/**
	 * Request code for the capture; the activity's result handler has to test for 3001 to
	 * recognise the camera result.
	 */
	private final int CAMERA_REQUEST_CODE =3001;//去拍照
	private final int PHOTO_REQUEST_CODE =3002;//去相册
	private static final String IMAGE_FILE_NAME = "mine_myaccount_headportrait.png.png";
	/**
	 * Set only when external storage is mounted at the moment the camera button is tapped;
	 * otherwise it keeps its previous value or stays null.
	 */
	private File mCurrentPhotoFile;
	public AlbumPopupWindows(WriteTrendsActivity activity,Context mContext,View t) {
		super();
		this.mActivity = activity;
		this.mContext = mContext;
		View view = View.inflate(mContext, R.layout.popupwindows_album, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// The background drawable, together with focusable and outside-touchable, lets a touch
		// outside the content or the back key close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The window fills the screen and is anchored at the bottom of t's window, so the animated
		// panel appears from the bottom edge.
		showAtLocation(t, Gravity.BOTTOM, 0, 0);
		update();

		Button bt1 = (Button) view.findViewById(R.id.btn_item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.btn_item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.btn_item_popupwindows_cancel);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_item_popupwindows_camera://去拍照发动态		
		         // 激活相机
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        // 判断存储卡是否可以用，可用进行存储
		        if (hasSdcard()) {
		            // The photo is written to a fixed name in the storage root, so each capture
		            // overwrites the file left by the previous one.
		            mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
		            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		        }
		        // Without mounted storage the intent goes out with no output file attached.
		        mActivity.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				dismiss();	
			    break;
			case R.id.btn_item_popupwindows_Photo://去相片发动态
		        // Starts the picker screen directly and not for a result, so no result comes back
		        // to the activity through this popup.
		        BaseApplication.goIntent(mActivity, TestPicActivity.class);
				dismiss();
				break;
			case R.id.btn_item_popupwindows_cancel:
				dismiss();
				break;
			default:
				break;
		}
	}
	private boolean hasSdcard(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
