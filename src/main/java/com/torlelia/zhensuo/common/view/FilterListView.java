/*
 * Shows a group list one third of the screen wide beside a child list, inside a container whose
 * height is the taller list's estimated content height, capped at mMaxHeight. Each estimate is the
 * first row's measured height times the row count. Until setMaxHeight runs, mMaxHeight is 0, so
 * the container height is 0 and only that call makes it visible. Adapters must be set before the
 * lists are tapped, since measuring reads getAdapter() without a null check.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;

import unnamed.ScreenUtils;

public class FilterListView extends RelativeLayout {

	private RelativeLayout rl_content;

	private ListView lv_group;
	private ListView lv_child;

	private  int groupHeight;
	private  int childHeight;

	private int mMaxHeight ;

	private onGroupItemClickListener mOnGroupItemClickListener;
	private onChildItemClickListener mOnChildItemClickListener;

	public FilterListView(Context context) {
		this(context, null);
	}

	public FilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}


	private void init(Context context, AttributeSet attrs) {
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(context).inflate(R.layout.layout_filter_listview, this);
		rl_content = findViewById(R.id.filter_rl_listview);
		lv_group = findViewById(R.id.filter_lv_group);
		lv_child = findViewById(R.id.filter_lv_child);

		ViewGroup.LayoutParams group_params = lv_group.getLayoutParams();
		// The width is written to the existing params object before the first layout pass, so it
		// takes effect without setLayoutParams.
		group_params.width = ScreenUtils.getScreenWidth() / 3;

		setUpListener();
	}

	/**
	 * 测量adapter的总高度
	 */
	private void measureChildAdapterHeight() {
		// Assumes every row is as tall as the first: 40px rows and 6 items give 240. An empty
		// adapter leaves childHeight and the container height unchanged.
		if (lv_child.getAdapter().getCount() > 0) {
			View item = lv_child.getAdapter().getView(0, null, lv_child);
			// Passing 0 for both specs measures the row with no size limit.
			item.measure(0, 0);
			childHeight = item.getMeasuredHeight() * lv_child.getAdapter().getCount();
			rl_content.getLayoutParams().height = getLayoutHeight();
		}
	}
	/**
	 * 测量adapter的总高度
	 */
	private void measureGroupAdapterHeight() {
		if (lv_group.getAdapter().getCount() > 0) {
			View item = lv_group.getAdapter().getView(0, null, lv_group);
			item.measure(0, 0);
			groupHeight = item.getMeasuredHeight() * lv_group.getAdapter().getCount();
			rl_content.getLayoutParams().height = getLayoutHeight();
		}
	}

	private void setUpListener() {
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != mOnGroupItemClickListener) {
					mOnGroupItemClickListener.onGroupItemClick(parent, view, position, id);
					// The group height is measured only while it is still 0, but the child list is
					// re-measured after every group tap, once the listener has run.
					if (groupHeight==0) {
						measureGroupAdapterHeight();
					}
					measureChildAdapterHeight();
				}
			}
		});
		lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != mOnChildItemClickListener) {
					mOnChildItemClickListener.onChildItemClick(parent, view, position, id);
				}
			}
		});
	}
	/**
	 * adapter的总高度和MaxHeight比较，取最小值
	 */
	public int getLayoutHeight() {
		// For example, group 300, child 240 and max 200 give 200.
		int height = groupHeight>childHeight ? groupHeight : childHeight;
		return height > mMaxHeight ? mMaxHeight : height ;
	}

	public void setFilterChildAdapter(BaseAdapter adapter) {
		lv_child.setAdapter(adapter);
		measureChildAdapterHeight();
	}

	public void setFilterGroupAdapter(BaseAdapter adapter) {
		lv_group.setAdapter(adapter);
		measureGroupAdapterHeight();
	}

	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
		rl_content.getLayoutParams().height = getLayoutHeight();
		rl_content.setVisibility(VISIBLE);
	}

	public interface onGroupItemClickListener {
		void onGroupItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface onChildItemClickListener {
		void onChildItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public void setOnChildItemClickListener(onChildItemClickListener onChildItemClickListener) {
		this.mOnChildItemClickListener = onChildItemClickListener;
	}

	public void setOnGroupItemClickListener(onGroupItemClickListener onItemClickListener) {
		this.mOnGroupItemClickListener = onItemClickListener;
	}
}
