/*
 * Shows a hospital detail page whose content panel follows the scroll view but never rises above
 * the header's top edge. initViews connects the title-bar buttons and the two ask buttons to
 * onClick, registers this activity as the scroll view's listener, and attaches a LayoutListener to
 * the transparent title bar's global layout. Static accessors expose the header and content
 * layouts to code outside the class.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.ListenableScrollView;

import unnamed.LayoutListener;
import unnamed.DensityUtil;

public class HospitalDetailActivity extends BaseActivity implements
        OnClickListener, ListenableScrollView.OnScrollListener {

	private ListenableScrollView scrollView;
	private LinearLayout headerLayout;
	private LinearLayout contentLayout;

	public static LinearLayout getHeaderLayout(HospitalDetailActivity activity) {
		return activity.headerLayout;
	}

	public static LinearLayout getContentLayout(HospitalDetailActivity activity) {
		return activity.contentLayout;
	}

	@Override
	protected int loadLayoutId() {
		// the page sets its own content view in onCreate
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_detail);
		initViews();
	}

	private void initViews() {
		findViewById(2131231605).setOnClickListener(this);
		findViewById(R.id.titlebarTransparent_ibn_favorites).setOnClickListener(this);
		findViewById(R.id.titlebarTransparent_ibn_share).setOnClickListener(this);
		scrollView = (ListenableScrollView) findViewById(R.id.activity_hospital_detail_scrollview);
		scrollView.setOnScrollListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.ll_hospital_detail_info);
		headerLayout = (LinearLayout) findViewById(R.id.head_layout_act_expert);
		findViewById(R.id.btn_askByPhone).setOnClickListener(this);
		findViewById(R.id.btn_askByMessage).setOnClickListener(this);

		ViewTreeObserver viewTreeObserver = findViewById(R.id.title_layout_transparent).getViewTreeObserver();
		// The listener is built with this activity and runs on global layout passes of the title
		// bar's view tree.
		LayoutListener gradationViewListener = new LayoutListener(this);
		viewTreeObserver.addOnGlobalLayoutListener(gradationViewListener);
	}

	@Override
	public void onScroll(int l) {
		// 根据scrollView的位置设置contentLayout的位置，但不高于headerLayout的顶部
		int pointLine = DensityUtil.dp2px(this, 50.0F) + l;
		// pointLine is 50 dp in pixels plus the scroll offset. At density 2 with an offset of 30
		// that is 100 + 30 = 130, and with the header top at 200 the panel is placed at 200.
		l = Math.max(pointLine, headerLayout.getTop());
		// Moves the panel directly with layout() and keeps its current width and height, so a
		// later layout pass of the parent can move it back.
		contentLayout.layout(0, l, contentLayout.getWidth(),
				l + contentLayout.getHeight());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The same numeric id is registered in initViews, and a click on it finishes the activity.
		case 2131231605:
			this.finish();
			break;
		case R.id.titlebarTransparent_ibn_favorites:
			Toast.makeText(this, "titlebarTransparent_ibn_favorites", Toast.LENGTH_SHORT).show();
			break;
		case R.id.titlebarTransparent_ibn_share:
			Toast.makeText(this, "titlebarTransparent_ibn_share", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_askByPhone:
			Toast.makeText(this, "btn_askByPhone", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_askByMessage:
			Toast.makeText(this, "btn_askByMessage", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
