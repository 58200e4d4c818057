package com.selledex.ailab.diagnose.bean;

import java.util.List;

/**
 * The video-consultation page: the doctor tabs and the recommended doctors of the carousel.
 */
public class FaceConsultationBean {
    public List<TabBean> tabs;
    public List<DoctorBean> recommends_counsellors;
}
