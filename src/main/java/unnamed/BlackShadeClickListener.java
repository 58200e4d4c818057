package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment735;

/** A tap on the black shade under the older home page's open category panel closes the panel. */
public class BlackShadeClickListener implements View.OnClickListener {
    private final HomeFragment735 fragment;

    public BlackShadeClickListener(HomeFragment735 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideAllTabList();
    }
}
