/*
 * Click handler for the booking page's detail row. Each tap builds a fresh project dialog, stores
 * it on the activity, fills it with the loaded bean and page data and shows it. It then attaches a
 * DoctorClickCallback to the dialog's adapter, so a doctor choice flows back to the activity.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.view.View;

import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean;

import unnamed.BeautyCardProjectDialog;

public class DoctorSelectListener implements View.OnClickListener {
    public final BeautyCardBookActivity activity;
    public final BeautyCardIncreaseBean bean;

    public DoctorSelectListener(BeautyCardBookActivity activity, BeautyCardIncreaseBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        BeautyCardBookActivity.setDoctorDialog(activity, new BeautyCardProjectDialog(activity));
        BeautyCardBookActivity.getDoctorDialog(activity).setData(bean, BeautyCardBookActivity.getPageData(activity)).show();
        BeautyCardBookActivity.getDoctorDialog(activity).getAdapter().setClickCallBack(new DoctorClickCallback(this));
    }
}
