/*
 * Hospital record parsed from hospital search results; id and name are deprecated beside
 * hospital_id and hospital_name.
 */
package com.torlelia.zhensuo.module.expert.bean;

public class ExpertHospital {
    public String hospital_id;

    public String hospital_name;

    public String description;

    @Deprecated
    public String id;

    @Deprecated
    public String name;
}
