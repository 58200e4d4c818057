/*
 * A title-bar screen where the user edits a custom refund reason, prefilled from the "reason"
 * extra. Submitting trims the input. Empty input shows a toast and keeps the page open; otherwise
 * the text is returned as RESULT_OK in a "reason" extra and the page finishes. The submit and back
 * listeners are separate classes that receive this activity.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.ReasonSubmitListener;
import unnamed.ReasonBackListener;
import unnamed.ToastUtil;

public class OrderRefundReasonActivity extends BaseActivity{
	private EditText reasonInput;
	/**
	 * This field holds the title bar back icon and gets ReasonBackListener.
	 */
	private ImageView clearButton;
	private TextView submitView;
	private String reason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903061);
		initViews();
		setupViews();
	}

	private void initViews(){
		reasonInput = (EditText) findViewById(R.id.reason_input);
		clearButton = (ImageView) findViewById(R.id.icon_custombar_back_img);
		submitView = (TextView) findViewById(R.id.title_btn);
	}
	
	private void setupViews(){
		reason = getIntent().getStringExtra("reason");
		// When no "reason" extra was passed, the "" + concatenation puts the text "null" into the
		// field.
		reasonInput.setText(""+reason);
		submitView.setText(2131165451);
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(2131165480);
		submitView.setTextColor(getResources().getColor(2131034155));
		submitView.setOnClickListener(new ReasonSubmitListener(this));
		clearButton.setOnClickListener(new ReasonBackListener(this));
	}
	
	/**
	 * 提交退款原因
	 */
	private void submitReason(){
		// Trimming first means input made only of spaces counts as empty.
		reason = reasonInput.getText().toString().trim();
		if ( TextUtils.isEmpty(reason) ){
			ToastUtil.show(context, 2131165450);
		}else{
			Intent intent = new Intent();
			intent.putExtra("reason", reason);
			// The result carries the same "reason" key that the prefill reads.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
