/*
 * Serializable category of sticker groups, with id and name bound to JSON keys and a group list
 * that is created on first add.
 */
package org.lasque.tusdk.impl.components.widget.sticker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.utils.json.DataBase;
import org.lasque.tusdk.core.utils.json.JsonBaseBean;

/**
 * 贴纸分类
 */
public class StickerCategory extends JsonBaseBean implements Serializable
{
	private static final long serialVersionUID = 748450740099179079L;
	@DataBase(value = "id")
	public long id;
	@DataBase(value = "name")
	public String name;
	public List<StickerGroup> groups;
	/** 扩展分组类型 */
	public StickerCategoryExtendType extendType;

	/** 扩展分组类型 */
	public enum StickerCategoryExtendType
	{
		/** 所有 */
		ExtendTypeAll,
		/** 最近使用 */
		ExtendTypeHistory,
	}

	/**
	 * Copies id and name and deep-copies each group through StickerGroup.copy. A null group list
	 * stays null in the copy.
	 */
	public StickerCategory copy()
	{
		StickerCategory category = new StickerCategory();
		category.id = id;
		category.name = name;
		if (groups != null)
		{
			category.groups = new ArrayList<StickerGroup>(groups.size());
			for (StickerGroup g : groups)
			{
				category.groups.add(g.copy());
			}
		}
		return category;
	}

	/**
	 * 根据标识符删除贴纸组
	 */
	public StickerGroup removeGroup(long id)
	{
		if (groups == null) return null;
		// Only the first group with a matching id is removed and returned. The loop walks a
		// snapshot so that removing from groups does not disturb the iteration. Returns null when
		// the list is null or no id matches.
		List<StickerGroup> groupNew = new ArrayList<StickerGroup>(groups);
		for (StickerGroup stickerGroup : groupNew)
		{
			if (stickerGroup.id == id)
			{
				groups.remove(stickerGroup);
				return stickerGroup;
			}
		}
		return null;
	}

	/**
	 * 追加贴纸组
	 */
	public void addGroup(StickerGroup group)
	{
		if (groups == null) groups = new ArrayList<StickerGroup>();
		groups.add(group);
	}

	/**
	 * 添加贴纸组到列表开头
	 */
	public void addGroupFirst(StickerGroup group)
	{
		if (groups == null) groups = new ArrayList<StickerGroup>();
		groups.add(0, group);
	}
}
