package com.torlelia.zhensuo.module.zone.bean;

import com.selledex.share.bean.ShareBean;

import java.util.List;

/**
 * The tasks that earn picks (votes) in a group, with adverts shown after them and the share data
 * of the invite task.
 */
public class PickTaskListBean {
    public String title;
    public String note;
    public List<TasksBean> tasks;
    public List<TasksBean> adverts;
    public ShareBean user_register_share_data;

    /**
     * One task. status -1: not available, 1: done. task_type 2 shares, 4 invites; the others
     * open gm_url.
     */
    public static class TasksBean {
        public String title;
        public String desc;
        public String icon;
        public String btn_text;
        public String btn_image;
        public String gm_url;
        public int status;
        public int task_type;
    }
}
