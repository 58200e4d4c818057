package com.torlelia.zhensuo.common.bean;

/**
 * The sign-in share texts the config keeps under "share_config": the tip, title and body of the
 * share, and the task type reported with each share.
 */
public class ShareConfigBean {
    public ShareConfigBeanInfo share_config;

    public static class ShareConfigBeanInfo {
        public String share_tip;
        public String share_title;
        public String share_info;
        public String task_type;
    }
}
