/*
 * Composites stickers onto a photo. The source is drawn onto a new bitmap, then each sticker image
 * is scaled, rotated and drawn at its rect, and text stickers get their text entries drawn on top.
 * Sticker rects are fractions of the image size and are turned into pixel sizes before drawing.
 */
package org.lasque.tusdk.impl.components.widget.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.List;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.struct.TuSdkSizeF;
import org.lasque.tusdk.core.utils.FontUtils;
import org.lasque.tusdk.core.utils.RectHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;

/**
 * 贴纸工厂
 */
public class StickerFactory
{
	/**
	 * 合成贴纸数据 (默认最终输出图片未配置时 RGB_565)
	 * 
	 * @param targetBm
	 *            处理的图片
	 * @param stickerDatas
	 *            贴纸数据列表
	 * @return 合成贴纸后的图片
	 */
	public static Bitmap drawStickers(Bitmap targetBm, List<StickerResult> stickerDatas)
	{
		return drawStickers(targetBm, stickerDatas, null);
	}

	/**
	 * 合成贴纸数据
	 * 
	 * @param targetBm
	 *            处理的图片
	 * @param stickerDatas
	 *            贴纸数据列表
	 * @param outConfig
	 *            最终输出图片类型默认 RGB_565
	 * @return 合成贴纸后的图片
	 */
	public static Bitmap drawStickers(Bitmap targetBm, List<StickerResult> stickerDatas, Bitmap.Config outConfig)
	{
		// Bad input returns the source untouched. Otherwise the source is recycled once it has
		// been copied, so callers must use only the returned bitmap.
		if (targetBm == null || targetBm.isRecycled() || stickerDatas == null) return targetBm;

		if (outConfig == null) outConfig = Bitmap.Config.RGB_565;

		// 输出图片尺寸
		TuSdkSize imageSize = TuSdkSize.fromBitmap(targetBm);
		// 创建输出图片容器
		Bitmap outBitmap = Bitmap.createBitmap(imageSize.width, imageSize.height, outConfig);
		// 输出画布
		Canvas canvas = new Canvas(outBitmap);
		// 在画布上绘制图片
		canvas.drawBitmap(targetBm, 0, 0, null);

		// 释放源图片
		BitmapHelper.recycle(targetBm);

		for (StickerResult s : stickerDatas)
		{
			// Null entries are skipped. rect holds fractions of the image, so a 1000x800 image
			// with a 0.2 by 0.25 rect gives a 200x200 pixel sticker.
			if (s == null || s.sticker == null) continue;

			// 转换成实际尺寸
			TuSdkSizeF realSize = TuSdkSizeF.create(imageSize.width * s.rect.width(), imageSize.height * s.rect.height());

			drawStickerInCanvas(canvas, imageSize, s, realSize);

			// 绘制文字
			drawTextSticker(canvas, imageSize, s, realSize);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return outBitmap;
	}

	/**
	 * 绘制贴纸
	 */
	private static void drawStickerInCanvas(Canvas canvas, TuSdkSize frameSize, StickerResult s, TuSdkSizeF outSize)
	{
		if (canvas == null || s.sticker.getBitmap() == null) return;

		// Placement uses the size of the transformed bitmap, which after a rotation is the rotated
		// sticker's bounding box rather than outSize.
		Bitmap scaledBm = getScaledStickerBitmap(s, outSize);

		// 获取实际贴纸显示的坐标
		RectF stickerFrame = RectHelper.getRectInSize(frameSize, TuSdkSize.fromBitmap(scaledBm), s.rect);

		// Bitmap.createBitmap can return the sticker's own bitmap when no transform is needed, so
		// only a distinct scaled copy is recycled after drawing.
		if (stickerFrame == null || scaledBm.isRecycled()) return;

		// 在画布上绘制贴纸
		canvas.drawBitmap(scaledBm, stickerFrame.left, stickerFrame.top, null);

		// 释放贴图
		if (scaledBm != s.sticker.getBitmap()) BitmapHelper.recycle(scaledBm);
	}

	/**
	 * 获得缩放过后的贴纸图片
	 */
	private static Bitmap getScaledStickerBitmap(StickerResult s, TuSdkSizeF outSize)
	{
		if (s == null || s.sticker == null || s.sticker.getBitmap() == null) return null;

		Bitmap tmp = s.sticker.getBitmap();

		float rotation = s.rotation;

		if (tmp == null || tmp.isRecycled() || outSize == null) return null;

		float scaleX = outSize.width / tmp.getWidth();
		float scaleY = outSize.height / tmp.getHeight();
		// 旋转角度
		Matrix m = new Matrix();
		// preScale applies the scaling before the rotation, so the sticker is stretched to outSize
		// along its own axes and then turned. For example, a 100x50 bitmap with outSize 200x200
		// scales by 2 and 4.
		m.setRotate(rotation);
		// 贴纸大小缩放
		m.preScale(scaleX, scaleY);
		tmp = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), m, true);

		// 缩放后的图片
		return tmp;
	}

	/**
	 * 文字贴纸绘制
	 */
	private static void drawTextSticker(Canvas canvas, TuSdkSize frameSize, StickerResult stickerResult, TuSdkSizeF outSize){
		if(stickerResult == null ||
		   stickerResult.sticker.getType() != StickerData.StickerType.TypeText ||
		   stickerResult.sticker.texts == null) return;

		// Text is laid out in the unrotated sticker frame. The ratio takes the larger axis:
		// outSize 200x200 against a scaled size of 100x80 gives max(2, 2.5) = 2.5.
		RectF rect = RectHelper.getRectInSize(frameSize, outSize.toSize(), stickerResult.rect);

		// 缩放的图片和贴纸原始大小的尺寸比
		float scaledRatio = Math.max(outSize.width / stickerResult.sticker.getScaledSize().width,
				outSize.height / stickerResult.sticker.getScaledSize().height);

		for (StickerText t : stickerResult.sticker.texts)
		{
			// 检查数据合法性

			if (canvas == null || rect == null || t == null || t.content == null) continue;

			// A non-positive ratio falls back to 1. The dip text size is converted to pixels and
			// multiplied by it.
			float scaleRatio = scaledRatio <= 0 ? 1.0f : scaledRatio;
			float textSize = scaleRatio * TuSdkContext.dip2px(t.textSize); // 文字缩放

			// 文字容器, 换算坐标到显示控件上
			RectF textRect = RectHelper.getRectInRect(rect, t.getRect());

			// 文字画笔
			TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			tp.setTextSize(textSize);
			tp.setColor(t.getColor());

			tp.setShadowLayer(1, 1, 1, Color.BLACK);

			// 使文字在设定范围内
			CharSequence text = TextUtils.ellipsize(t.content, tp, textRect.width(), TextUtils.TruncateAt.END);

			// 文字对齐设定
			float x = textRect.left;
			// x follows the alignment, and setTextAlign below uses the same value, so drawText
			// anchors the ellipsized text at the left edge, centre or right edge of its rect.
			if (t.getAlignment() == Paint.Align.CENTER){
				x = textRect.centerX();
			}else if (t.getAlignment() == Paint.Align.RIGHT){
				x = textRect.right;
			}

			int textY = FontUtils.getBaselineY(tp.getFontMetricsInt(), textRect);
			tp.setTextAlign(t.getAlignment());

			// 绘制文字
			canvas.drawText(text.toString(), x, textY, tp);
		}
	}
}
