/*
 * Shows the user's investment orders and lets them redeem orders whose term has ended. onCreate
 * reads the running balance and total earnings from intent extras, then binds the list. initData
 * posts uid and cookie to the order-list endpoint. On success it turns products and orders into
 * maps, hides orders with status "0", attaches an OrderListAdapter and registers its button
 * callback. A click on a status "1" order whose end time has passed posts status "2" with updated
 * totals. On success it adds to totalPay and earning_pay, saves the result in "ISsuccess"
 * preferences, shows a dialog and reloads through initData.
 */
package com.dalvomex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dalvomex.BaseApplication;
import com.dalvomex.R;
import com.dalvomex.adapter.OrderListAdapter;
import com.dalvomex.base.BaseActivity;
import com.dalvomex.bean.MyOrderBean;
import com.dalvomex.bean.NoResDataBean;
import com.dalvomex.fragment.Fragment04;
import com.dalvomex.log.LogUtil;
import com.dalvomex.utils.ParseJsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 投资界面
 */
public class MyOrderActivity extends BaseActivity{
	private TextView mToolbar;
	private RecyclerView mRecyclerView;
	private OrderListAdapter mAdapter;
	/**
	 * Running balance and total earnings, taken from the intent extras. A redemption sends them
	 * plus the order's values to the server and adds to them after the server confirms.
	 */
	private Double totalPay,earning_pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		
		Intent intent = getIntent();
		// Both extras must be numeric strings. Double.parseDouble throws on null or non-numeric
		// text, which stops the activity from starting.
		totalPay = Double.parseDouble(intent.getStringExtra("totalPay"));
		earning_pay = Double.parseDouble(intent.getStringExtra("earning_pay"));
		LogUtil.i("user", "---totalPay="+totalPay+"---earning_pay"+earning_pay);
		// Must run before initView, because initView writes to mToolbar and initData later sets
		// the adapter on mRecyclerView.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView) findViewById(R.id.tv_toolbar);
		
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.find_item_space);
		// Reuses Fragment04's spacing decoration, so list items are separated by find_item_space
		// pixels.
		mRecyclerView.addItemDecoration(new Fragment04.SpaceItemDecoration(spacingInPixels));
	}

	@Override
	protected void initView() {
		mToolbar.setText("我的投资");
		
		initData();
	}

	/**
	 * Also called after each successful redemption to refresh the list, and each call builds a new
	 * adapter and listener. Missing preference entries become empty strings in the request.
	 */
	public void initData(){
		//获取用户登录时的信息，以便于调取网络接口拿取数据
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		String cookie = sp.getString("cookie", "");
		//参数和值
		String keys[] = {"uid","cookie"};
		String value[] = {uid,cookie};
		//RequestParams对象封装请求参数
		RequestParams parms = ParseJsonUtils.getParms(keys, value);
		//继承自RequestCallBack抽象类，实现onSuccess，onFailure方法
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String json = ParseJsonUtils.parseJson(result);
				Gson gson = new Gson();
				final MyOrderBean orderData = gson.fromJson(json, MyOrderBean.class);
				// A non-success status leaves the current list unchanged and shows no message.
				if (!"success".equals(orderData.getStatus())) {
					return;
				}
				
				// Products are flattened into maps with the keys the adapter reads. A null product
				// list gives an empty list.
				final ArrayList<HashMap<String, Object>> products_order = new ArrayList<HashMap<String, Object>>();
				if (orderData.getResData().getProducts()!=null) {
					for(int i=0;i<orderData.getResData().getProducts().size();i++){
						HashMap<String, Object> product = new HashMap<String, Object>();
						product.put("id", orderData.getResData().getProducts().get(i).getId());
						product.put("type", orderData.getResData().getProducts().get(i).getType());
						product.put("name", orderData.getResData().getProducts().get(i).getName());
						product.put("earnings", orderData.getResData().getProducts().get(i).getEarnings());
						product.put("days", orderData.getResData().getProducts().get(i).getDays());
						product.put("daysnum", orderData.getResData().getProducts().get(i).getDays_num());
						products_order.add(product);
					}
				}
				
				List<MyOrderBean.ResData.Orders> order = orderData.getResData().getOrders();

				final ArrayList<HashMap<String, Object>> orders_order = new ArrayList<HashMap<String, Object>>();
				if (order != null) {
					for (int i = 0; i < order.size(); i++) {
						//状态为0的订单不显示
						if (!"0".equals(order.get(i).getStatus())) {
							HashMap<String, Object> orders = new HashMap<String, Object>();
							orders.put("id", order.get(i).getId());
							orders.put("amount", order.get(i).getAmount());
							orders.put("order_dt", order.get(i).getOrder_dt());
							orders.put("order_no", order.get(i).getOrder_no());
							orders.put("product_id", order.get(i).getProduct_id());
							orders.put("status", order.get(i).getStatus());
							orders.put("order_end_dt", order.get(i).getOrder_end_dt());
							orders.put("earnings", order.get(i).getEarnings());	
							orders.put("reward", order.get(i).getReward());
							orders_order.add(orders);
						}
						
					}
				}
				
				//判断请求回来的状态码，如果映射的对象状态码为success，则模型对象没有问题
				if ("success".equals(orderData.getStatus()) && products_order != null) {
					//为RecyclerView设置适配器
					mRecyclerView.setAdapter(mAdapter = new OrderListAdapter(MyOrderActivity.this, orders_order,products_order));
					 
					mAdapter.setOnButtonClickLitener(new  OrderListAdapter.OnButtonClickLitener()
					{
						@Override
						public void onButtonClick(View view, int position, double order_earningPay) {
							Log.i("user", "我点击Button了");
							Log.i("user", "收到适配器发送的收益="+order_earningPay);
							SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
							String uid = sp.getString("uid", "");
							String cookie = sp.getString("cookie", "");
							
							//点击的哪一个用户购买赎回，则先获取本地购买时的订单投资款金额，投资信息和投资状态，
							//然后在以下判断中发起赎回请求 
							//最后将得到的数据更新
							HashMap<String, Object> orderdata = orders_order.get(position);
							final String order_no = (String) orderdata.get("order_no");
							// amount is stored in the map as a String, so it is cast and then
							// parsed.
							final Double order_amount = Double.parseDouble((String) orderdata.get("amount"));
							String status = (String) orderdata.get("status");
							String order_end_dt = (String) orderdata.get("order_end_dt");

							//判断赎回是否超过时限
							if ("1".equals(status)) {
								Long order_end_dtformat = Long.parseLong(order_end_dt);
								SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
								// The time is formatted as a yyyyMMddHHmmss number. Because its
								// fields run from year down to second, a later moment is always a
								// larger number, so subtraction compares the two times. A
								// difference of zero or less means the term has ended.
								Long nowDate = Long.parseLong(formatter.format(new Date()));
								LogUtil.i("user", "---endTime="+order_end_dtformat+"---nowTime="+nowDate);
								//超过时间期限
								if(order_end_dtformat-nowDate <= 0){
									String keys[] = {"uid","cookie","orderNo","status","totalPay","earningPay"};
									// Status "2" marks the order redeemed. The totals sent are
									// current totals plus this order, e.g. totalPay 1000.0 and
									// amount 200 send "1200.0".
									String value[] = {uid,cookie,order_no,"2",(totalPay+order_amount)+"",(earning_pay+order_earningPay)+""};
									//RequestParams对象封装请求参数
									RequestParams redemption_parms = ParseJsonUtils.getParms(keys, value);
									//继承自RequestCallBack抽象类，实现onSuccess，onFailure方法
									RequestCallBack<String> redemption_callBack = new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> redemptionInfo) {
											String result = redemptionInfo.result;
											String json = ParseJsonUtils.parseJson(result);
											Gson gson = new Gson();
											NoResDataBean redemptionData = gson.fromJson(json, NoResDataBean.class);
											
											//判断请求回来的状态码，如果映射的对象状态码为success，则模型对象没有问题
											if ("success".equals(redemptionData.getStatus())) {
												//计算当前用户账户中的余额和总收益
												totalPay = totalPay+order_amount;
												earning_pay = earning_pay+order_earningPay;
												LogUtil.i("3", "order_earningPay="+order_earningPay);
												String order_earningPay_cut;
												if (order_earningPay > 0.0) {
													// US symbols make '.' the separator, and the
													// fraction is then cut, not rounded, to at most two
													// digits. For example 12.3456 becomes "12.34" and
													// 5.0 stays "5.0". Zero or negative earnings become
													// "0.00".
													String str[] = new DecimalFormat("0.0#########", new DecimalFormatSymbols(Locale.US)).format(order_earningPay).split("\\.");
													if (str[1].length()>1) {
														order_earningPay_cut = str[0]+"."+str[1].substring(0, 2);
													}else{
														order_earningPay_cut = str[0]+"."+str[1].substring(0, 1);
													}
												}else{
													order_earningPay_cut = "0.00";
												}
												LogUtil.i("3", "order_earningPay_cut="+order_earningPay_cut);
												//通过sp保存赎回结果
												SharedPreferences sp = getSharedPreferences("ISsuccess", MODE_PRIVATE);
												SharedPreferences.Editor editor = sp.edit();
												editor.putBoolean("IS_SHUHUI", true);
												editor.putString("uid", BaseApplication.uid);
												editor.putString("totalPay", ""+String.valueOf(order_amount));
												editor.putString("earning_pay", ""+order_earningPay_cut);
												// commit writes synchronously before the dialog is
												// shown.
												editor.commit();
												
												//重新调用网络请求，以便于更新数据
												new AlertDialog.Builder(MyOrderActivity.this)
												.setMessage("赎回成功")
												.setPositiveButton("确定", null)
												.show();
												// Reloads the list so the redeemed order appears
												// with its new status.
												initData();
											}
										}
										
										@Override
										public void onFailure(HttpException error, String msg) {
											showSnackbar(mToolbar, "请求失败");
										}
									};
									//开始发起网路请求
									BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/updateorderstatus",
											redemption_parms, redemption_callBack);
								}else {
									//提示赎回时间未到
									showSnackbar(mToolbar, "订单未到期，无法赎回");
								}
							}else {
								//已赎回提示
								showSnackbar(mToolbar, "此订单已赎回");
							}

						}
					}); 
				} 
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showSnackbar(mToolbar, "请求失败");
			}
		};
		//开始发起网路请求
		BaseApplication.getNetUtils().post("https://203.0.113.10:3000/apiv1/users/myorderlist", parms, callBack);
		
	}
	}
