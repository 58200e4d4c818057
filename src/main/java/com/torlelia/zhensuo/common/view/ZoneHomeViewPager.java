/*
 * Pages of ZoneType entries shown with a row of page indicator dots. init inflates the layout that
 * holds the ViewPager and the dot container, and registers this class as the page-change listener.
 * setData builds the pager adapter, reads how many pages it produced, and rebuilds one dot per
 * page. onPageSelected then repaints the dots so that only the current page's dot is highlighted.
 * The click listener is passed to the adapter inside setData, so setOnGridItemClickListener must
 * be called first for the adapter to receive it.
 */
package com.torlelia.zhensuo.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.ZoneType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ZoneHomeViewPagerAdapter;

public class ZoneHomeViewPager extends RelativeLayout implements
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private LinearLayout mPointsLayout;
	/**
	 * The page count of the current adapter. Both dot loops depend on it matching the size of
	 * mViewPagerPoints.
	 */
	private int mViewPagerCount = 0;

	private List<ImageView> mViewPagerPoints = new ArrayList<ImageView>();

	private ZoneHomeViewPagerAdapter mViewPagerAdapter;

	private OnViewItemClickListener mListener;

	private Context mContext;

	public ZoneHomeViewPager(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ZoneHomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		View content = LayoutInflater.from(mContext).inflate(
				R.layout.viewpager_zone_home, null);

		mViewPager = (ViewPager) content.findViewById(R.id.content_viewpager);
		mViewPager.setOnPageChangeListener(this);
		mPointsLayout = (LinearLayout) content.findViewById(R.id.points_layout);
		addView(content);
	}

	public void setOnGridItemClickListener(OnViewItemClickListener listener) {
		mListener = listener;
	}

	public void setData(List<ZoneType> items) {
		// Null items leave the previous adapter and dots in place.
		if (items != null) {
			mViewPagerAdapter = new ZoneHomeViewPagerAdapter(items, mContext,
					mListener);
			mViewPager.setAdapter(mViewPagerAdapter);
			mViewPagerCount = mViewPagerAdapter.getPageCount();
			initViewPagerPoints();
		}
	}

	private void initViewPagerPoints() {
		// Both the list and the layout are cleared, so calling setData again replaces the dots
		// instead of adding to them.
		mViewPagerPoints.clear();
		mPointsLayout.removeAllViews();
		for (int i = 0; i < mViewPagerCount; i++) {
			ImageView v = new ImageView(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			v.setLayoutParams(layoutParams);
			mPointsLayout.addView(v);
			mViewPagerPoints.add(v);
		}

		// With one page or none, the indicator row is hidden, but the dots are still created; for
		// example, a count of 1 builds one dot that is never seen.
		if (mViewPagerCount <= 1) {
			mPointsLayout.setVisibility(View.GONE);
		} else {
			mPointsLayout.setVisibility(View.VISIBLE);
		}

		// A new adapter starts on page 0, so the first dot is highlighted. With a count of 0 the
		// loop does nothing.
		updateViewPagerPoints(0);
	}

	/**
	 * Example: with 4 pages and position 2, dot 2 gets the highlight drawable and dots 0, 1 and 3
	 * get the normal one.
	 */
	private void updateViewPagerPoints(int position) {
		for (int i = 0; i < mViewPagerCount; i++) {
			if (i == position) {
				mViewPagerPoints.get(i).setBackgroundResource(
						R.drawable.slide_points_highlight);

			} else {
				mViewPagerPoints.get(i).setBackgroundResource(
						R.drawable.slide_points_n);
			}
		}
	}

	public interface OnViewItemClickListener {
		public void onGridViewItemClick(ZoneType zoneType);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		updateViewPagerPoints(position);
	}

}
