package com.torlelia.zhensuo.module.topic.ui.utils;

/**
 * A tap on one image of an image grid: its position and the images to show (comma-separated).
 */
public interface IImageClickListener {
    void onImageClick(int position, String images);
}
