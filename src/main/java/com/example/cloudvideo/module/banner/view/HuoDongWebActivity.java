/*
 * Shows a web page in a WebView, with the title bar set from the "title" extra, or empty if it is
 * missing. initData loads the "uri" extra into the webView that initViews creates, so initViews
 * has to run first.
 */
package com.example.cloudvideo.module.banner.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;

/**
 * 活动网页（报名表、活动详情里的链接）：打开 "uri"，标题为 "title"
 */
public class HuoDongWebActivity extends BaseActivity {
	private WebView webView;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_huo_dong_web);
		String title = getIntent().getStringExtra("title");
		new TitleBarManager(this, title == null ? "" : title, true, false);
		webView = (WebView) findViewById(R.id.webView_huodong);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initData() {
		webView.loadUrl(getIntent().getStringExtra("uri"));
	}

	@Override
	public void addLisenter() {
	}
}
