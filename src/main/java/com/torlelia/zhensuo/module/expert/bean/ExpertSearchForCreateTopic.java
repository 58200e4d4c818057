/*
 * One expert search row, parsed from the response in ExpertSearchForTopicActivity.
 */
package com.torlelia.zhensuo.module.expert.bean;

public class ExpertSearchForCreateTopic{

    public String hospital_id;

    public String hospital_name;

    public String doctor_id;

    public String doctor_name;

}
