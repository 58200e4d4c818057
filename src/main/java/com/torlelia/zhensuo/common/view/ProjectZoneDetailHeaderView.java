/*
 * Builds a deprecated project-zone header with a horizontal zone list, a top-up list and an
 * options row with diary, wiki and service entries. setZones and setTopUp build a new adapter on
 * each call and hide their list when it is null or empty. setOptions shows the options row only
 * when isWiki is true. Taps go to the nested OnClickListener interface. Inside this class, that
 * nested interface shadows the View.OnClickListener the class itself implements, which is why the
 * field and setter spell out the qualified name.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.HorizontalListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;
import com.torlelia.zhensuo.module.topic.bean.TopupItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.CommunityHomeTopAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.ProjectZoneDetailHeaderAdapter;

import java.util.List;

@Deprecated
public class ProjectZoneDetailHeaderView extends RelativeLayout implements View.OnClickListener {

	public HorizontalListView hlv_zones;
	public HeightFixedListView hflv_topUp;
	/**
	 * Public and possibly null. Every dispatch checks it before calling.
	 */
	public ProjectZoneDetailHeaderView.OnClickListener mListener;
	public LinearLayout ll_options;
	public LinearLayout ll_diary;
	public LinearLayout ll_wikis;
	public LinearLayout ll_service;

	public interface OnClickListener {
		void clickZone(CommonEntrance bean);

		void goDiarys();

		void goServices();

		void goWikis();
	}

	public void setClickListener(ProjectZoneDetailHeaderView.OnClickListener listener) {
		this.mListener = listener;
	}

	public ProjectZoneDetailHeaderView(Context context) {
		super(context);
		initContext(context);
	}

	private void initContext(Context context) {
		inflate(context, R.layout.layout_project_zone_detail_header, this);
		hlv_zones = (HorizontalListView) findViewById(R.id.project_zonesdetail_hlv_zones);
		ll_options = (LinearLayout) findViewById(R.id.project_zonesdetail_ll_options);
		hflv_topUp = (HeightFixedListView) findViewById(R.id.project_zonesdetail_hflv_topup);
		// zoneBeans is read when the tap happens, so the handler always uses the list from the
		// latest setZones call. The null and size checks drop taps on positions outside that list.
		hlv_zones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null && zoneBeans != null && position < zoneBeans.size()) {
					mListener.clickZone(zoneBeans.get(position));
				}
			}
		});
		ll_wikis = (LinearLayout) findViewById(R.id.project_zonesdetail_ll_wikis);
		ll_diary = (LinearLayout) findViewById(R.id.project_zonesdetail_ll_diary);
		ll_service = (LinearLayout) findViewById(R.id.project_zonesdetail_ll_service);
		ll_diary.setOnClickListener(this);
		ll_service.setOnClickListener(this);
		ll_wikis.setOnClickListener(this);
	}

	List<CommonEntrance> zoneBeans;

	/**
	 * The list is stored even when null or empty, so later zone taps are ignored until a non-empty
	 * list arrives.
	 */
	public void setZones(Context context, List<CommonEntrance> zoneBeans) {
		this.zoneBeans = zoneBeans;
		if (zoneBeans != null && zoneBeans.size() > 0) {
			hlv_zones.setVisibility(View.VISIBLE);
			hlv_zones.setAdapter(new ProjectZoneDetailHeaderAdapter(context, zoneBeans));
		} else {
			hlv_zones.setVisibility(View.GONE);
		}
	}

	/**
	 * No list is kept here, and top-up rows have no tap handler in this class.
	 */
	public void setTopUp(Context context, List<TopupItem> topupItems) {
		if (topupItems != null && topupItems.size() > 0) {
			hflv_topUp.setVisibility(View.VISIBLE);
			hflv_topUp.setAdapter(new CommunityHomeTopAdapter(context, topupItems));
		} else {
			hflv_topUp.setVisibility(View.GONE);
		}
	}

	/**
	 * Visibility depends only on isWiki. The context argument is not read.
	 */
	public void setOptions(Context context, boolean isWiki) {
		if (isWiki) {
			ll_options.setVisibility(View.VISIBLE);
		} else {
			ll_options.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each option entry maps to exactly one callback. Other view ids fall through with no
		// action.
		switch (v.getId()) {
			case R.id.project_zonesdetail_ll_wikis:
				if (mListener != null) {
					mListener.goWikis();
				}
				break;
			case R.id.project_zonesdetail_ll_diary:
				if (mListener != null) {
					mListener.goDiarys();
				}
				break;
			case R.id.project_zonesdetail_ll_service:
				if (mListener != null) {
					mListener.goServices();
				}
				break;
		}
	}
}
