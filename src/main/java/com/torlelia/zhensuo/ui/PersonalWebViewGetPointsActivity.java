/*
 * Shows the web page of one points rule passed as the "info" extra, with an operation button for
 * some rule types. onCreate closes at once if the rule is missing. Otherwise it loads
 * pointsRule.url with PointsTitleChromeClient and PointsJsInterface attached, and the retry
 * reloads the same URL. The button runs handleAction, which picks the next screen by action_type.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.PointsRule;
import com.torlelia.zhensuo.view.CustomWebView;
import com.torlelia.zhensuo.view.LoadingStatusView;
import com.torlelia.zhensuo.view.LoadingStatusView.LoadingCallback;

import unnamed.PointsJsInterface;
import unnamed.PointsTitleChromeClient;
import unnamed.RatingHelper;
import unnamed.UserSession;

/**
 * 个人中心-获取积分界面，包含web
 *
 */
public class PersonalWebViewGetPointsActivity extends BaseActivity 
	implements OnClickListener
{
	private TextView titleView;
	private LoadingStatusView loadingStatusView;
	private CustomWebView webView;
	private PointsRule pointsRule;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_webview);
		webView = (CustomWebView) findViewById(R.id.webview);
		webView.clearCache(true);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_view);
		findViewById(R.id.back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.loading);
		pointsRule = (PointsRule) getIntent()
				.getSerializableExtra("info");
		// Without a rule there is no URL or action type, so the screen closes before any wiring
		// that reads pointsRule.
		if (pointsRule == null) {
			finish();
			return;
		}
		webView.setWebChromeClient(
				new PointsTitleChromeClient(this));
		webView.addJavascriptInterface(
				new PointsJsInterface(this), "jsObj");
		webView.setLoadingView(loadingStatusView);
		webView.loadUrl(pointsRule.url);
		loadingStatusView.setCallback(new LoadingCallback(){
			@Override
			public void clickReLoading()
			{
				webView.loadUrl(pointsRule.url);
			}});
		
		TextView btn = (TextView) findViewById(R.id.operation);
		
		// the operation button is shown only for action types 4, 5 and 6
		if(pointsRule.action_type == 4 ||
				pointsRule.action_type == 5 ||
				pointsRule.action_type == 6){
			btn.setVisibility(View.VISIBLE);
		}
		// For other types the button keeps the visibility it has in the layout. Its text is set
		// from action_name in every case.
		btn.setOnClickListener(this);
		if(pointsRule != null){
			btn.setText(pointsRule.action_name);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.back:
			if(!isFinishing()){
				finish();
			}
			break;
		case R.id.operation:
			handleAction();
			break;
		}
	}

	/**
	 * 点击操作按钮发生的行为
	 */
	private void handleAction()
	{
		if (pointsRule != null) {
			try {
				// Type 4 opens PersonalInviteFriendsActivity and type 5 opens
				// TopicCreateTypeActivity, each only for a logged-in user, with the login screen
				// shown otherwise. Type 6 calls RatingHelper.rate, and any other type does
				// nothing.
				switch (pointsRule.action_type) {
				case 4:
					if (UserSession.getInstance().isLoggedIn) {
						Intent intent = new Intent(this,
								PersonalInviteFriendsActivity.class);
						startActivity(intent);
					} else {
						startActivity(new Intent(this, LoginActivity.class));
					}
					break;
				case 5:
					if (UserSession.getInstance().isLoggedIn) {
						Intent intent1 = new Intent(this,
								TopicCreateTypeActivity.class);
						startActivity(intent1);
					} else {
						startActivity(new Intent(this, LoginActivity.class));
					}
					break;
				case 6:
					RatingHelper.rate(this);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// An exception from the chosen action is logged and swallowed, so the screen stays
				// open instead of crashing.
				Log.e("PersonalWebViewGetPoints", "handleAction failed", e);
			}
		}
	}
}
