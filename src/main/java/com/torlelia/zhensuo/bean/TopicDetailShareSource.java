package com.torlelia.zhensuo.bean;

/**
 * Plain holder with no Serializable marker. See TopicDetailBean.share_source.
 */
public class TopicDetailShareSource{
	public int service_id;
	public String doctor_id;
	public String doctor_name;
	public String service_name;
	public String service_price;
	public boolean is_vendible;
}
