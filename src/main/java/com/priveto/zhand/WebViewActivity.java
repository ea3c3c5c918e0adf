/*
 * Shows a web page in an in-app WebView, titled from the "mTitle" extra and loaded from the "url"
 * extra; links tapped in the page open in the same view, and Back steps through the page history
 * before closing the screen.
 */
package com.priveto.zhand;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.utils.MyApplication;

/**
 * 网页展示（协议、帮助等），extras：url 页面地址，mTitle 标题
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout r_return;
	private TextView mTitle;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		MyApplication.getInstance().addActivity(this);
		r_return = (LinearLayout) findViewById(R.id.r_return);
		mTitle = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);
		r_return.setOnClickListener(this);

		mTitle.setText(getIntent().getStringExtra("mTitle"));
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the link was handled here, and the loadUrl
				// above keeps it inside this view.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_return:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The title-bar return button finishes at once, whatever the history holds.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
