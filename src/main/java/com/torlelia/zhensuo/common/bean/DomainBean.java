package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/** The answer of api/config/domain: the domain the app moves its requests to, if any. */
public class DomainBean implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String new_domain;
    }
}
