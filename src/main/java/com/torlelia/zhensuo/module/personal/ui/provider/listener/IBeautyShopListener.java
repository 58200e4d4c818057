package com.torlelia.zhensuo.module.personal.ui.provider.listener;

import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

/** Taps on a service card of the user's beauty shop list. */
public interface IBeautyShopListener {
    void onBeautyShopItemClick(WelfareItem item, int position);
}
