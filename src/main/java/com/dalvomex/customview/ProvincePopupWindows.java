/*
 * Bottom popup meant for choosing a province, anchored to the TextView that shows the choice. The
 * constructor keeps the TextView and the list of names, shows the window and only then looks up
 * the wheel view. initView depends on the view that showPopup inflated, so the two calls must stay
 * in this order.
 */
package com.dalvomex.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.adapter.ProvinceAdapter;
import com.dalvomex.view.wheelview.WheelView;

import java.util.List;

/**
 * 底部显示动画popupWindow
 */
public class ProvincePopupWindows extends PopupWindow{
	private TextView province;
	private WheelView wv_province;
	private ProvinceAdapter provinceAdapter;
	private View view;
	private List<String> list;
	public ProvincePopupWindows(Context mContext,TextView province,List<String> list) {
		super();
		this.province = province;
		this.list = list;
		// The province TextView doubles as the anchor whose window the popup is shown over.
		showPopup(mContext,province);
		initView();
	}
	private void showPopup(Context mContext, View t) {
		view = View.inflate(mContext, R.layout.popup_province, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup_province);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_2));

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// A background drawable plus outside-touchable lets a tap outside the panel or the back
		// key close the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(t, Gravity.BOTTOM, 0, 0);
	} 
	/**
	 * Reads the view field, which is null until showPopup has run.
	 */
	private void initView() {
		wv_province = (WheelView) view.findViewById(R.id.wheel_provinec);
	}
}
