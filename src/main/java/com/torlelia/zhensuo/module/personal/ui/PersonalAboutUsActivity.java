/*
 * Deprecated about screen. It shows the app name with AppConfig.versionName, opens the about-us
 * path in PersonalWebViewActivity, runs an update check through AppUpdateUtils, and closes from
 * the back control.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.AppConfig;
import unnamed.AppUpdateUtils;

@Deprecated
public class PersonalAboutUsActivity extends BaseActivity implements OnClickListener {

	int clickCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_personal_aboutus;
	}

	private void initViews() {
		((TextView) findViewById(R.id.title)).setText(R.string.aboutus);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.personal_aboutus_chazhengxing).setOnClickListener(this);
		findViewById(R.id.personal_aboutus_detector_updata).setOnClickListener(this);
		
		findViewById(R.id.personal_aboutus_image).setOnClickListener(this);
		
		
		TextView  personal_aboutus_version =(TextView) findViewById(R.id.personal_aboutus_version);
		// Shown as the app name, a space, then the version name.
		personal_aboutus_version.setText(getString(R.string.app_name)+" "+AppConfig.versionName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.personal_aboutus_chazhengxing:
			// The path is passed under the "info" extra to PersonalWebViewActivity.
			startActivity(new Intent(this,PersonalWebViewActivity.class).putExtra("info", "/api/aboutus/"));
			break;
		case R.id.left:
			// Skips finish when the activity is already finishing.
			if (!isFinishing()){
				finish();
			}
			break;
		case R.id.personal_aboutus_detector_updata:
			AppUpdateUtils.checkUpdate(this,false);
			break;
		default:
			break;
		}
	}

}
