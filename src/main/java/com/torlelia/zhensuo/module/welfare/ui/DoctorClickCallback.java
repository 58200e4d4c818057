/*
 * Handles a doctor tap inside the project dialog: it marks the tapped row as selected, stores the
 * doctor's id, name and distance on the activity, and then opens the date dialog with the same
 * bean and page data.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardProjectAdapter;

public class DoctorClickCallback implements BeautyCardProjectAdapter.ClickCallBack {
    public final DoctorSelectListener listener;

    public DoctorClickCallback(DoctorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClickCallback(BeautyCardIncreaseBean.DoctorList doctor, int position) {
        // Relies on the dialog that DoctorSelectListener stored on the activity before attaching
        // this callback.
        BeautyCardBookActivity.getDoctorDialog(listener.activity).getAdapter().setSelectedPosition(position);
        BeautyCardBookActivity.setDoctorId(listener.activity, doctor.id);
        BeautyCardBookActivity.setHospitalName(listener.activity, doctor.name);
        BeautyCardBookActivity.setDistance(listener.activity, doctor.distance);
        BeautyCardBookActivity.openDateDialog(listener.activity, listener.bean, BeautyCardBookActivity.getPageData(listener.activity));
    }
}
