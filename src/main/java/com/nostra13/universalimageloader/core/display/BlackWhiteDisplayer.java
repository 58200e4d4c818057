/*
 * Displays a bitmap by wrapping it in a new BitmapHolder, passing that through a new BitmapFilter,
 * processing the returned holder and setting its bitmap on the target; loadedFrom is not used.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import unnamed.BitmapFilter;
import unnamed.BitmapHolder;

public class BlackWhiteDisplayer implements BitmapDisplayer {
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		BitmapFilter filter=new BitmapFilter();
		BitmapHolder holder=new BitmapHolder(bitmap);
		holder=filter.apply(holder);
		holder.process();
		imageAware.setImageBitmap(holder.getBitmap());
    }
}
