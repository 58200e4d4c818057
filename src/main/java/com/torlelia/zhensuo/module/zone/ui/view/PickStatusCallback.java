/*
 * Receives the result of a pick dialog and updates the header.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DialogForPick;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;

public class PickStatusCallback implements DialogForPick.PickStatusListener {
    public final PickClickListener clickListener;

    public PickStatusCallback(PickClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPickStatus(int status) {
        // Success, status 1, marks the bean as status 3 and reruns setFocusState, so the button
        // shows the add-vote text and its next tap opens the task dialog. Any other result shows
        // the failure toast.
        if (status == 1) {
            GroupDetailBean b = clickListener.bean;
            b.hit_info.status = 3;
            clickListener.header.setFocusState(b);
        } else {
            ToastUtils2.showCustomMessage(clickListener.header.getResources().getString(R.string.pick_failed));
        }
    }
}
