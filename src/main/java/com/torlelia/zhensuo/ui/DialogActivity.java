/*
 * Shows a WMDialog built from three intent extras (title, subtitle and button label) with a single
 * item, whose clicks go to a DialogItemClickListener bound to this activity.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.torlelia.zhensuo.common.view.WMDialog;

import unnamed.DialogItemClickListener;

public class DialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String subTitle = getIntent().getStringExtra("subtitle");
		String okButtonStr = getIntent().getStringExtra("okButtonStr");
		// If any of the three extras is null or empty, the activity finishes without showing
		// anything, and the return keeps the dialog code from running on a finishing activity.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle) || TextUtils.isEmpty(okButtonStr)) {
			finish();
			return;
		}
		WMDialog dialog = new WMDialog(this);
		dialog.setTitle(title);
		dialog.setSubtitle(subTitle);
		dialog.setItemStrings(new String[]{okButtonStr});
		dialog.setOnItemClickListener(new DialogItemClickListener(this));
		dialog.show();
	}
	
	
}
