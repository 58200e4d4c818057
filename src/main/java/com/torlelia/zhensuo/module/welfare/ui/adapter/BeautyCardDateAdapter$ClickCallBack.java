/*
 * Receives a picked date cell's label, its position and an offset value.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

public interface BeautyCardDateAdapter$ClickCallBack {

  void onClickCallback(String selectCallBack, int position,int offset);
}
