/*
 * Serializable metadata for one sticker: the ids linking it to a group and a category, file names,
 * pixel size, a type code and, for text stickers, their text entries. It also holds a bitmap that
 * is set at runtime and read by StickerFactory for drawing.
 */
package org.lasque.tusdk.impl.components.widget.sticker;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.json.DataBase;
import org.lasque.tusdk.core.utils.json.JsonBaseBean;

/**
 * 贴纸数据元信息
 */
public class StickerData extends JsonBaseBean implements Serializable
{
	private static final long serialVersionUID = 9091938335566643452L;
	@DataBase(value = "id")
	public long id;
	@DataBase(value = "group_id")
	public long groupId;
	@DataBase(value = "category_id")
	public long categoryId;
	@DataBase(value = "thumb_name")
	public String thumbName;
	@DataBase(value = "sticker_name")
	public String stickerName;
	@DataBase(value = "width")
	public int width;
	@DataBase(value = "height")
	public int height;
	@DataBase(value = "type_id")
	public int typeId;
	@DataBase(value = "texts")
	public ArrayList<StickerText> texts;
	
	public TuSdkSize getSize()
	{
		return TuSdkSize.create(width, height);
	}
	
	/**
	 * 根据指定ID获取贴纸文字
	 */
	public StickerText getText(long textId){
		// Linear search that returns the first text with the given id. It returns null for a null
		// or empty list or when nothing matches.
		if(texts == null || texts.size() == 0) return null;
		
		for (StickerText text : texts) {
			if(text.id == textId) return text;
		}
		
		return null;
	}

	private Bitmap bitmap;

	/** 贴纸类型 */
	public enum StickerType
	{
		/** 图片贴纸 */
		TypeImage,

		/** 文字贴纸 */
		TypeText
	}

	/**
	 * Type code 2 maps to a text sticker; every other code, including 0, gives an image sticker.
	 */
	public StickerType getType()
	{
		StickerType type = StickerType.TypeImage;
		switch (typeId)
		{
			case 2:
				type = StickerType.TypeText;
				break;
			default:
				break;
		}
		return type;
	}

	public StickerData copy()
	{
		StickerData data = new StickerData();
		data.id = id;
		data.groupId = groupId;
		data.categoryId = categoryId;
		data.width = width;
		data.height = height;
		data.typeId = typeId;
		// Text entries are deep-copied only when the type code is 2, so a copied image sticker has
		// null texts.
		if (texts != null && data.typeId == 2)
		{
			data.texts = new ArrayList<StickerText>(texts.size());
			for (StickerText t : texts)
			{
				data.texts.add(t.copy());
			}
		}
		return data;
	}

	/**
	 * 贴纸缩放后的尺寸
	 */
	public TuSdkSize getScaledSize()
	{
		// StickerFactory divides the drawn size by this value to get the scale for text.
		return getSize().scaledSize();
	}

	/**
	 * 设置贴纸图片
	 */
	public final void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * 获取贴纸图片
	 */
	public final Bitmap getBitmap()
	{
		return bitmap;
	}

}
