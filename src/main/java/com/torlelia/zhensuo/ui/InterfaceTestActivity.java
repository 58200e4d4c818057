/*
 * Demo screen for the WMDialog dialog: a back button, one method that shows a dialog through
 * DialogActivity, and a static method that shows a three-option rating dialog.
 */
package com.torlelia.zhensuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.WMDialog;

import unnamed.InterfaceTestBackListener;
import unnamed.RatingItemClickListener;
import unnamed.RatingOptionHandler;

public class InterfaceTestActivity extends Activity {
	/**
	 * Same object as the activity, exposed to helpers through getContext.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_ui);
		findViewById(R.id.backBtn1).setOnClickListener(new InterfaceTestBackListener(this));
	}

	/**
	 * Takes a View so a layout onClick attribute can call it; the dialog is built only to carry
	 * its title, subtitle and single button text into the extras.
	 */
	public void showDlgAsActivity(View v) {
		WMDialog dlg = new WMDialog(this);
		dlg.setTitle("showasactivity 标题");
		dlg.setSubtitle("showasactivity 内容");
		dlg.setItemStrings(new String[] { "ok，知道了" });
		// shown as an activity: DialogActivity shows the same dialog from these extras
		startActivity(new Intent(this, DialogActivity.class).putExtra(WMDialog.TITLE, dlg.getTitle())
				.putExtra(WMDialog.SUBTITLE, dlg.getSubtitle()).putExtra("okButtonStr", dlg.getItemStrings()[0]));
	}

	
	/**
	 * Static so any Context can show it; the handler is shared with the item listener, which is
	 * told about the chosen option.
	 */
	public static void showRatingDialog(Context context) {
		RatingOptionHandler handler = new RatingOptionHandler(context);
		WMDialog dlg = new WMDialog(context);
		dlg.setTitle("给所长好评");
		dlg.setSubtitle("亲爱的，所长只拜托你这一次");
		// Three options, in this order, shown as the dialog's items.
		String[] contents = { "给所长好评", "下次在求我", "残暴的拒绝" };
		dlg.setItemStrings(contents);
		// add click handler
		dlg.setOnItemClickListener(new RatingItemClickListener(context, handler));
		dlg.show();
	}
	public static Context getContext(InterfaceTestActivity interfaceTestActivity) {
		return interfaceTestActivity.context;
	}
}
