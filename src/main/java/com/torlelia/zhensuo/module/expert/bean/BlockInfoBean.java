package com.torlelia.zhensuo.module.expert.bean;

/**
 * Whether consultations are blocked (status 1), and the alert to show then.
 */
public class BlockInfoBean {
    public BlockInfo block_info;

    public static class BlockInfo {
        public int status;
        public String alert;
    }
}
