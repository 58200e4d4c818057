/*
 * Shows the user's points total and the list of points rules, fetched from ApiClient.getPoints. A
 * successful response goes to showPoints, which adds a centred header row with the total and binds
 * the rules to a PointsRuleAdapter. A failure puts LoadingStatusView into its failed state, and
 * its retry calls loadPoints again through clickReLoading. Tapping a rule opens
 * PersonalWebViewGetPointsActivity with that rule passed as the "info" extra.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.Points;
import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewGetPointsActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DensityUtil;
import unnamed.PointsRuleAdapter;

/**
 * 个人中心-我-积分规则界面
 *
 */
public class PersonalPointHowGetActivity extends BaseActivity 
	implements OnClickListener, LoadingCallback
{
	private PullToRefreshListView listView;
	private LoadingStatusView loadingStatusView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_point_how_get);
		initViews();
	}
	
	private void initViews()
	{
		((TextView)findViewById(R.id.title)).setText(R.string.points_how_get);
		listView = (PullToRefreshListView) findViewById(R.id.points_list);
		loadingStatusView = (LoadingStatusView) findViewById(R.id.points_loading_view);
		// Pull mode is enabled but no refresh listener is set here. Blanking the four loading
		// labels leaves the pull indicators without text.
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy().setRefreshingLabel("");
		listView.getLoadingLayoutProxy().setPullLabel("");
		listView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		listView.getLoadingLayoutProxy().setReleaseLabel("");
		
		findViewById(R.id.back).setOnClickListener(this);
		loadingStatusView.setCallback(this);
		
		loadPoints();
	}

	public void loadPoints()
	{
		ApiClient.getPoints( 
				new ApiCallback(Points.class){

					@Override
					public void onSuccess(Object o)
					{
						loadingStatusView.loadSuccess();
						showPoints((Points)o);
					}

					@Override
					public void onFail(String message)
					{
						loadingStatusView.loadFailed();
					}});
	}

	@Override
	public void clickReLoading()
	{
		loadPoints();
	}

	private void showPoints(final Points points)
	{
		// Null or empty rules leave the screen with neither a header nor any rows.
		if(points.rules != null && points.rules.size() > 0){
			TextView view = new TextView(this);
			view.setTextColor(getResources().getColor(R.color.font_dark_gray));
			view.setBackgroundColor(
					getResources()
					.getColor(R.color.bg_splice_line_outer));
			// setTextSize with a plain number takes scaled pixels, so this is 14sp. The row height
			// is the result of DensityUtil.dip2px applied to 40.
			view.setTextSize(14);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					DensityUtil.dip2px(this, 40f)));
			view.setText(
					getResources().getString(R.string.point_score_title) + 
					points.points_amount + 
					getResources().getString(R.string.point_score_title_end));
			view.setGravity(Gravity.CENTER);
			// The header is added before the adapter is set, because older ListView versions
			// reject addHeaderView once an adapter is attached.
			listView.getRefreshableView().addHeaderView(view);
			
			listView.setAdapter(new PointsRuleAdapter(this, points.rules));
			listView.setOnItemClickListener(
					new OnItemClickListener(){

						@Override
						public void onItemClick(
								AdapterView<?> parent, 
								View view, 
								int position, 
								long id)
						{
							// 传递到Web页，查看积分详细规则
							int index = position - listView.getRefreshableView().getHeaderViewsCount();
							// Subtracting the header count maps list positions to rule indices,
							// e.g. with one header, position 1 is rule 0. A tap on the header
							// gives -1 and is ignored.
							if(index < 0){
								return;
							}
							Intent intent = new Intent(
									PersonalPointHowGetActivity.this,
									PersonalWebViewGetPointsActivity.class);
							intent.putExtra("info", points.rules.get(index));
							startActivity(intent);
						}
					});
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
		}
	}

}
