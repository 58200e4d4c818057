package com.torlelia.zhensuo.common.likefeeds.listener;

/**
 * Hears a tap on a fixed view shown in a card list (a list's header or title).
 */
public interface IStaticViewClickListener {
    void onItemClick();
}
