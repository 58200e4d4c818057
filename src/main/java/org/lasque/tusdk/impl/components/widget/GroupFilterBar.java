/*
 * A two-level filter picker. The group list holds the original item, an optional history entry,
 * the local groups and an optional online entry, and tapping a group slides in a list of that
 * group's filters. When group codes are set, reloadFilterBar instead hides the group list and
 * shows one flat filter list. Every selection first passes the delegate's shouldSelectItem veto
 * and is then recorded through saveLastFilterOption. The last filter and the history are kept in
 * shared preferences under keys formatted from mAction at each call, so the action should be set
 * before reloading. The bar registers with FilterLocalPackage during reload and unregisters when
 * detached from the window.
 */
package org.lasque.tusdk.impl.components.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.gpuimage.extend.FilterGroup;
import org.lasque.tusdk.core.gpuimage.extend.FilterLocalPackage;
import org.lasque.tusdk.core.gpuimage.extend.FilterOption;
import org.lasque.tusdk.core.network.TuSdkDownloadItem;
import org.lasque.tusdk.core.type.DownloadTaskStatus;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.view.TuSdkRelativeLayout;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.core.view.recyclerview.TuSdkTableView;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;
import org.lasque.tusdk.impl.components.filter.TuFilterOnlineFragment;

/**
 * 组滤镜浏览条
 */
