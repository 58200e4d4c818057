/*
 * Row holder type for BeautyCardDateAdapter; its only constructor passes a null view to
 * GMViewHolder.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import com.selledex.base.recycler.GMRecyclerAdapter;

public class BeautyCardDateAdapter$ProjectHolder extends GMRecyclerAdapter.GMViewHolder {
  protected BeautyCardDateAdapter$ProjectHolder() {
    super(null);
  }
}
