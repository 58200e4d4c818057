package com.torlelia.zhensuo.module.msg.bean;

import java.io.Serializable;

/**
 * A diary remark shown under a recommended product: who wrote it and what.
 */
public class Replay implements Serializable {
    public String nickname;
    public String portrait;
    public String remark;
}
