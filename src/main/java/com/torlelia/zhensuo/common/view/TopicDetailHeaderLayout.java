/*
 * Renders the header of a topic detail screen from a TopicDetailBean. The caller first hands over
 * the bean and an Activity with setDetailBean, then calls initUIByData, which fills the ad strip,
 * the doctor and service block, the pre-operation images, the topic tags and the main text and
 * pictures, in that order. Every section reads the shared mDetailBean and switches views of the
 * inflated layout between shown and hidden. Taps on the ad, interval, doctor name and service name
 * rows all come back to this view's onClick, which routes by view id; tag and image taps use their
 * own listeners.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicDetailBean;
import com.torlelia.zhensuo.module.topic.bean.TopicDetailShareSource;
import com.torlelia.zhensuo.module.topic.bean.TopicTagsItem;
import com.torlelia.zhensuo.module.topic.ui.DiaryListActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;
import com.torlelia.zhensuo.module.zone.bean.Wiki;
import com.torlelia.zhensuo.module.zone.bean.ZoneType;
import com.torlelia.zhensuo.module.zone.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;

import unnamed.ImagePathResolver;
import unnamed.DensityUtil;
import unnamed.ImageDisplayOptions;
import unnamed.PreferenceHelper;
import unnamed.ScreenUtil;
import unnamed.ImageUrlHelper;
import unnamed.TopicTagsAdapter;
import unnamed.ImageListHelper;
import unnamed.JumpHelper;
import unnamed.TitleStyleHelper;
import unnamed.WikiTagsAdapter;
import unnamed.ZoneTagsAdapter;

public class TopicDetailHeaderLayout extends LinearLayout implements View.OnClickListener {
	TopicDetailBean mDetailBean;
	Context mContext;
	/**
	 * Set only by setDetailBean. Zone tag taps and the onClick branches start screens through this
	 * Activity rather than through mContext.
	 */
	Activity mActivity;
	/**
	 * Shared by the single-image views. Images are cached in memory and on disk, stretched exactly
	 * to the target view, and decoded as RGB_565, which has no alpha and uses two bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

	public TopicDetailHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public TopicDetailHeaderLayout(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * The layout is inflated without a parent and added as the only child, at full width and
	 * content height. Every later findViewById searches inside it.
	 */
	private void initialize(Context context) {
		mContext = context;
		this.setOrientation(VERTICAL);
		View headerView = View.inflate(context, R.layout.topic_detail_header_layout, null);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(headerView);
	}

	/**
	 * Only stores the references. The views stay as inflated until initUIByData runs.
	 */
	public void setDetailBean(TopicDetailBean data, Activity activity) {
		mDetailBean = data;
		mActivity = activity;
	}

	/**
	 * Nothing happens until a bean has been set. Each section decides its own visibility from the
	 * bean, so calling this again re-applies the current data; the picture rows clear their old
	 * children before adding new ones.
	 */
	public void initUIByData() {
		if (mDetailBean != null) {
			initAdView();
			welfareAndDoctor();
			initlizePreOperationImage();
			topicTags();
			initHeaderText();
			invalidate();
		}
	}

	private void initHeaderText() {
		ImageView image_head = (ImageView) findViewById(R.id.image_head);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_name = (TextView) findViewById(R.id.tv_username);
		TextView tv_interval = (TextView) findViewById(R.id.tv_interval);
		TextView tv_visit = (TextView) findViewById(R.id.tv_visit);
		TextView tv_starcount = (TextView) findViewById(R.id.tv_starcount);
		TextView tv_replycount = (TextView) findViewById(R.id.tv_replycount);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_location = (TextView) findViewById(R.id.tv_location);

		tv_visit.setText(String.valueOf(mDetailBean.view_num));
		tv_starcount.setText(String.valueOf(mDetailBean.vote_amount));
		tv_replycount.setText(String.valueOf(mDetailBean.reply_num));
		tv_title.setText(TitleStyleHelper.getStyledTitle(mContext, mDetailBean.title, mDetailBean.title_style_type));
		tv_name.setText(mDetailBean.user_name);
		tv_location.setText(mDetailBean.city);
		tv_time.setText(mDetailBean.date);
		ImageLoader.getInstance().displayImage(ImageUrlHelper.getUrl(mDetailBean.user_portrait), image_head,
				ImageDisplayOptions.portraitOptions);
		// Topic type 0 hides the interval row and its two divider lines and gives content, time
		// and pictures 15dp side padding. Any other type shows an edit icon only when the stored
		// "user_uid" (default "") equals the topic's uid.
		if (mDetailBean.topic_type == 0) {
			findViewById(R.id.image_line1).setVisibility(GONE);
			findViewById(R.id.image_line2).setVisibility(GONE);
			findViewById(R.id.tv_interval).setVisibility(GONE);
			findViewById(R.id.rl_interval).setVisibility(GONE);
			int padding15 = DensityUtil.dip2px(mContext, 15);
			tv_content.setPadding(padding15, 0, padding15, 0);
			tv_time.setPadding(padding15, 0, 0, 0);
			findViewById(R.id.fl_pic).setPadding(padding15, 0, padding15, 0);
		} else {
			if (PreferenceHelper.getInstance(mContext).getString("user_uid", "")
					.equals(mDetailBean.uid)) {
				findViewById(R.id.image_edit).setVisibility(VISIBLE);
				findViewById(R.id.image_edit).setOnClickListener(this);
			}
		}
		// The interval text and background are set only when the interval is non-empty; otherwise
		// the view keeps its layout defaults.
		if (!TextUtils.isEmpty(mDetailBean.interval)) {
			tv_interval.setText(mDetailBean.interval);
			tv_interval.setBackgroundResource(R.drawable.interval_bg);
		}
		// The interval row becomes tappable only when a doctor id is present, and onClick checks
		// the id again before it opens the expert screen.
		if (!TextUtils.isEmpty(mDetailBean.doctor_id)) {
			findViewById(R.id.ll_interval).setOnClickListener(this);
		}
		// The content is trimmed before the check, so whitespace-only content leaves ll_content as
		// the layout declares it. The content must be non-null, because trim is called on it.
		if (!TextUtils.isEmpty(mDetailBean.content.trim())) {
			tv_content.setText(mDetailBean.content.trim());
			findViewById(R.id.ll_content).setVisibility(VISIBLE);
		}
		// One image fills image_pic at full width. Two or more images go into ll_pic as a row
		// built by ImageListHelper, and the row is cleared first so thumbnails do not pile up.
		if (mDetailBean.images == null || mDetailBean.images.size() == 0) {
			findViewById(R.id.fl_pic).setVisibility(GONE);
		} else {
			findViewById(R.id.fl_pic).setVisibility(VISIBLE);
			LinearLayout ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
			ll_pic.removeAllViews();
			if (mDetailBean.images.size() == 1) {
				ll_pic.setVisibility(GONE);
				ImageView image_pic = (ImageView) findViewById(R.id.image_pic);
				image_pic.setVisibility(VISIBLE);
				ImageLoader.getInstance().displayImage(mDetailBean.images.get(0).image, image_pic,
						options);
				image_pic.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				image_pic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The browser gets the whole list and starts at index 0, the only image.
						ImagePathResolver.openImageBrowser(mContext, v, mDetailBean.images, 0);
					}
				});
			} else {
				findViewById(R.id.image_pic).setVisibility(GONE);
				ll_pic.setVisibility(VISIBLE);
				ImageListHelper.addImages(mContext, ll_pic, mDetailBean.images);
			}
		}
	}

	/**
	 * Tags fill a FlowLayout through TopicTagsAdapter. A tap opens the diary list filtered by the
	 * tag at that position.
	 */
	private void topicTags() {
		FlowLayout fl_tags = (FlowLayout) findViewById(R.id.fl_tags);
		if (mDetailBean.tags == null || mDetailBean.tags.size() == 0) {
			fl_tags.setVisibility(GONE);
		} else {
			fl_tags.setVisibility(VISIBLE);
			fl_tags.setHorizontalSpacing(10);
			fl_tags.setVerticalSpacing(20);
			fl_tags.setAdapter(new TopicTagsAdapter(mDetailBean.tags, mContext));
			fl_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
				@Override
				public void onItemClick(ViewGroup parent, View view, int position, Object item) {
					// position indexes the same tags list that was given to the adapter, and it is
					// read at tap time.
					gotoTopicList(mDetailBean.tags.get(position));
				}
			});
		}
	}

	/**
	 * Passes the tag's name as the list title and its filter_q as the search filter.
	 */
	final void gotoTopicList(TopicTagsItem tag) {
		Bundle mBundle = new Bundle();
		mBundle.putString("topic_search_title", tag.name);
		mBundle.putString("filter_q", tag.filter_q);
		mContext.startActivity(
				new Intent(mContext, DiaryListActivity.class).putExtras(mBundle));
	}

	/**
	 * Uses the same split as the main pictures: one image goes into its own ImageView, and several
	 * go into a thumbnail row.
	 */
	private void initlizePreOperationImage() {
		if (mDetailBean.pre_operation_images == null
				|| mDetailBean.pre_operation_images.size() == 0) {
			findViewById(R.id.fl_pre_operation_image).setVisibility(GONE);
		} else {
			findViewById(R.id.fl_pre_operation_image).setVisibility(VISIBLE);
			LinearLayout ll_pre_operation_image = (LinearLayout) findViewById(R.id.ll_pre_operation_image);
			ImageView iv_single_pre_operation_image = (ImageView) findViewById(R.id.iv_single_pre_operation_image);
			if (mDetailBean.pre_operation_images.size() == 1) {
				ll_pre_operation_image.setVisibility(GONE);
				iv_single_pre_operation_image.setVisibility(VISIBLE);
				ImageLoader.getInstance().displayImage(
						mDetailBean.pre_operation_images.get(0).image,
						iv_single_pre_operation_image, options);
				iv_single_pre_operation_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ImagePathResolver.openImageBrowser(
								mContext,
								v,
								mDetailBean.pre_operation_images, 0);
					}
				});
			} else {
				iv_single_pre_operation_image.setVisibility(GONE);
				ll_pre_operation_image.setVisibility(VISIBLE);
				// Each thumbnail is one fifth of the screen width less 30dp of margins. For
				// example, a 1080px screen at density 3 gives (1080 - 90) / 5 = 198px.
				int pre_operation_item_width = (ScreenUtil.getScreenWidth(mContext) - DensityUtil
						.dip2px(mContext, 30)) / 5;
				ll_pre_operation_image.removeAllViews();
				ImageListHelper.addImagesWithWidth(mContext, ll_pre_operation_image,
						mDetailBean.pre_operation_images, true,
						pre_operation_item_width);
			}
		}
	}

	/**
	 * Fills the doctor, hospital, rating, service, price, operation time, zone and wiki rows from
	 * share_source. Once the block passes the emptiness test, each row is shown or hidden by its
	 * own field alone.
	 */
	private void welfareAndDoctor() {
		// welfare_and_doctor
		final TopicDetailShareSource share_source = mDetailBean.share_source;
		if (share_source == null) {
			findViewById(R.id.ll_welfare_and_doctor).setVisibility(GONE);
			return;
		}
		// The block counts as empty only when every shown field is blank: rating 0 means no
		// rating, and service counts only when both name and id are present. Zones are not part of
		// this test. When empty, ll_welfare_and_doctor is hidden and the method returns.
		boolean isShareSourceEmpty = TextUtils.isEmpty(share_source.doctor_name)
				&& TextUtils.isEmpty(share_source.hospital_name)
				&& share_source.rating == 0
				&& (TextUtils.isEmpty(share_source.service_name) || TextUtils
						.isEmpty(share_source.service_id))
				&& TextUtils.isEmpty(share_source.service_price)
				&& (share_source.wiki == null || share_source.wiki.size() == 0)
				&& TextUtils.isEmpty(share_source.operation_time);
		if (isShareSourceEmpty) {
			findViewById(R.id.ll_welfare_and_doctor).setVisibility(GONE);
			return;
		}
		findViewById(R.id.ll_welfare_and_doctor).setVisibility(VISIBLE);
		// Zone tags are reached only when some other field is non-empty, so zones by themselves
		// never reveal the block.
		if (share_source.zones == null || share_source.zones.size() == 0) {
			findViewById(R.id.ll_diary_tags).setVisibility(GONE);
		} else {
			findViewById(R.id.ll_diary_tags).setVisibility(VISIBLE);
			FlowLayout fl_diary_tags = (FlowLayout) findViewById(R.id.fl_diary_tags);
			// Old tag views are removed before the new adapter is set, so repeated calls start
			// from an empty layout.
			fl_diary_tags.removeAllViews();
			fl_diary_tags.setVerticalSpacing(10);
			fl_diary_tags.setHorizontalSpacing(10);
			fl_diary_tags.setAdapter(new ZoneTagsAdapter(share_source.zones, mContext));
			fl_diary_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
				@Override
				public void onItemClick(ViewGroup parent, View view, int position, Object item) {
					ZoneType tag = share_source.zones.get(position);
					Bundle mBundle = new Bundle();
					mBundle.putString("info", tag.filter_q);
					mBundle.putString("name", tag.name);
					// The zone's filter_q goes to the zone screen as "info", and its name goes as
					// "name".
					mActivity.startActivity(
							new Intent(mActivity, ZoneDetailActivity.class).putExtras(mBundle));
				}
			});
		}

		if (TextUtils.isEmpty(share_source.doctor_name)) {
			findViewById(R.id.ll_doctor_name).setVisibility(GONE);
		} else {
			findViewById(R.id.ll_doctor_name).setVisibility(VISIBLE);
			TextView tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
			tv_doctor_name.setText(share_source.doctor_name);
			// The doctor name is orange and tappable only when a doctor id exists; otherwise it
			// keeps the secondary text colour and has no listener.
			if (!TextUtils.isEmpty(share_source.doctor_id)) {
				tv_doctor_name.setTextColor(getResources().getColor(R.color.tab_orange_text));
				findViewById(R.id.ll_doctor_name).setOnClickListener(this);
			} else {
				tv_doctor_name.setTextColor(getResources().getColor(R.color.secondary_text_color));
			}
		}

		if (TextUtils.isEmpty(share_source.hospital_name)) {
			findViewById(R.id.ll_hospital_name).setVisibility(GONE);
		} else {
			findViewById(R.id.ll_hospital_name).setVisibility(VISIBLE);
			TextView tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
			tv_hospital_name.setText(share_source.hospital_name);
		}

		// A rating of 0 means no rating, which matches the emptiness test, so the rating bar is
		// hidden.
		if (share_source.rating == 0) {
			findViewById(R.id.ll_rating).setVisibility(GONE);
		} else {
			findViewById(R.id.ll_rating).setVisibility(VISIBLE);
			RatingBar rb_rating = (RatingBar) findViewById(R.id.rb_rating);
			rb_rating.setRating(share_source.rating);
		}

		// Both the name and the id are needed, as in the emptiness test, because a tap opens the
		// welfare screen by service id.
		if (!TextUtils.isEmpty(share_source.service_name)
				&& !TextUtils.isEmpty(share_source.service_id)) {
			findViewById(R.id.ll_service_name).setVisibility(VISIBLE);
			TextView tv_service_name = (TextView) findViewById(R.id.tv_service_name);
			tv_service_name.setText(share_source.service_name);
			findViewById(R.id.ll_service_name).setOnClickListener(this);
			tv_service_name.setTextColor(getResources().getColor(R.color.tab_orange_text));
		} else {
			findViewById(R.id.ll_service_name).setVisibility(GONE);
		}
		if (TextUtils.isEmpty(share_source.service_price)) {
			findViewById(R.id.ll_service_price).setVisibility(GONE);
		} else {
			findViewById(R.id.ll_service_price).setVisibility(VISIBLE);
			TextView tv_service_price = (TextView) findViewById(R.id.tv_service_price);
			tv_service_price.setText(share_source.service_price);
		}
		if (TextUtils.isEmpty(share_source.operation_time)) {
			findViewById(R.id.ll_operation_time).setVisibility(GONE);
		} else {
			findViewById(R.id.ll_operation_time).setVisibility(VISIBLE);
			TextView tv_operation_time = (TextView) findViewById(R.id.tv_operation_time);
			tv_operation_time.setText(share_source.operation_time);
		}

		if (share_source.wiki == null || share_source.wiki.size() == 0) {
			findViewById(R.id.ll_tags).setVisibility(GONE);
		} else {
			findViewById(R.id.ll_tags).setVisibility(VISIBLE);
			// Only vertical spacing is set here, so horizontal spacing stays at the FlowLayout
			// default.
			FlowLayout wiki_tags = (FlowLayout) findViewById(R.id.fl_tags_tag);
			wiki_tags.setVerticalSpacing(10);
			wiki_tags.setAdapter(new WikiTagsAdapter(share_source.wiki, mContext));
			wiki_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
				@Override
				public void onItemClick(ViewGroup parent, View view, int position, Object item) {
					Wiki tag = share_source.wiki.get(position);
					Bundle mBundle = new Bundle();
					mBundle.putString("wiki_name", tag.wiki_name);
					mBundle.putString("wiki_url", tag.wiki_url);
					mContext.startActivity(
							new Intent(mContext, WikiDetailActivity.class).putExtras(mBundle));
				}
			});
		}
	}

	/**
	 * 建立广告视图
	 */
	private void initAdView() {
		// With no ad the strip is hidden. Otherwise the strip is tappable and shows the ad title.
		if (mDetailBean.ad == null) {
			findViewById(R.id.ad_view).setVisibility(GONE);
		} else {
			findViewById(R.id.ad_view).setOnClickListener(this);
			findViewById(R.id.ad_view).setVisibility(VISIBLE);
			((TextView) findViewById(R.id.tv_ad)).setText(mDetailBean.ad.title);
		}
	}

	/**
	 * Handles the four ids whose listener is this view, and ignores taps while no bean is set. The
	 * doctor and service rows get this listener only when their ids are non-empty, so those
	 * branches do not check the ids again.
	 */
	@Override
	public void onClick(View v) {
		if (mDetailBean != null) {
			switch (v.getId()) {
				case R.id.ll_interval:
					if (!TextUtils.isEmpty(mDetailBean.doctor_id)) {
						mActivity.startActivity(
								new Intent(mActivity, ExpertDetailActivity.class)
										.putExtra("info", mDetailBean.doctor_id));
					}
					break;
				case R.id.ad_view:
					// Guards against the bean changing through setDetailBean after the strip was
					// made tappable.
					if (mDetailBean.ad != null)
						JumpHelper.jump(mContext, mDetailBean.ad.jump_type,
								mDetailBean.ad.jump_value);
					break;
				case R.id.ll_doctor_name:
					mActivity.startActivity(
							new Intent(mActivity, ExpertDetailActivity.class)
									.putExtra("info",
											mDetailBean.share_source.doctor_id));
					break;
				case R.id.ll_service_name:
					mActivity.startActivity(
							new Intent(mActivity, WelfareDetailActivity.class)
									.putExtra("service_id",
											mDetailBean.share_source.service_id));
					break;
			}
		}
	}

}
