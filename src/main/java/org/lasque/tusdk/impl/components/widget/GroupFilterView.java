/*
 * Filter bar view whose bottom panel slides down to hide and back up to show, with the hidden
 * state kept through the inherited setStateHidden and isStateHidden. Child views are looked up
 * lazily and cached, and initViews forces those lookups so the close button gets its click
 * listener early. The close button, or a touch released on the view while the panel is shown,
 * starts the hide. The delegate hears about hiding only after the slide ends, and it receives
 * filter taps only after the two-tap splash step.
 */
package org.lasque.tusdk.impl.components.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.utils.anim.AccelerateDecelerateInterpolator;
import org.lasque.tusdk.core.view.TuSdkViewHelper;

/**
 * 滤镜栏视图
 */
public class GroupFilterView extends GroupFilterBaseView
{
	/** 布局ID */
	public static int getLayoutId()
	{
		return TuSdkContext.getLayoutResId("tusdk_impl_component_widget_group_filter_view");
	}

	public GroupFilterView(Context context)
	{
		super(context);
	}

	public GroupFilterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GroupFilterView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private LinearLayout bottomView;
	private GroupFilterBar groupFilterBar;
	private View closeButton;

	/**
	 * A filter item that is not current needs two taps. The first tap shows its splash for 3000 ms
	 * and returns true without calling the delegate. A tap while the splash shows hides it and
	 * forwards with closeSplash true. Other items go straight to the delegate with closeSplash
	 * false, and with no delegate the result stays true.
	 */
	@Override
	protected boolean onItemClick(GroupFilterBar filterBar, GroupFilterItemView itemView, GroupFilterItem filterItem)
	{
		boolean result = true;
		boolean closeSplash = false;
		if (filterItem.type == GroupFilterItem.GroupFilterItemType.TypeFilter && !isCurrentItem(itemView, filterItem))
		{
			if (isCurrentItem(itemView, filterItem)
					|| !itemView.isSplashShowing())
			{
				itemView.showSplash(3000L);
				return result;
			}
			else
			{
				itemView.hideSplash();
				closeSplash = true;
			}
		}

		if (delegate != null) result = delegate.onItemClick(this, filterItem, closeSplash);

		return result;
	}

	@Override
	public void initViews()
	{
		super.initViews();

		getBottomView();
		getCloseButton();
	}

	public LinearLayout getBottomView()
	{
		if (bottomView == null) bottomView = (LinearLayout) getViewById("lsq_group_bottom_view");

		return bottomView;
	}

	/**
	 * The listener is attached only on the first successful lookup, so repeated calls don't
	 * register it again. If the id isn't found, null is returned and the lookup is retried on the
	 * next call.
	 */
	public View getCloseButton()
	{
		if (closeButton == null)
		{
			closeButton = getViewById("lsq_close_button");
			if (closeButton != null) closeButton.setOnClickListener(safeClickListener);
		}

		return closeButton;
	}

	protected TuSdkViewHelper.OnSafeClickListener safeClickListener = new TuSdkViewHelper.OnSafeClickListener()
	{
		@Override
		public void onSafeClick(View view)
		{
			if (equalViews(view, getCloseButton()))
			{
				hideBottomView();
			}
		}
	};

	/** 底部视图状态变化代理 */
	GroupFilterViewDelegate delegate;

	public GroupFilterViewDelegate getDelegate()
	{
		return delegate;
	}

	@Override
	public GroupFilterBar getGroupFilterBar()
	{
		if (groupFilterBar == null)
		{
			// Built with the camera action on first access and reused after that, so every caller
			// shares this one bar.
			groupFilterBar = buildGroupFilterBar(GroupFilterItemView.GroupFilterAction.ActionCamera);
		}
		return groupFilterBar;
	}

	/** 隐藏底部视图 */
	protected void hideBottomView()
	{
		if (isStateHidden()) return;
		if (getBottomView() == null) return;

		// The state flips before the animation starts, so a second call during the 220 ms slide
		// returns early instead of starting another.
		setStateHidden(true);

		prepareHide();

		// Slides the panel down by its own height. Visibility, show state and the delegate
		// callback wait for onAnimationEnd, so listeners learn of the change only once the panel
		// is out of view.
		ViewCompat.animate(getBottomView())
				.translationY(getBottomView().getHeight())
				.setDuration(220L)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new ViewPropertyAnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(View view)
					{
						view.setVisibility(View.INVISIBLE);
						changeShowState(false);
						if (delegate != null)
						{
							delegate.onBottomViewStateChanged(GroupFilterView.this, false);
						}
					}
				});
	}

	/** 显示底部视图 */
	public void showBottomView()
	{
		if (!isStateHidden()) return;
		if (getBottomView() == null) return;

		setStateHidden(false);

		// Unlike hiding, the show state and visibility change at once, before the slide back to
		// translation 0.
		changeShowState(true);

		showView(getBottomView(), true);

		ViewCompat.animate(getBottomView())
				.translationY(0).setDuration(220L)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(null);
	}

	/**
	 * While the panel is shown, every touch is consumed and lifting the finger hides the panel.
	 * Only while it is hidden does the base class handle touches.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = true;
		if (!isStateHidden())
		{
			if (event.getAction() == MotionEvent.ACTION_UP) hideBottomView();
		}
		else
		{
			result = super.onTouchEvent(event);
		}

		return result;
	}

	@Override
	public void setDefaultShowState(boolean showState)
	{
		// Without a bottom panel the view is treated as hidden, whatever showState asks for.
		if (getBottomView() == null)
		{
			changeShowState(false);
			return;
		}

		setStateHidden(!showState);

		// The starting position is set directly with no animation: translation 0 when shown, the
		// panel's height when hidden.
		if (showState)
		{
			ViewCompat.setTranslationY(getBottomView(), 0);
		}
		else
		{
			ViewCompat.setTranslationY(getBottomView(), getBottomView().getHeight());
		}

		changeShowState(showState);

		showView(getBottomView(), showState);
	}

	public void setDelegate(GroupFilterViewDelegate delegate)
	{
		this.delegate = delegate;
	}

	/** 分组滤镜底部视图代理 */
	public interface GroupFilterViewDelegate
	{
		/**
		 * 底部视图状态变化
		 * 
		 * @param view
		 *            滤镜栏视图
		 * @param visibility
		 *            是否可见
		 */
		public void onBottomViewStateChanged(GroupFilterView view, boolean visibility);

		/**
		 * 点击滤镜
		 * 
		 * @param view
		 *            滤镜栏视图
		 * @param filterItem
		 *            点击滤镜
		 * @param closeSplash
		 *            是否需要关闭启动画面
		 */
		public boolean onItemClick(GroupFilterView view, GroupFilterItem filterItem, boolean closeSplash);
	}
}
