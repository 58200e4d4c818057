/*
 * A Runnable that opens one filter group on a bar in code. mBar must be set before it runs. It
 * taps the group with a positive id through onGroupItemClick with a null view, then scrolls it
 * into view.
 */
package org.lasque.tusdk.impl.components.widget;

import java.util.List;

/**
 * 选择滤镜组任务
 * 
 */
class GroupFilterBarSelectGroupTask implements Runnable
{
	/**滤镜条*/
	GroupFilterBar mBar;
	
	/** 组ID */
	private long mGroupId;

	/** 设置组ID */
	void setGroupId(long groupId)
	{
		mGroupId = groupId;
	}

	@Override
	public void run()
	{
		if(mGroupId > 0 && mBar.getGroupTable() != null)
		{
			List<GroupFilterItem> items = mBar.getGroupTable().getModeList();
			if (items == null || items.isEmpty()) return;
			
			int index = GroupFilterBar.indexOfGroup(items, mGroupId);
			if (index != -1)
			{
				mBar.onGroupItemClick(items.get(index), null, index);
				mBar.getGroupTable().scrollToPosition(index - 2);
			}
		}
	}
}
