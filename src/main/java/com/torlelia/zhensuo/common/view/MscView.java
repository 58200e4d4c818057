/*
 * Shows a bitmap scaled to the screen width and pixelates it where the user touches. initMsc adds
 * an image view and a touch-point marker, then posts the scaling to run later on the UI thread. A
 * touch down, or a move more than 5px from the down point, builds a square around the touch and
 * replaces currentBitmap with a mosaicked copy. makeMosaic copies all pixels, fills each block
 * with the colour of its centre pixel through dimBlock, and returns a new bitmap, so
 * originalBitmap stays unchanged and reset can restore it.
 */
package com.torlelia.zhensuo.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.ScreenUtils;

public class MscView extends RelativeLayout implements OnTouchListener {

	/**
	 * Lower bound applied by setBlocksize; makeMosaic uses the separate min_mosaic_block floor.
	 */
	private static final int default_mosaic_block_ = 10;
	public static final int min_mosaic_block = 4;
	/**
	 * 原始图片
	 */
	private Bitmap originalBitmap;
	
	/**
	 * 当前图片
	 */
	private Bitmap currentBitmap;
	
	private ImageView mImagevView;
	
	private ImageView mPointView;
	
	private int blocksize = 5;
	/**
     * 位移两点
     */
    public float x1, y1, x2, y2;
    
    public int xOffset, yOffset;

    public Bitmap getCurrentBitmap() {
		return currentBitmap;
	}
    
    public Bitmap getOriginalBitmap() {
		return originalBitmap;
	}

