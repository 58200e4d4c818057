/*
 * Shows a web page in a CustomWebView, taking the URL from the "info" intent extra. The title is
 * fixed for three known IntentKeys URLs; for any other URL the title view is handed to a
 * WebTitleChromeClient. The LoadingStatusView retry reloads the same URL. A MessageReceiver,
 * registered in onCreate and unregistered in onDestroy, loads any URL carried by the inbox message
 * broadcast. isForeground records whether the screen is between onResume and onPause.
 */
package com.torlelia.zhensuo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.view.CustomWebView;
import com.torlelia.zhensuo.view.LoadingStatusView;
import com.torlelia.zhensuo.view.LoadingStatusView.LoadingCallback;

import unnamed.IntentKeys;
import unnamed.WebJsInterface;
import unnamed.WebTitleChromeClient;

/**
 * 个人中心-静态WEB界面，如：订单说明、积分
 *
 */
public class PersonalWebViewActivity extends BaseActivity 
{
	/**
	 * The flag is static, so all instances share it and other classes can read it without an
	 * instance. The latest onResume or onPause among those instances sets its value.
	 */
	public static boolean isForeground = false ;
	private LoadingStatusView loadingStatusView;
	private CustomWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_webview);
		webView = (CustomWebView) findViewById(R.id.webview);
		// Passing true also clears disk-cached files, so pages are not served from an earlier
		// cache.
		webView.clearCache(true);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_view);
		findViewById(R.id.back).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				if(!PersonalWebViewActivity.this.isFinishing()){
					PersonalWebViewActivity.this.finish();
				}
			}});
		TextView title = (TextView) findViewById(R.id.title);
		final String url = getIntent().getStringExtra("info");
		if (IntentKeys.ORDER_HELP_URL.equals(url)) {
			title.setText(R.string.orderhelp);
		} else if (IntentKeys.POINT_MALL_URL.equals(url)) {
			title.setText(R.string.personal_point_mall);
		} else if (IntentKeys.CSQ_URL.equals(url)) {
			title.setText(R.string.csq);
		} else {
			// For other URLs the title starts with the loading text, and the title view is passed
			// to WebTitleChromeClient.
			webView.setWebChromeClient(new WebTitleChromeClient(
					this, title));
			title.setText(R.string.loading);
		}
		// Page scripts reach WebJsInterface under the name jsObj.
		webView.addJavascriptInterface(new WebJsInterface(
				this), "jsObj");
		webView.setLoadingView(loadingStatusView);
		webView.loadUrl(url);
		loadingStatusView.setCallback(new LoadingCallback(){
			@Override
			public void clickReLoading()
			{
				webView.loadUrl(url);
			}});
		registerMessageReceiver();
	}
	
	/**
	 * 收到广播后在当前页面加载其中的URL
	 */
	public class MessageReceiver extends BroadcastReceiver
	{
		/**
		 * Only the inbox message action is handled, and an empty or missing info URL is ignored. A
		 * valid URL replaces the page in the same WebView.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if("com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION"
					.equals(intent.getAction())){
				String url = intent.getStringExtra("info");
				if(!TextUtils.isEmpty(url)){
					webView.loadUrl(url);
				}
			}
		}
	}

    private MessageReceiver messageReceiver;
    public void registerMessageReceiver() 
    {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early when the action is sent as an ordered
        // broadcast.
        filter.setPriority(1000);
        filter.addAction(
        		"com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION");
        // On API 33 and later the platform overload takes the not-exported flag directly. Earlier
        // levels go through ContextCompat, so the receiver is registered as not exported at every
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }
	
	@Override
	protected void onDestroy()
	{
		// This pairs with the registration in onCreate, since each created instance registers its
		// own receiver.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		isForeground = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		isForeground = true;
	}
}
