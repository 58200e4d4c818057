/*
 * Shows the followed-items list on its own screen under a fixed title, with a back button that
 * closes it.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.torlelia.zhensuo.R;

import unnamed.PersonalFocusListFragment;

public class PersonalFocusItemActivity extends GMActivity implements View.OnClickListener {
    public PersonalFocusListFragment focusItemFragment;

    @Override
    public int loadLayoutId() {
        return R.layout.personal_focus_item;
    }

    @Override
    public void initialize() {
        TextView titleView = (TextView) this.findViewById(R.id.titlebarNormal_tv_title);
        titleView.setText(R.string.fans_my_follow_header_focusitem);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        // The fragment is kept in a field and placed in the container under the same tag the focus
        // screen uses for its item list.
        if (focusItemFragment == null) {
            focusItemFragment = new PersonalFocusListFragment();
        }
        replaceFragmentByTag(R.id.personal_focus_item_ll, focusItemFragment, "tag_focus_item");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Skips finish when the activity is already closing, so repeated taps do not finish it
        // twice.
        if (id == R.id.titlebarNormal_iv_leftBtn && !isFinishing()) {
            finish();
        }
    }
}
