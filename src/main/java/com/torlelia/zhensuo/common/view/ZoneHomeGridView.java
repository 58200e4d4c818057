/*
 * A four-column grid of ZoneType entries with no visible selection highlight. setData stores the
 * list and wraps that same list in a new adapter. A grid tap is turned from a position into the
 * matching ZoneType and passed to the custom listener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torlelia.zhensuo.module.zone.bean.ZoneType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ZoneHomeGridAdapter;

public class ZoneHomeGridView extends GridView {
	private ZoneHomeGridAdapter mAdapter;
	List<ZoneType> mItems = new ArrayList<ZoneType>();
	OnCustomItemClickListener mListener;
	private Context mContext;

	public ZoneHomeGridView(Context context) {
		super(context);
		mContext = context;
		init();

	}

	public ZoneHomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();

	}

	public ZoneHomeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public void setData(List<ZoneType> items) {
		mItems = items;
		mAdapter = new ZoneHomeGridAdapter(mContext, items);
		setAdapter(mAdapter);
	}

	public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
		mListener = listener;
	}

	private void init() {

		setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setNumColumns(4);
		// A ColorDrawable of colour 0 is fully transparent, so pressed and selected items show no
		// highlight.
		setSelector(new ColorDrawable(0));
		// The spacing is given in raw pixels, not density-independent units.
		setVerticalSpacing(45);

		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// mItems is the same list the adapter shows, so pos indexes it directly. The
				// listener is read at tap time, so it may be set before or after setData; with
				// none set, taps are ignored.
				if(mListener!=null)mListener.onClick(mItems.get(pos));

			}
		});

	}
	public interface OnCustomItemClickListener{
		public void onClick(ZoneType item);
	}
}
