/*
 * Shows the details of one order picked from a list screen. The intent supplies the order's
 * position plus a bundle holding the whole order list and a product list of maps. initView looks
 * up that order, scans the products for the one whose "id" matches the order's product id, and
 * fills name, rate and duration from it. The order number, a reformatted date and the amount come
 * from the order itself.
 */
package com.dalvomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.MyOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity {

	private TextView mToolbar; // 标题

	private TextView tv_order_number; //订单编号
	private TextView tv_order_dt;  // 投资日期
	private TextView tv_order_project; // 投资项目
	private TextView tv_order_amountr; // 投资金额
	private TextView tv_order_rate; // 收益率
	private TextView tv_order_time;   // 时长

	
	
	/**
	 * If the extra is absent this defaults to 0, so the first order in the list is shown.
	 */
	private int order_position; // 传过来的position

	private MyOrderBean myOrder; // 订单项目
	private ArrayList<HashMap<String, Object>> products;// 产品列表 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		
		Intent intent = this.getIntent();
		// 当前按钮在数组中的位置
		order_position = intent.getIntExtra("com.dalvomex.android_intent.position", 0);
		// The caller must put a bundle under "bundle" holding "orderData" and "products"; the
		// casts below assume those types.
		Bundle data = intent.getBundleExtra("bundle");
		myOrder = (MyOrderBean) data.getSerializable("orderData");
		products = (ArrayList<HashMap<String, Object>>) data.getSerializable("products");
		
		// Views are bound first because initView writes into every one of these fields.
		findViewById();
		initView();	

	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		tv_order_number = (TextView) findViewById(R.id.order_number);
		tv_order_dt = (TextView) findViewById(R.id.order_dt);
		tv_order_project = (TextView) findViewById(R.id.order_project);
		tv_order_amountr = (TextView) findViewById(R.id.order_amountrs);
		tv_order_rate = (TextView) findViewById(R.id.order_rate);
		tv_order_time = (TextView) findViewById(R.id.order_time);
			
	}

	@Override
	protected void initView() {
		mToolbar.setText("订单详情");
 		String product_id = myOrder.getResData().getOrders().get(order_position).getProduct_id(); 
		// The loop has no break, so if several products share the id the last match wins; with no
		// match the project, rate and time fields stay as the layout sets them.
		for (int i=0;i<products.size();i++){	  
			Map<String,Object> order=products.get(i);  
			    Log.i("success", order.get("id").hashCode()+"---"+product_id.hashCode());
			     // String.valueOf lets a non-string id compare as text against the string product
			     // id; the maps' "name", "earnings" and "days" entries must be non-null once
			     // matched.
			     if (product_id.equals(String.valueOf(order.get("id")))){
			    	  Log.i("success", "name="+order.get("name"));
			    	 tv_order_project.setText(order.get("name").toString());
			    	 tv_order_rate.setText(order.get("earnings").toString()+"%");
			    	 tv_order_time.setText(order.get("days").toString());
			    }
			}

			// order_dt 前8位为 yyyyMMdd，格式化为 yyyy-MM-dd
		      String order_dt = myOrder.getResData().getOrders().get(order_position).getOrder_dt();
		      
		     // Takes characters 0–3, 4–5 and 6–7 and joins them with hyphens, so an eight-digit
		     // date ABCDEFGH (year, month, day) becomes ABCD-EF-GH; a value shorter than eight
		     // characters throws StringIndexOutOfBoundsException.
		     String order_dtFormat =  order_dt.substring(0, 4) +"-"+ order_dt.substring(4, 6)+"-"+ order_dt.substring(6, 8);
		      
		      tv_order_number.setText(myOrder.getResData().getOrders().get(order_position).getOrder_no()); // 订单号
		      tv_order_dt.setText(order_dtFormat); // 订单时间
		      tv_order_amountr.setText(myOrder.getResData().getOrders().get(order_position).getAmount()+"元"); // 投资金额
		
	}

}
