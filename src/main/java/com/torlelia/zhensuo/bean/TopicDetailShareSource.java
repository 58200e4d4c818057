/*
 * Fields of a shared service: ids, doctor and service names, a price held as text and a sale flag.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

/**
 * Plain holder, serialized with TopicDetailBean.share_source.
 */
public class TopicDetailShareSource implements Serializable {
	public int service_id;
	public String doctor_id;
	public String doctor_name;
	public String service_name;
	public String service_price;
	public boolean is_vendible;
}
