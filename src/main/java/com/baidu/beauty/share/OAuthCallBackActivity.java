/*
 * Shows the login screen for the share target currently chosen in ShareManager. When the intent
 * carries a requestUrl, it loads that URL in a JavaScript-enabled WebView, with OAuthWebViewClient
 * and a PageSourceBridge registered as "Methods". Otherwise it hands the intent to
 * AccessTokenThread. requestAccessToken reports its outcome by sending code 0 or 1 to
 * OAuthHandler. Static getters expose the private session, handler and script to those helper
 * classes.
 */
package com.baidu.beauty.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.beauty.R;

import unnamed.AccessTokenThread;
import unnamed.BackClickListener;
import unnamed.Logger;
import unnamed.OAuthHandler;
import unnamed.OAuthWebViewClient;
import unnamed.PageSourceBridge;
import unnamed.ShareManager;
import unnamed.ShareTarget;

public class OAuthCallBackActivity extends Activity
{
	/**
	 * When run in the page, it passes the inner HTML of the first html element to the bridge's
	 * getPageSource.
	 */
	private final String pageSourceScript = "javascript:window.Methods.getPageSource( document.getElementsByTagName('html')[0].innerHTML );";
	
	private ShareTarget session;
	
	private WebView webView;
	private TextView titleView;
	private ImageView backButton;
	
	private final int successCode = 0;
	private final int failureCode = 1;
	
	private Handler handler = new OAuthHandler(this);

	public static ShareTarget getSession(OAuthCallBackActivity activity)
	{
		return activity.session;
	}
	
	public static Handler getHandler(OAuthCallBackActivity activity)
	{
		return activity.handler;
	}

	public static String getPageSourceScript(OAuthCallBackActivity activity)
	{
		return activity.pageSourceScript;
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.oauthcallback);

		// initialize UI
		webView = (WebView) findViewById(R.id.webviewOAuth);
		titleView = (TextView) findViewById(R.id.txtOAuthCallbackTitle);
		backButton = (ImageView) findViewById(R.id.btnTitleBarLargePicBack);
		backButton.setOnClickListener(new BackClickListener(this));

		Intent intent = getIntent();

		// set share interface
		session = ShareManager.getInstance().getCurrentTarget();

		String title = getText(R.string.login).toString();
		// Expects ShareManager to have a current target already, because the title is built from
		// it.
		titleView.setText(title + session.getDisplayName());

		// if have request, load else pin request
		if( intent.getStringExtra("requestUrl") != null )
		{
			// setup webview
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);

			// add bridge for get html source code
			webView.addJavascriptInterface(new PageSourceBridge(this), "Methods");

			// set web client for webview
			OAuthWebViewClient webViewClient = new OAuthWebViewClient(this);
			webView.setWebViewClient(webViewClient);
			webView.loadUrl(intent.getStringExtra("requestUrl"));
		}
		else
		{
			// if have pin, request token by pin

			// thread for requesting access token
			Thread thread = new AccessTokenThread(this, intent);

			// start thread
			thread.start();
		}

	}
	
	public static void requestAccessToken(OAuthCallBackActivity activity, String pincode)
	{		
		Logger.verbose("BT", "request access token");

		// With no session, no message is sent, so the handler never receives a result.
		if (activity.session != null)
		{
			boolean requestResult = activity.session.requestAccessToken(pincode);

			// message for handler
			Logger.verbose("BT", "request access token result=" + String.valueOf(requestResult));

			if (requestResult)
			{
				// Handler receives successCode 0 on success and failureCode 1 otherwise.
				activity.handler.sendEmptyMessage(activity.successCode);
			}
			else
			{
				activity.handler.sendEmptyMessage(activity.failureCode);
			}
		}
	}
}
