package org.lasque.tusdk.impl.components.widget.sticker;

import android.graphics.RectF;

/**
 * 贴纸数据
 */
public class StickerResult
{
	/** 贴纸数据 */
	public StickerData sticker;
	/** 显示区域位置 */
	public RectF rect;
	/** 旋转角度 */
	public float rotation;
}
