package unnamed;

import com.torlelia.zhensuo.module.home.ui.RefreshDataListener;

/**
 * Told when a home tab reloads its feed from the first page; a zone tab of the home page tells it
 * as its RefreshDataListener.
 */
public interface HomeCallback extends RefreshDataListener {
    void onRefresh();

    @Override
    default void refreshData() {
        onRefresh();
    }
}
