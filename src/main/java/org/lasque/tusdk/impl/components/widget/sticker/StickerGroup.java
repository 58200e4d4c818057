/*
 * Serializable sticker group bound to JSON keys, holding a sticker list that can be searched by id
 * and deep-copied.
 */
package org.lasque.tusdk.impl.components.widget.sticker;

import java.io.Serializable;
import java.util.ArrayList;

import org.lasque.tusdk.core.secret.TuSdkFile;
import org.lasque.tusdk.core.utils.json.DataBase;
import org.lasque.tusdk.core.utils.json.JsonBaseBean;

/**
 * 贴纸组
 */
public class StickerGroup extends JsonBaseBean implements Serializable
{
	private static final long serialVersionUID = 3994556533742194312L;
	@DataBase(value = "id")
	public long id;
	@DataBase(value = "category_id")
	public long categoryId;
	@DataBase(value = "file")
	public String file;
	@DataBase(value = "valid_type")
	public int validType;
	@DataBase(value = "valid_key")
	public String validKey;
	@DataBase(value = "name")
	public String name;
	@DataBase(value = "stickers")
	public ArrayList<StickerData> stickers;
	public TuSdkFile sourceFile;
	public boolean visible;

	/**
	 * 根据标识符查找贴纸数据
	 */
	public StickerData getSticker(long id)
	{
		// Returns the first sticker with the id, or null when the list is null or nothing matches.
		if (stickers == null) return null;
		for (StickerData s : stickers)
		{
			if (s.id == id) return s;
		}
		return null;
	}

	/**
	 * Copies id, category, name and visibility, and deep-copies each sticker through
	 * StickerData.copy. A null sticker list stays null in the copy.
	 */
	public StickerGroup copy()
	{
		StickerGroup newGroup = new StickerGroup();
		newGroup.id = id;
		newGroup.categoryId = categoryId;
		newGroup.name = name;
		newGroup.visible = visible;
		if (stickers != null)
		{
			newGroup.stickers = new ArrayList<StickerData>(stickers.size());
			for (StickerData s : stickers)
			{
				newGroup.stickers.add(s.copy());
			}
		}
		return newGroup;
	}
}
