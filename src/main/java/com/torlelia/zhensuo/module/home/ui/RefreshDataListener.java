package com.torlelia.zhensuo.module.home.ui;

/**
 * Told by a feed page when it reloads its data, so the page hosting it can refresh too.
 */
public interface RefreshDataListener {
    void refreshData();
}