public class GroupFilterBar extends TuSdkRelativeLayout implements FilterLocalPackage.FilterLocalPackageDelegate, 
	TuFilterOnlineFragment.TuFilterOnlineFragmentDelegate, GroupFilterGroupView.GroupFilterGroupViewDelegate 
{
	/** 滤镜条相关事件代理 */
	public static interface GroupFilterBarDelegate
	{
		/** 
		 * 是否选择某个滤镜组
		 * 
		 * @param groupFilterBar 滤镜浏览条
		 * @param cell 当前选择的项目
		 * @param item 当前项目数据
		 * @return 是否选择此组
		 */
		public boolean shouldSelectItem(GroupFilterBar groupFilterBar, GroupFilterItemView cell,
				GroupFilterItem item);
	}
	
	public GroupFilterBar(Context context)
    {
        super(context);
    }
	
	public GroupFilterBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public GroupFilterBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/** 组滤镜行为 */
	GroupFilterItemView.GroupFilterAction mAction;
	
	/** 加载滤镜列表视图 */
	private GroupFilterTableView mGroupTable;

    /** 加载滤镜项目视图布局 ID */
    private int mGroupTableCellLayoutId;
	
    /** 加载滤镜列表视图 */
	private GroupFilterTableView mFilterTable;
	
	/** 加载滤镜项目视图布局 ID */
    private int mFilterTableCellLayoutId;
    
	/** 返回按钮 */
	private View mBackButton;
	
	/** 当前选择的过滤器选项 */
	private FilterOption mSelectedOption;
	/** 是否指定了过滤器选项 */
	private boolean mHasSelectedOption;
	
	/** 组过滤器宽度 */
	private int mGroupFilterCellWidth;
	
	/** 是否保存最后一次调节 */
	private boolean mSaveLastFilter;
	
	/** 上一次过滤器选项ID */
	private long mLastFilterOptionId;
	
    /** 是否自动选择组过滤器默认滤镜 */
    private boolean mAutoSelectGroupDefaultFilter;
    
    /** 是否允许网络获取滤镜 */
    private boolean mOnlineFilterEnabled;
    
    /** 是否允许历史滤镜 */
    boolean mHistoryEnabled;
    
	/** 滤镜组代码 (如果指定过滤器组代码，则忽略网络滤镜，滤镜数据不能编辑) */
	private List<String> mFilterGroupCodes;
	
	/** 过滤器相关事件代理 */
	private GroupFilterBarDelegate mDelegate;
	
	/** 使用滤镜 Activity 辅助组件 */
	private TuSdkHelperComponent mHelperComponent;
	
	/** 滤镜面板动画 X 轴偏移 */ 
	int mFilterTableOffsetX;
	
	/** 历史记录(缓存) */
	List<String> mHistoryList;
	
	/** 历史记录限制(默认20) */
	int mHistoryLimit = 20;
	
	/**
	 * 获取组滤镜布局文件ID
	 * 
	 * @return
	 */
	public static int getLayoutId() 
	{
		// The layout is resolved by resource name at runtime.
		return TuSdkContext.getLayoutResId("tusdk_impl_component_widget_group_filter_bar");
	}

	/**
	 * 组滤镜行为
	 * 
	 * @return GroupFilterAction
	 */
	public GroupFilterItemView.GroupFilterAction getAction()
	{
		return mAction;
	}
	
	/**
	 * 组滤镜行为
	 * 
	 * @param action  GroupFilterAction
	 */
	public void setAction(GroupFilterItemView.GroupFilterAction action)
	{
		mAction = action;
		// The getters look up and configure the tables lazily, so this call can trigger their
		// first lookup.
		if (this.getGroupTable() != null) this.getGroupTable().setAction(action);
		if (this.getFilterTable() != null) this.getFilterTable().setAction(action);
	}
	
	/**
	 * 设置 Activity
	 * 
	 * @param activity  Activity
	 */
	public void setActivity(Activity activity)
	{
		// A null activity keeps any earlier helper. With no helper, a tap on the online entry does
		// nothing.
		if (activity != null) mHelperComponent = new TuSdkHelperComponent(activity);
	}
	
	/**
	 * 获取加载滤镜列表视图模型
	 * 
	 * @return
	 */
	public GroupFilterTableView getGroupTable()
	{
		// On first use this finds the view by id, applies the layout id, cell width and click
		// delegate, and then reloads. If the layout has no such view, the lookup is retried on
		// every call.
		if (mGroupTable == null)
		{
			mGroupTable = (GroupFilterTableView)this.viewById("lsq_group_list_view");
			if (mGroupTable != null) 
			{
				mGroupTable.setCellLayoutId(getGroupTableCellLayoutId());
				mGroupTable.setGroupFilterCellWidth(getGroupFilterCellWidth());
				mGroupTable.setItemClickDelegate(mGroupClickDelegate);
		        mGroupTable.reloadData();
			}
		}
		return mGroupTable;
	}
	
	public int getGroupTableCellLayoutId()
    {
        // A value of 0 means no layout was set, so the default group cell layout is used.
        if (mGroupTableCellLayoutId == 0) mGroupTableCellLayoutId = GroupFilterGroupView.getLayoutId();
        return mGroupTableCellLayoutId;
    }

    public void setGroupTableCellLayoutId(int groupTableCellLayoutId)
    {
        this.mGroupTableCellLayoutId = groupTableCellLayoutId;
        if (this.getGroupTable() != null) this.getGroupTable().setCellLayoutId(getGroupTableCellLayoutId());
    }

    public GroupFilterTableView getFilterTable()
    {
        if (mFilterTable == null)
        {
            mFilterTable = (GroupFilterTableView)this.viewById("lsq_filter_list_view");
            if (mFilterTable != null) 
            {
            	mFilterTable.setCellLayoutId(getFilterTableCellLayoutId());
            	mFilterTable.setGroupFilterCellWidth(getGroupFilterCellWidth());
            	mFilterTable.setItemClickDelegate(mFilterClickDelegate);
            	mFilterTable.reloadData();
            }
        }
        return mFilterTable;
    }

    public int getFilterTableCellLayoutId()
    {
        // A value of 0 falls back to the default filter cell layout.
        if (mFilterTableCellLayoutId == 0) mFilterTableCellLayoutId = GroupFilterItemView.getLayoutId();
        return mFilterTableCellLayoutId;
    }

    public void setFilterTableCellLayoutId(int filterTableCellLayoutId)
    {
        this.mFilterTableCellLayoutId = filterTableCellLayoutId;
        if (this.getFilterTable() != null) this.getFilterTable().setCellLayoutId(getFilterTableCellLayoutId());
    }
    
	/**
	 * 获取返回视图
	 * 
	 * @return
	 */
	public View getBackButton()
	{
		// The view is looked up and its click listener is attached only once.
		if(mBackButton == null)
		{
			mBackButton = this.viewById("lsq_filter_back_button");
			if (mBackButton != null) mBackButton.setOnClickListener(mBackClickListener);
		}
		return mBackButton;
	}
	
	/**
	 * 滤镜条相关事件代理
	 * 滤镜条相关事件代理
	 * 
	 * @return
	 */
	public GroupFilterBarDelegate getDelegate() 
	{
		return mDelegate;
	}

	/**
	 * 滤镜条相关事件代理
	 * 滤镜条相关事件代理
	 * 
	 * @param delegate 
	 */
	public void setDelegate(GroupFilterBarDelegate delegate) 
	{
		this.mDelegate = delegate;
	}

	/**
	 * 组过滤器宽度
	 * 
	 * @return 组过滤器宽度
	 */
	public int getGroupFilterCellWidth()
	{
		return mGroupFilterCellWidth;
	}

	/**
	 * 组过滤器宽度
	 * 
	 * @param groupFilterCellWidth 组过滤器宽度
	 */
	public void setGroupFilterCellWidth(int groupFilterCellWidth) 
	{
		this.mGroupFilterCellWidth = groupFilterCellWidth;
		if (this.getGroupTable() != null) this.getGroupTable().setGroupFilterCellWidth(getGroupFilterCellWidth());
		if (this.getFilterTable() != null) this.getFilterTable().setGroupFilterCellWidth(getGroupFilterCellWidth());
		// The back button is sized to a cell minus equal margins on both sides. For example, a
		// cell of 120 with a left margin of 10 gives a width of 100. This is skipped while the
		// width is 0.
		if (this.getGroupFilterCellWidth() > 0 && getBackButton() != null)
		{
			ViewGroup.MarginLayoutParams params = TuSdkViewHelper.getMarginLayoutParams(getBackButton());
			if (params != null)
			{
				setWidth(getBackButton(), this.getGroupFilterCellWidth() - (params.leftMargin * 2)) ; 
			}
		}
	}
	
	@Override
	public void onInitialize() 
	{
		super.onInitialize();
		// The group list is created right away. The filter list and back button stay hidden until
		// a group is opened.
		this.getGroupTable();
		showViewIn(getFilterTable(), false);
		showViewIn(getBackButton(), false);
	}
	
	/**
	 * 是否允许网络获取滤镜
	 * 
	 * @return 是否允许网络获取滤镜
	 */
	public boolean isOnlineFilterEnabled() 
	{
		return mOnlineFilterEnabled;
	}

	/**
	 * 设置是否允许网络获取滤镜 
	 * 
	 * @param onlineFilterEnbale 是否允许网络获取滤镜
	 */
	public void setEnableOnlineFilter(boolean onlineFilterEnbale) 
	{
		this.mOnlineFilterEnabled = onlineFilterEnbale;
		if (this.getGroupTable() != null)
		{
			// The bar takes group long-click and remove callbacks only while online filters are
			// enabled; null detaches it.
			this.getGroupTable().setGroupDelegate(onlineFilterEnbale ? this : null);
		}
	}
	
	/**
	 * 是否允许历史滤镜
	 * 
	 * @return
	 */
	public boolean isHistoryEnabled() 
	{
		return mHistoryEnabled;
	}

	/**
	 * 设置是否允许历史滤镜
	 * Default : false
	 * 
	 * @param
	 */
	public void setEnableHistory(boolean mHistoryEnable)
	{
		// This takes effect the next time the group items are built.
		this.mHistoryEnabled = mHistoryEnable;
	}
	
	/**
	 * 设置是否保存最后一次使用的滤镜
	 * Default : false
	 * 
	 * @param
	 */
	public void setSaveLastFilter(boolean saveLastFilter)
	{
		this.mSaveLastFilter = saveLastFilter;
	}
	
	/**
	 * 是否自动选择组过滤器默认滤镜
	 * 
	 * @param enbale 是否自动选择组过滤器默认滤镜
	 */
	public void setAutoSelectGroupDefaultFilter(boolean enbale)
	{
	    this.mAutoSelectGroupDefaultFilter = enbale;
	}
	
	/** 滤镜组列表相关事件代理 */
	private TuSdkTableView.TuSdkTableViewItemClickDelegate<GroupFilterItem, GroupFilterItemView> mGroupClickDelegate = new TuSdkTableView.TuSdkTableViewItemClickDelegate<GroupFilterItem, GroupFilterItemView>()
	{
		@Override
		public void onTableViewItemClick(GroupFilterItem item, GroupFilterItemView view, int position)
		{
			// Group taps are handled by the overridable onGroupItemClick.
			onGroupItemClick(item, view, position);
		}		
	};
	
	/** 滤镜列表相关事件代理(回调) */
	private TuSdkTableView.TuSdkTableViewItemClickDelegate<GroupFilterItem, GroupFilterItemView> mFilterClickDelegate = new TuSdkTableView.TuSdkTableViewItemClickDelegate<GroupFilterItem, GroupFilterItemView>()
	{
		@Override
		public void onTableViewItemClick(GroupFilterItem item, GroupFilterItemView view, int position)
		{
			// If the delegate vetoes the tap, nothing is selected and no history is written.
			if (shouldSelectItem(item, view))
			{
				// The selection moves and the list recenters only when the tapped cell is not
				// already selected.
				if (!view.isSelected()) 
				{
					getFilterTable().changeSelectedPosition(position);
					getFilterTable().smoothScrollByCenter(view);
				}
				
				saveLastFilterOption(item.filterOption);
				
				// 保存历史记录
				String code = (item.filterOption != null) ? item.filterOption.code : null;
				// History is kept only when it is enabled and the option has a non-empty code. The
				// original item has no option, so it is never added.
				if (!StringHelper.isEmpty(code) && mHistoryEnabled)
				{
					if (mHistoryList == null) mHistoryList = new ArrayList<>(mHistoryLimit);
					//删除相同的filterCode list 做去重处理
					mHistoryList.remove(code);
					// The code is removed and then reinserted at the front, so the list runs
					// newest first with no duplicates. For example, [a,b,c] with b tapped becomes
					// [b,a,c].
					mHistoryList.add(0, code);
					// The list is trimmed to the limit; 21 entries keep the first 20. It is copied
					// into a new list so the subList view is not kept.
					if (mHistoryList.size() > mHistoryLimit) mHistoryList = new ArrayList<>(mHistoryList.subList(0, mHistoryLimit));
					// 缓存数据
					String key = String.format("lsq_filter_history_%s", mAction);
					// The history is stored per action, and getHistoryFilters reads it back under
					// the same key.
					TuSdkContext.sharedPreferences().saveSharedCacheObject(key, mHistoryList);
				}
			}
		}
	};
	
	/**
	 * 显示过滤器面板
	 * 
	 * @param x 目标面板偏移X轴坐标
	 * @param show 是否显示
	 */
	private void animateFilterPanel(int x, boolean show)
	{
		// The filter list is made visible in both directions so the hide animation can be seen. It
		// is hidden again in onAnimationEnd.
		showViewIn(getFilterTable(), true);
		showViewIn(getBackButton(), show);
		
		// toAlpha is the group list's target alpha, and the filter list's scale goes to 1 -
		// toAlpha. Showing fades the groups to 0 while the filters grow to scale 1; hiding does
		// the reverse.
		float toAlpha = show ? 0 : 1;
		ViewPropertyAnimatorListener listener = null;
		BaseInterpolator it = null;
		if(show)
		{
			it = new OvershootInterpolator(1f); 
			// The filter list starts at offset x with scale 0 and animates to translation 0, so it
			// appears to grow from the tapped cell. Hiding animates it back to x.
			ViewCompat.setTranslationX(getFilterTable(), x);
			ViewCompat.setScaleX(getFilterTable(), 0 );
			x = 0 ;
		}
		else
		{
			it = new AnticipateInterpolator(1f); 
			listener = new ViewPropertyAnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(View view)
				{
					// 隐藏动画结束后隐藏滤镜列表
					showViewIn(getFilterTable(), false);
				}
			};
		}
		
		// The group fade takes 50 ms, and the filter panel takes 220 ms with an overshoot or
		// anticipate curve.
		ViewCompat.animate(this.getGroupTable()).alpha(toAlpha).setDuration(50);
		ViewCompat.animate(this.getFilterTable()).scaleX(1 - toAlpha).translationX(x).setDuration(220).setInterpolator(it)
				.setListener(listener);
	}
	
	/**
	 * 保存上一次调节的滤镜
	 * 
	 * @param filterOption
	 */
	final void saveLastFilterOption(FilterOption filterOption)
	{
		
		// The id is reset to 0 so that a null option clears it. onGroupItemClick uses this id to
		// preselect the last filter used.
		mLastFilterOptionId = 0;
		String code = null;
		if(filterOption != null)
		{
			code = filterOption.code;
			mLastFilterOptionId = filterOption.optionId;
		}
		if(mSaveLastFilter)
		{
			// A null code is saved when the original is chosen.
			String saveKey = String.format("lsq_lastfilter_%s", mAction);
			TuSdkContext.sharedPreferences().saveSharedCache(saveKey, code);
		}
	}
	
	/**
	 * 加载本地滤镜数据
	 */
	private List<GroupFilterItem> buildGroupItems()
	{
		// The order is original, history, local groups, then the online entry.
		List<GroupFilterItem> datasource = new ArrayList<GroupFilterItem>();
		// 原片项目
		datasource.add(GroupFilterItem.createWithType(GroupFilterItem.GroupFilterItemType.TypeFilter));
		
		// 历史记录
		if (isHistoryEnabled()) datasource.add(GroupFilterItem.createWithType(GroupFilterItem.GroupFilterItemType.TypeHistory));
		// 本地组滤镜
		List<FilterGroup> groups = FilterLocalPackage.shared().getGroups();
		if (groups != null) for (FilterGroup group : groups)
		{
			datasource.add(GroupFilterItem.createWithGroup(group));
		}
		// 在线组滤镜
		if (isOnlineFilterEnabled())
		{
			datasource.add(GroupFilterItem.createWithType(GroupFilterItem.GroupFilterItemType.TypeOnlie));
		}
		
		return datasource;
	}
	
	/**
	 * 获取选择的项目
	 * 
	 * @param groupId 过滤器组ID
	 * @return
	 */
	static int indexOfGroup(List<GroupFilterItem> items, long groupId)
	{
		// Returns -1 when the list is null or no item's group has this id. Items without a group
		// are skipped.
		int index = -1;
		if (items == null) return index;
		
		int position = -1;
		for (GroupFilterItem item : items)
		{
			position++;
			if (item.filterGroup == null || item.filterGroup.groupId != groupId) continue;
			index = position;
			break;
		}
		return index;
	}
	
	/**
	 * 加载上一次调节的滤镜
	 */
	private FilterOption loadLastFilterOption()
	{
		FilterOption lastFilterOption = null;
		if(!mSaveLastFilter)
		{
			lastFilterOption = FilterLocalPackage.shared().findFilterOption((String)null);
		}
		else
		{
			String saveKey = String.format("lsq_lastfilter_%s", mAction);
			// This reads the code that saveLastFilterOption stored under the same key.
			String code = TuSdkContext.sharedPreferences().loadSharedCache(saveKey);
			lastFilterOption = FilterLocalPackage.shared().findFilterOption(code);
		}
		return lastFilterOption;
	}
	
	/**
	 * 获取足本滤镜
	 * @return
	 */
	private List<String> getHistoryFilters()
	{
		// Returns null when history is disabled. Otherwise the list is loaded once from the shared
		// cache and then served from mHistoryList, with an empty list if nothing was cached.
		if (!mHistoryEnabled) return null;
		List<String> lists = null;
		if (mHistoryList != null)
			lists = mHistoryList;
		else
		{
			String key = String.format("lsq_filter_history_%s", mAction);
			mHistoryList = (List<String>)TuSdkContext.sharedPreferences().loadSharedCacheObject(key);
			if (mHistoryList == null) mHistoryList = new ArrayList<>(mHistoryLimit);
			lists = mHistoryList;
		}
		return lists;
	}
	
	/**
	 * 重新加载过滤器栏
	 */
	@SuppressWarnings("unchecked")
	public void reloadFilterBar()
	{
		// The history cache is primed before any list is built.
		this.getHistoryFilters();
		// 本地过滤器
		if (mFilterGroupCodes == null || mFilterGroupCodes.isEmpty())
		{
			GroupFilterTableView groupTable = this.getGroupTable();
			if (groupTable != null)
			{
				int selectedIndex[] = new int[1];
				
				List<GroupFilterItem> items = buildGroupItems();
				FilterOption lastFilterOption = null;
				// An explicit selection wins over the saved one. If there is neither, only the
				// original item ends up selected.
				if(mHasSelectedOption) 
				{
					lastFilterOption = mSelectedOption;
				}
				else if(mSaveLastFilter)
				{
					lastFilterOption = this.loadLastFilterOption();
				}
				
				int position = -1;
				for (GroupFilterItem item : items)
				{
					position++;
					// The original item is selected by default, and a later group matching the
					// last option's groupId overrides it. For example, in [original, history, g1,
					// g2] with the option in g2, index 3 is selected.
					if (item.type == GroupFilterItem.GroupFilterItemType.TypeFilter) selectedIndex[0] = position;
					else if (lastFilterOption != null && item.filterGroup != null && item.type == GroupFilterItem.GroupFilterItemType.TypeGroup && item.filterGroup.groupId == lastFilterOption.groupId)
					{
						selectedIndex[0] = position;
						mSelectedOption = lastFilterOption;
						
						// The option is applied through the delegate only when saving is on.
						// Otherwise the group is only marked and the option id remembered.
						if(mSaveLastFilter)
						{
							selectFilterOption(lastFilterOption);
						}
						this.saveLastFilterOption(lastFilterOption);
					}
				}
				
				groupTable.setModeList(items);
				groupTable.setSelectedPosition(selectedIndex[0]);
				// Scrolling two slots earlier keeps the selected item away from the edge; a
				// selection at 5 scrolls to 3.
				groupTable.scrollToPosition(selectedIndex[0] - 2);
			}
			
			// Download and removal events now reach onDownloadChanged, until the bar is detached.
			FilterLocalPackage.shared().addDelegate(this);
		}
		else
		{
			showViewIn(this.getGroupTable(), false);
			
			GroupFilterTableView filterTable = this.getFilterTable();
			if (filterTable != null)
			{
				List<FilterOption> options = FilterLocalPackage.shared().getFilterOptions(mFilterGroupCodes);
				// Without options the method returns, leaving the group list hidden and the filter
				// list not shown.
				if (options == null || options.isEmpty()) return;
				
				showViewIn(filterTable, true);
				
				List<GroupFilterItem> items = new ArrayList<GroupFilterItem>();
				// 原片
				int selectIndex = items.size();
				FilterOption lastFilterOption = null;
				// Unlike group mode, a saved option is looked up here even when saving is off, and
				// loadLastFilterOption handles that case.
				if(mHasSelectedOption) lastFilterOption = mSelectedOption;
				else lastFilterOption = this.loadLastFilterOption();
				
				// 原片
				items.add(GroupFilterItem.createWithType(GroupFilterItem.GroupFilterItemType.TypeFilter));
				
				for (FilterOption option : options) 
				{
					if (lastFilterOption != null && option.optionId == lastFilterOption.optionId) 
					{
						// The size before adding equals this option's index, since the original
						// item sits at 0. The third option therefore gets 3.
						selectIndex = items.size();
						if(mSaveLastFilter)
						{
							selectFilterOption(option);
						}
						this.saveLastFilterOption(option);
					}
					items.add(GroupFilterItem.createWithOption(option));
				}
				filterTable.setModeList(items);
				filterTable.setSelectedPosition(selectIndex);
				
				// 周期误差
				filterTable.scrollToPosition(selectIndex - 2);
			}
		}
	}
	
	/**
	 * 选择某个滤镜
	 * 
	 * @param option
	 */
	protected void selectFilterOption(FilterOption option)
	{
		// A null cell marks a selection made in code, and the delegate's answer is ignored.
		if (option != null) this.shouldSelectItem(GroupFilterItem.createWithOption(option), null);
	}
	
	/**
	 * 重置组移除状态
	 */
	public void resetGroupRemoveState()
	{
		setGroupRemoveState(false);
	}
	
	/**
	 * 设置组的移除状态
	 */
	private void setGroupRemoveState(boolean state)
	{
		GroupFilterTableView groupTable = this.getGroupTable();
		// Does nothing when the table or its list is missing.
		if (groupTable == null || groupTable.getModeList() == null) return;

		for (GroupFilterItem item : groupTable.getModeList())
		{
			item.isRemoveState = state;
		}
		// Every item carries the flag, so the whole list is redrawn.
		groupTable.reloadData();
	}
	
	/**
	 * 设置当前选择的滤镜
	 * 
	 * @param filterOption 滤镜数据
	 */
	public void setSelectedFilterOption(FilterOption filterOption) 
	{
		this.mSelectedOption = filterOption;
		// Null clears the explicit selection, and the bar is rebuilt at once.
		mHasSelectedOption = filterOption != null;
		this.reloadFilterBar();
	}
	
	/**
	 * 组滤镜条点击事件
	 * 
	 * @param item 选择数据
	 * @param view 点击项目视图
	 * @param position 点击位置
	 */
	protected void onGroupItemClick(GroupFilterItem item, GroupFilterItemView view, int position)
	{
		// Groups open into the filter list, so without it the click is ignored.
		if (this.getFilterTable() == null) return;
		
		// 删除按钮状态重置
		if (item.isRemoveState)
		{
			// In remove mode, any tap leaves remove mode instead of selecting.
			this.resetGroupRemoveState();
			return;
		}
		
		// The delegate is asked first, but the original item's selection state below changes even
		// if it vetoes.
		boolean shouldSelect = this.shouldSelectItem(item, view);
		// 更新组选择状态
		if (item.type == GroupFilterItem.GroupFilterItemType.TypeFilter) 
		{
			// Choosing the original clears the pending option and the last option id.
			if (!view.isSelected()) this.getGroupTable().changeSelectedPosition(position);
			mSelectedOption = null;
			this.saveLastFilterOption(null);
		}
		
		if (!shouldSelect) return;
		
		// 加载滤镜组
		switch (item.type) 
		{
			case TypeGroup:
			case TypeHistory:
				mFilterTableOffsetX = 0;
				int offsetX = 0;
				if(view != null)
				{
					// 半屏滑动滤镜
					offsetX = (TuSdkContext.getScreenSize().width - view.getWidth()) / 2;
					mFilterTableOffsetX = TuSdkViewHelper.getLeftInWindow(view) - offsetX;
				}
				// The filter list is rebuilt when the group is not already selected, when an
				// option is pending, or when the call comes from code with a null view. Otherwise
				// the existing list is reopened.
				if (view == null || !view.isSelected() || mSelectedOption != null)
				{
					this.getGroupTable().changeSelectedPosition(position);
					
					long defaultFilterId = -1;
					List<FilterOption> options = null;
					if (item.type == GroupFilterItem.GroupFilterItemType.TypeHistory)
						options = FilterLocalPackage.shared().getFilterOptions(getHistoryFilters());
					else if (item.type == GroupFilterItem.GroupFilterItemType.TypeGroup)
					{
						options = FilterLocalPackage.shared().getFilterOptions(item.filterGroup);
						defaultFilterId = item.filterGroup.defaultFilterId;
					}
					
					if (options != null)
					{
						List<GroupFilterItem> datasource = new ArrayList<GroupFilterItem>();
						// A placeholder sits at index 0, so options start at 1. This lets a
						// position of 0 mean no match.
						datasource.add(GroupFilterItem.createWithType(GroupFilterItem.GroupFilterItemType.TypeHolder));
						
						boolean hasDefault = false;
						// 获取应当显示的滤镜
						if (mSelectedOption != null)
						{
							// 查找指定的滤镜
							defaultFilterId = mSelectedOption.optionId;
							// A pending option overrides the group default and is used only once.
							// It forces a selection only if it was set through
							// setSelectedFilterOption.
							hasDefault = mHasSelectedOption;
							mSelectedOption = null;
							
						}else if (defaultFilterId > -1)
						{
							// 当前滤镜有默认滤镜
							hasDefault = mAutoSelectGroupDefaultFilter;
						}
						
						int defaultPostiton = 0;
						FilterOption defaultFilterOption = null;
						int lastFilterPostion = 0;
						// 构建当前滤镜
						for (FilterOption option : options) 
						{
							// 记录"上一次过滤器选项ID"默认ID
							if(option.optionId == mLastFilterOptionId) lastFilterPostion = datasource.size();
							
							// 记录"默认选中的滤镜"最新的默认ID
							if (option.optionId == defaultFilterId)
							{
								defaultPostiton = datasource.size();
								defaultFilterOption = option;
							}
							datasource.add(GroupFilterItem.createWithOption(option));
						}
						
						// For example, with options [A,B,C] and B used last, position 2 is
						// selected without notifying the delegate again. Otherwise the default is
						// applied through the delegate when saving or auto-select is on, and it is
						// always recorded.
						if(lastFilterPostion > 0)
						{
							defaultPostiton = lastFilterPostion;
							hasDefault = true;
						}
						else if(defaultFilterOption != null)
						{
							if(mSaveLastFilter || mAutoSelectGroupDefaultFilter)
							{
								selectFilterOption(defaultFilterOption);
							}
							this.saveLastFilterOption(defaultFilterOption);
						}
						getFilterTable().setModeList(datasource);
						
						// 设置默认滤镜,默认无效果
						if(!mSaveLastFilter && !mAutoSelectGroupDefaultFilter && !hasDefault)
						{
							// With saving, auto-select and a forced default all off, nothing is
							// selected and the list starts at the beginning.
							getFilterTable().setSelectedPosition(-1);
							getFilterTable().scrollToPosition(0);
						}
						else
						{
							getFilterTable().setSelectedPosition(defaultPostiton);
							// The selected filter is scrolled to offsetX so it lines up under the
							// centered cell position.
							getFilterTable().scrollToPositionWithOffset(defaultPostiton, offsetX);
						}
					}
				}
				//显示面板
				this.animateFilterPanel(mFilterTableOffsetX, true);
				break;
			case TypeOnlie:
				// Without an activity, the online entry is ignored.
				if (mHelperComponent == null) break;
				// 在线滤镜
				TuFilterOnlineFragment onlineFragment = new TuFilterOnlineFragment();
				// The bar receives the online fragment's callbacks.
				onlineFragment.setDelegate(this);
				mHelperComponent.presentFragment(onlineFragment);
				break;
			default:
				break;
		}	
	}
	
	/** 返回按钮点击事件 */
	protected TuSdkViewHelper.OnSafeClickListener mBackClickListener = new TuSdkViewHelper.OnSafeClickListener()
	{
		@Override
		public void onSafeClick(View v)
		{
			// Clicks from any view other than the back button are ignored.
			if (!equalsView(v, getBackButton())) return;

			// The panel collapses back toward the group cell it came from.
			animateFilterPanel(mFilterTableOffsetX, false);
		}
	};
	
	/** 同步网络数据 */
	@Override
	public void onDownloadChanged(FilterLocalPackage localPackage,
			TuSdkDownloadItem item, DownloadTaskStatus status)
	{
		// Events are ignored in fixed-code mode, which applies whenever the code list is non-null,
		// even if it is empty.
		if (item == null || status == null || mFilterGroupCodes != null) return;

		switch (status)
		{
		case StatusRemoved:// 删除
			GroupFilterTableView groupTable = this.getGroupTable();
			if (groupTable == null) break;
			
			List<GroupFilterItem> groupItems = buildGroupItems();
			for (GroupFilterItem item2 : groupItems)
			{
				// The rebuilt list stays in remove mode so the user can keep deleting.
				item2.isRemoveState = true;
			}
			
			// The removed group's row is found in the old list before it is replaced, by matching
			// the item id to groupId.
			int groupPosition = indexOfGroup(groupTable.getModeList(), item.id);
			int selectedIndex = groupTable.getSelectedPosition();
			
			groupTable.setModeList(groupItems);
			groupTable.getAdapter().notifyItemRemoved(groupPosition);

			// 处理选择状态
			if (selectedIndex != -1 && selectedIndex != groupPosition)
			{
				// A selection after the removed row shifts up by one; selected 5 with 3 removed
				// becomes 4. A removed or empty selection falls back to the original item below.
				if (selectedIndex > groupPosition) selectedIndex -= 1;
			}
			// 原片
			else
			{
				// This finds the index of the first original item in the rebuilt list.
				int selectPosition = -1;
				if (groupItems != null)
				{
					for (GroupFilterItem groupItem : groupItems)
					{
						selectPosition++;
						if (groupItem.type != GroupFilterItem.GroupFilterItemType.TypeFilter) continue;
						break;
					}
				}
				mSelectedOption = null;
				// The delegate is told the original is selected, and the last option is cleared.
				this.shouldSelectItem(GroupFilterItem.createWithType(GroupFilterItem.GroupFilterItemType.TypeFilter), null);
				this.saveLastFilterOption(null);
				selectedIndex = selectPosition;
			}
			
			if (selectedIndex >= 0) groupTable.setSelectedPosition(selectedIndex, false);
			
			break;
		case StatusDowned:// 下载完成
			
			GroupFilterTableView gTable = this.getGroupTable();
			if (gTable == null) break;
			
			List<GroupFilterItem> gItems = buildGroupItems();
			// The new group's position in the rebuilt list drives the insert animation.
			int gPosition = indexOfGroup(gItems, item.id);
			gTable.setModeList(gItems);
			gTable.getAdapter().notifyItemInserted(gPosition);
			
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * 是否选择此条目
	 * 
	 * @param item 当前项目数据
	 * @param cell 点击项目视图
	 * @return 是否选择项目
	 */
	protected boolean shouldSelectItem(GroupFilterItem item, 
			GroupFilterItemView cell)
	{
		// With no delegate, every item is selected.
		return mDelegate == null ? true : mDelegate.shouldSelectItem(this, cell, item);
	}

	/** 长按组滤镜回调方法 */
	@Override
	public void onGroupItemLongClick(GroupFilterGroupView itemView)
	{
		// 设置组的移除状态
		setGroupRemoveState(true);
	}

	@Override
	public void onGroupItemRemove(GroupFilterGroupView itemView)
	{
		if (itemView == null) return;
		GroupFilterItem item = (GroupFilterItem) itemView.getModel();
		if (item == null || item.filterGroup == null) return;
		// Removal is handed to the shared package by group id.
		FilterLocalPackage.shared().cacheGroup(item.filterGroup.groupId);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The activity helper is dropped and the bar stops receiving package events.
		mHelperComponent = null;
		FilterLocalPackage.shared().removeDelegate(this);
	}
	
	public void setFilterGroup(List<String> filterGroupCodes) 
	{
		// This takes effect on the next reloadFilterBar.
		this.mFilterGroupCodes = filterGroupCodes;
	}
}
