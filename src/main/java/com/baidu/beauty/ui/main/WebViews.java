/*
 * Activity that shows, in a WebView, the page whose address arrives in the "url" intent extra. The
 * page sits under a title bar whose large-picture back button is shown and whose confirm button is
 * hidden. Page-loading, download and chrome events go to helper objects that receive this
 * activity. Back walks the WebView history and closes the screen once there is none, and pause and
 * resume are reported to LifecycleTracker before the superclass runs.
 */
package com.baidu.beauty.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.beauty.R;

import unnamed.LifecycleTracker;
import unnamed.WebViewsChromeClient;
import unnamed.WebViewsClickListener;
import unnamed.WebViewsDownloadListener;
import unnamed.WebViewsPageClient;

public class WebViews extends Activity {
	public WebView webView;
	private TitleBar titleBar;
	private ProgressBar progressBar;//加载进度条 

	/**
	 * Static accessor for the private progress bar of a given instance.
	 */
	public static ProgressBar getProgressBar(WebViews webViews) {
		return webViews.progressBar;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.webview);
		this.titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		this.titleBar.setVisibility(View.VISIBLE);
		this.titleBar.setTitle("应用推荐");
		this.titleBar.setIconButtonOnClicker(new WebViewsClickListener(this));
		this.titleBar.setLargePicBackVisible(true);
		this.titleBar.setConfirmVisible(false);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		this.webView = (WebView) findViewById(R.id.web);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setBuiltInZoomControls(true); // 是否显示放大缩小按钮
		webSettings.setSupportZoom(true); // 是否支持放大缩小
		// An initial scale of 100 shows the page at 100 percent.
		this.webView.setInitialScale(100); 
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 不在内容区域中显示滚动条 
		this.webView.setDownloadListener(new WebViewsDownloadListener(this)); // 设置WebView的重定向下载功能
		String url = super.getIntent().getStringExtra("url");
		this.webView.setWebViewClient(new WebViewsPageClient(this));
		this.webView.setWebChromeClient(new WebViewsChromeClient(this));
		// Both clients are installed before loadUrl, so they are already in place for the first
		// load.
		this.webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only Back is consumed. Every other key returns false without reaching the superclass
		// handler.
		if (result = keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBack();
		}
		return result;
	}

	public final void goBack() {
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			this.finish();
		}
	}
	
	@Override
	protected void onPause() {
		LifecycleTracker.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		LifecycleTracker.onResume(this);
		super.onResume();
	}
}
