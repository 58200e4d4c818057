/*
 * Shows the about screen with the app version. Tapping the service row opens the service page in
 * PersonalWebViewActivity, and tapping check update asks ApiClient for an update check with a
 * callback that holds this activity; back finishes the screen.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.CheckUpdateCallback;
import unnamed.DensityUtil;
import unnamed.IntentKeys;

public class PersonalAboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_about_us);

		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.about_us);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.rl_about_us_service).setOnClickListener(this);
		findViewById(R.id.rl_about_us_check_update).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_about_us_version)).setText(getString(R.string.current_version) + " " + DensityUtil.VERSION_NAME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about_us_service:
			// The page address travels as the "info" extra, taken from
			// IntentKeys.SERVICE_PAGE_URL.
			startActivity(new Intent(this, PersonalWebViewActivity.class).putExtra("info", IntentKeys.SERVICE_PAGE_URL));
			break;
		case R.id.title_back:
			if (!isFinishing()) {
				finish();
			}
			break;
		case R.id.rl_about_us_check_update:
			checkUpdate();
			break;
		default:
			break;
		}

	}

	private void checkUpdate() {
		ApiClient.checkUpdate((ApiCallback) new CheckUpdateCallback(this));
	}

}
