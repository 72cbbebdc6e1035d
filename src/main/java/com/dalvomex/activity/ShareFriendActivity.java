/*
 * Shows the invite-friends page in a WebView under a fixed toolbar title. initView sets the title
 * and calls loadWebView, which configures the view and loads the address returned by
 * NetUtils.toServer. It also installs a client that closes the screen whenever the page tries to
 * navigate elsewhere.
 */
package com.dalvomex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.base.BaseActivity;

/**
 * 分享给朋友
 */
public class ShareFriendActivity extends BaseActivity {
	private TextView mToolbar;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mToolbar = (TextView)findViewById(R.id.tv_toolbar);
		mWebView = (WebView)findViewById(R.id.webview_share);
	}

	@Override
	protected void initView() {
		mToolbar.setText("推荐有奖");		
		loadWebView();
	}
	
	private void loadWebView() {
		WebViewClient mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the new URL, and finish() ends the
				// activity, so any link followed from the page closes this screen.
				finish();
				return true;
			}
		};
		mWebView.setWebViewClient(mWebViewClient);
		String url = com.dalvomex.utils.NetUtils.toServer("http://203.0.113.1:3000/invite-friend.html");
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.requestFocus();
		WebSettings webSettings = mWebView.getSettings();
		// Wide viewport together with overview mode scales the page down to fit the screen width.
		webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(false);
        mWebView.loadUrl(url);  
	}
}
