/*
 * A ListView that takes a touch gesture away from its children only when the list's own
 * interception check and a YScrollDetector both agree, so mostly vertical scrolls go to the list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;

	

	public MyListView(Context context) {
		super(context);
		// Create a new gesture detector
		mGestureDetector = new GestureDetector(new YScrollDetector(this));
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Create a new gesture detector
		mGestureDetector = new GestureDetector(new YScrollDetector(this));
		setFadingEdgeLength(0);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Create a new gesture detector
		mGestureDetector = new GestureDetector(new YScrollDetector(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Both checks must be true; because && short-circuits, the detector is fed only those
		// events for which super returned true.
		return super.onInterceptTouchEvent(event)
				&& mGestureDetector.onTouchEvent(event);
	}
}
