/*
 * Order record with payment, status, address and service fields, an int error code with a message,
 * and a card password; it is not Serializable.
 */
package com.torlelia.zhensuo.bean;

public class Order {
	public String order_id;
	public String phone;
	public String points;
	public String payment;
	public String payment_str;
	public int error;
	public String user_name;
	public String user_phone;
	public String user_address;

	public String postscript;
	public String status;
	public int status_code;
	public String address;
	public int service_id;
	public String message;
	public String short_description;
	public String status_hint;
	public String order_name;
	public String expired_date;

	public String password; // 体验卡的密码


	@Override
	public String toString() {
		// This defers to Object.toString, so it prints only the class name and hash code, not the
		// fields.
		return super.toString();
	}
}
