/*
 * Inflates the live_fragment_transparent layout and does no further setup of its own.
 */
package com.selledex.live.player.fragment;

import com.selledex.base.GMFragment;
import com.selledex.live.R;

public class TransparentFragment extends GMFragment {
    @Override
    protected int loadLayoutId() {
        return R.layout.live_fragment_transparent;
    }

    @Override
    protected void initialize() {

    }
}
