/*
 * Data holder for the community header on the home page: a list of typed config entries, the tab
 * list and a background image URL. Each ConfigListBean reports its type through getItemType, so an
 * adapter from the BaseRecyclerViewAdapterHelper library can choose a layout per entry. Its
 * ConfigBean carries the fields for both the sign-in and the invitation kinds.
 */
package com.torlelia.zhensuo.module.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selledex.common.bean.HomeTab;

import java.util.List;

/**
 * 首页社区头部信息
 */
public class HomeCommunityHeaderBean {

	public List<ConfigListBean> config_list;
	public List<HomeTab> tab_info;
	public String index_background_img;

	public static class ConfigListBean implements MultiItemEntity {
		/**
		 * Values for type: SIGN is 2 and INVITATION is 1. getItemType returns the raw type, so any
		 * other value passes through unchanged.
		 */
		public static final int SIGN = 2;
		public static final int INVITATION = 1;

		public int type;
		public ConfigBean config;

		@Override
		public int getItemType() {
			return type;
		}

		public static class ConfigBean {
			public int wait_time;
			public String subtitle;
			public String display_name;
			public String gm_url;
			public String recruit_img;
			public String activity_img;
			public List<ActivityAwardBean> activity_award;
			public SignProgressBean sign_progress;
			public String already_sign_in;
			/**
			 * "detail_color": "#4C0022",
			 * 				"xss_sign_color": "#4C0022",
			 * 				"sign_color": "#F8F9FA",
			 * 				"login_color": "#767B8E"
			 */
			public String detail_color;
			public String xss_sign_color;
			public String sign_color;
			public String login_color;

			public static class SignProgressBean {
				/**
				 * sign_status : unsign
				 * award_name : fly数
				 * remainder_count : 6
				 * signed_count : 0
				 */
				public String sign_status;
				public String award_img;
				public String award_name;
				public int remainder_count;
				public int signed_count;
			}

			public static class ActivityAwardBean {
				/**
				 * award_img : https:xxxx
				 * status : 0
				 * total_need_days : 3
				 * need_days : 1
				 * award_value : 30
				 * award_name : 美购券
				 */
				public String award_img;
				public int status;
				public int total_need_days;
				public int need_days;
				public int award_value;
				public String award_name;
			}
		}
	}
}
