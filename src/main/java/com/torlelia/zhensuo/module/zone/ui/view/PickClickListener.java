/*
 * Handles taps on the header's pick button for one GroupDetailBean, choosing by hit_info.status.
 * Status 2 records a boost click and opens a DialogForPick whose result goes to
 * PickStatusCallback. Status 3 records an increase_ticket click and opens the task dialog, status
 * 4 only records an eliminate click, and other values do nothing.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.view.View;

import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.DialogForPick;
import com.torlelia.zhensuo.common.view.DialogForPickTask;
import com.torlelia.zhensuo.common.view.bean.PickBean;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;

import unnamed.ActivityLauncher;

public class PickClickListener implements View.OnClickListener {
    public final GroupPickDetailHeader header;
    public final GroupDetailBean bean;

    public PickClickListener(GroupPickDetailHeader header, GroupDetailBean bean) {
        this.header = header;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Without idol info, the tap is dropped before any tracking.
        PickBean.DataBean idolInfo = bean.hit_info.idol_info;
        if(idolInfo == null){
            return;
        }
        // Stamps the current page name onto the idol info that the dialogs receive; this writes
        // into the bean shared with the header.
        idolInfo.page_name = ActivityLauncher.getPageInfo(header.tvPick).pageName;
        switch (bean.hit_info.status) {
            case 2:
                StatisticsUtils.trackClick(ActivityLauncher.getPageInfo(header.tvPick).pageName,
                                          bean.hit_info.idol_info != null ? bean.hit_info.idol_info.id : null, "boost");
                DialogForPick pick = new DialogForPick(GroupPickDetailHeader.contextOf(header), bean.hit_info.idol_info);
                // The callback may move the status from 2 to 3 and refresh the header.
                pick.setOnPickListener(new PickStatusCallback(this));
                pick.show();
                break;
            case 3:
                StatisticsUtils.trackClick(ActivityLauncher.getPageInfo(header.tvPick).pageName,
                                          bean.hit_info.idol_info != null ? bean.hit_info.idol_info.id : null, "increase_ticket");
                new DialogForPickTask(GroupPickDetailHeader.contextOf(header), bean.hit_info.idol_info).show();
                break;
            case 4:
                StatisticsUtils.trackClick(ActivityLauncher.getPageInfo(header.tvPick).pageName,
                                           bean.hit_info.idol_info != null ? bean.hit_info.idol_info.id : null, "eliminate");
                break;
        }
    }
}