    public void setBlocksize(int blocksize) {
        // Values below 10 are raised to 10. In msc this value is the half-side of the touched
        // square, not the mosaic block size.
        this.blocksize = blocksize < default_mosaic_block_ ? default_mosaic_block_ : blocksize;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public MscView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MscView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MscView(Context context) {
		super(context);
	}

	/**
	 * 根据原始图片生成马赛克图片 效果图 将原始图片分割成blocksize大小的发条
	 * 然后将中间点的像素填充至该区域，以此来增加运算效率
	 * @param orginalBitmap
	 *            原始图片
	 * @param rect
	 *            准备处理的区域 null 则全部
	 * @param blocksize
	 *            马赛克黑块的大小
	 * @return 返回添加马赛克效果后的图片
	 */
	public static Bitmap makeMosaic(Bitmap orginalBitmap, Rect rect, int blocksize)
			throws OutOfMemoryError {
		if (orginalBitmap == null || orginalBitmap.getWidth() == 0
				|| orginalBitmap.getHeight() == 0 || orginalBitmap.isRecycled())
			throw new RuntimeException("bad bitmap to add mosaic");
		if (blocksize < min_mosaic_block)
			blocksize = min_mosaic_block;
		if (rect == null)
			rect = new Rect();
		int w = orginalBitmap.getWidth();
		int h = orginalBitmap.getHeight();
		int rw = w;
		int rh = h;

		// An empty rect, including the one created for null, is overwritten with the whole bitmap
		// bounds, so a caller's empty Rect object is changed.
		if (rect.isEmpty()) {
			// 传入矩形为空 则全切
			rect.set(0, 0, rw, rh);

		} else {
			// 确定矩形 所有bitmap像素矩阵
			rw = rect.width();
			rh = rect.height();
		}
		int startx = rect.left;
		int starty = rect.top;
		// 设置一个bitmap的大小的数组用于保存所有的像素值
		int[] pixels = new int[w * h];
		// 将像素值一一对应取出
		orginalBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// 纵向和横向的块数
		int hblock = (int) Math.ceil(rh / (float) blocksize);
		// Blocks are counted with ceiling division, so the last row and column can run past the
		// rect by up to blocksize-1 pixels. For a 40px-wide rect with blocksize 30, wblock is 2,
		// with blocks starting at x = left+1 and left+31.
		int wblock = (int) Math.ceil(rw / (float) blocksize);
		for (int i = 0; i < hblock; i++) {
			for (int j = 0; j < wblock; j++) {
				// 点始块xy=1
				int x = startx + j * blocksize + 1;
				// dimBlock works in 1-based coordinates, so the +1 maps rect.left onto the block's
				// first column.
				int y = starty + i * blocksize + 1;
				dimBlock(pixels, x, y, blocksize, w, h);
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	private static synchronized void dimBlock(int[] pixels, int x, int y,
			int blocksize, int width, int height) {
		// Block ends are clamped to width and height, which are the last valid 1-based column and
		// row.
		int xend = x + blocksize - 1;
		int yend = y + blocksize - 1;
		xend = xend > width ? width : xend;
		yend = yend > height ? height : yend;
		// 中间块
		int centerX = x + blocksize / 2;
		int centerY = y + blocksize / 2;
		centerX = centerX > width ? width : centerX;
		centerX = centerX < 1 ? 1 : centerX;
		centerY = centerY > height ? height : centerY;
		// 这个块中间点在数组中的下标（坐标从1开始）
		int xywidth = (centerY - 1) * width + centerX;
		// A centre outside the array, which can happen for rects with a negative left or top,
		// leaves the block unchanged.
		if (xywidth - 1 >= pixels.length || xywidth - 1 < 0) {
			return;
		}
		int color = pixels[xywidth - 1];
		for (; y <= yend; y++) {
			// 这一行块在数组中的下标
			int yFIndex = (y - 1) * width;
			for (int xc = x; xc <= xend; xc++) {
				int lengthIndex = yFIndex + xc - 1;
				// Pixels left of column 1 or outside the array are skipped, so a block hanging off
				// the top or left edge paints only its visible part.
				if (lengthIndex < pixels.length && lengthIndex >= 0 && xc >= 1) {
					pixels[lengthIndex] = color;
				}
			}
		}
	}
	
	
	/**
	 * 格式化图片，按屏幕宽度缩放
	 * @param context
	 * @param bitmap
	 */
	public static Bitmap getFromatAbleBitmap(Context context, Bitmap bitmap) {
	    if(bitmap==null){
	        return null;
	    }
		final int bitmapWidth = bitmap.getWidth();
		final int bitmapHeight = bitmap.getHeight();
		
		final float screenWidth = ScreenUtils.getScreenWidth();
		int max = bitmapWidth;
		// The scale maps the bitmap width onto the screen width. A 540px-wide bitmap on a 1080px
		// screen gets scale 2.0 and becomes 1080 wide with its height doubled, which keeps the
		// aspect ratio.
		final float scale = screenWidth/( max * 1.0f);
		
		final int newBitMapWidth = (int)(bitmapWidth*scale);
		final int newBitMapHeight = (int)(bitmapHeight*scale);
		return Bitmap.createScaledBitmap(bitmap,newBitMapWidth,newBitMapHeight,false);
	}
	
	
	
	public void initMsc(final Bitmap bitmap){
		mImagevView=new ImageView(getContext());
		mPointView = new ImageView(getContext());
		addView(mImagevView);
		addView(mPointView);
		mPointView.setImageResource(android.R.color.transparent);
		mPointView.setVisibility(View.GONE);
		// currentBitmap is set only when this runnable runs. A touch handled before then passes
		// null to makeMosaic, which throws.
		post(new Runnable() {
			@Override
			public void run() {
				originalBitmap = getFromatAbleBitmap(getContext(), bitmap);
				setCurrentBitmap(originalBitmap);
				setBlocksize(20);
				MscView.this.mImagevView.setImageBitmap(originalBitmap);
				xOffset = 0;
				yOffset = 0;
			}
		});
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		// x subtracts xOffset while y adds yOffset; initMsc resets both to 0.
		x2 = event.getX() - xOffset;
		y2 = event.getY() + yOffset;
		movePointView(x2,y2);
		
		 switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            x1 = event.getX() - xOffset;
            y1 = event.getY() + yOffset;
            msc(x1, y1, this.blocksize);
            break;
        case MotionEvent.ACTION_MOVE:
            // x1 and y1 change only on ACTION_DOWN. Once the pointer is more than 5px away, every
            // later move event mosaics again.
            if (Math.abs(x2 - x1) > 5 || Math.abs(y2 - y1) > 5) {
                msc(x2, y2, this.blocksize);
            }
            break;
        case MotionEvent.ACTION_UP: 
        	mPointView.setVisibility(View.GONE);
            break;
    	}
		// Returning true keeps the rest of the gesture's move and up events coming to this view.
		return true;
	}
	

	
	@SuppressLint("NewApi")
	private void movePointView(float x, float y) {
		mPointView.setX(x);
		mPointView.setY(y);
		mPointView.setVisibility(View.VISIBLE);
	}

	private void msc(float x, float y,float i) {
		// Example: a touch at (100,100) with blocksize 20 gives the square (80,80)-(120,120).
		Rect rect = new Rect((int)(x-i),(int)(y-i),(int)(x+i),(int)(y+i));
		// The mosaic block size here is fixed at 30, whatever the blocksize field holds.
		currentBitmap = MscView.makeMosaic(currentBitmap,rect, 30);
		mImagevView.setImageBitmap(currentBitmap);
	}
	
	/**
	 * 重置效果
	 */
	public void reset(){
		// makeMosaic always builds a new bitmap, so originalBitmap still holds the image without
		// mosaic.
		mImagevView.setImageBitmap(originalBitmap);
		setCurrentBitmap(originalBitmap);
	}

}
