/*
 * Full-screen pager over an ExpertDetail's images. It opens at the index passed as "id" and shows
 * a position/total counter and the current image's description. The page change listener gets the
 * same detail, and the static getters expose the counter and description views to code that holds
 * the activity.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertDetail;

import unnamed.PicPagerAdapter;
import unnamed.PageChangeListener;

public class ExpertDemosPicDetailActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private ExpertDetail expertDetail;
	private TextView countView;
	private TextView descriptionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(View.inflate(this, R.layout.activity_pic_detail, null));
		countView = (TextView) findViewById(R.id.count);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		descriptionView = (TextView) findViewById(R.id.description);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		expertDetail =  (ExpertDetail) getIntent().getSerializableExtra("info");
		// Defaults to 1 when the extra is absent, and the value must be a valid index into images,
		// or the get call below throws.
		long id = getIntent().getLongExtra("id", 1);
		// id+1 is computed as a number before the string join, so index 2 of 5 images shows "3/5".
		countView.setText(id+1 +"/"+ expertDetail.images.size());
		descriptionView.setText(expertDetail.images.get((int)id).description);
		setupPager(expertDetail, id);
		
	}

	private void setupPager(ExpertDetail detail, long id) {
		viewPager.setAdapter(new PicPagerAdapter(detail.images, this));
		viewPager.setCurrentItem((int)id);
		viewPager.setOnPageChangeListener(new PageChangeListener(this, detail));
	}

	public static TextView getCountView(ExpertDemosPicDetailActivity activity){
		return activity.countView;
	}
	
	public static TextView getDescriptionView(ExpertDemosPicDetailActivity activity){
		return activity.descriptionView;
	}
	@Override
	public void onClick(View v) {
		// The close and back buttons both finish the screen, and isFinishing stops a second finish
		// call while one is already in progress.
		switch (v.getId()) {
		case R.id.close:
		case R.id.imageview_back:
			if (!isFinishing()) {
				finish();
			}
			break;

		default:
			break;
		}
	}
}
