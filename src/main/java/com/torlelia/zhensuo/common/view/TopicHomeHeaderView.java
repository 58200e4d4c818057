/*
 * Builds the topic home header. It inflates its layout into itself and keeps references to the
 * banner, four channel labels, a write label and a fixed-height list. Each label passes its taps
 * to a listener the host sets later: the channel labels call OnClickChannelListener and the write
 * label calls OnClickDiaryGuideListener. The listeners are read at tap time, so a tap before one
 * is set does nothing. Through setters the host supplies the banner adapter, the special-topic
 * list and its item handler, and the diary guide data.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.IndexAlert;

import unnamed.PreferenceHelper;
import unnamed.SlideAdapter;

public class TopicHomeHeaderView extends RelativeLayout {
	private BannerView slideView;
	private HeightFixedListView hflv_topicSpecial;
	OnClickChannelListener onClickChannelListener;
	OnClickDiaryGuideListener onClickDiaryGuideListener;
	private TextView tv_diary;
	private TextView tv_zone;
	private TextView tv_doctor;
	private TextView tv_project;
	private TextView tv_write;

	public TopicHomeHeaderView(Context context) {
		super(context);
		this.initContext(context);
	}

	/**
	 * Used when the header is declared in an XML layout; it inflates the header just as the
	 * one-argument constructor does.
	 */
	public TopicHomeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initContext(context);
	}

	/**
	 * Inflating with this view as root attaches the layout's children directly, so the lookups
	 * must come after it. The zone label text depends on the stored "isDoctor" flag, which is read
	 * once during construction.
	 */
	private void initContext(Context context) {
		View.inflate(context, R.layout.topic_home_head_view, this);
		slideView = (BannerView) findViewById(R.id.mFlipperView);
		tv_diary = (TextView) findViewById(R.id.tv_diary);
		tv_zone = (TextView) findViewById(R.id.tv_zone);
		tv_doctor = (TextView) findViewById(R.id.tv_doctor);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_write = (TextView) findViewById(R.id.tv_write);
		hflv_topicSpecial = (HeightFixedListView) findViewById(R.id.hflv_topic_special);
		if (PreferenceHelper.getInstance(context).getBoolean("isDoctor", false)) {
			tv_zone.setText(R.string.zone_doctor);
		} else {
			tv_zone.setText(R.string.zone);
		}
		addListener();
	}

	/**
	 * A label gets a listener only if the layout contains it. Each listener forwards to whichever
	 * callback is set at that moment.
	 */
	private void addListener() {
		if (tv_diary != null) {
			tv_diary.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickChannelListener != null) {
						onClickChannelListener.onClickDiary();
					}
				}
			});
		}
		if (tv_zone != null) {
			tv_zone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickChannelListener != null) {
						onClickChannelListener.onClickZone();
					}
				}
			});
		}
		if (tv_doctor != null) {
			tv_doctor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickChannelListener != null) {
						onClickChannelListener.onClickDoctor();
					}
				}
			});
		}
		if (tv_project != null) {
			tv_project.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickChannelListener != null) {
						onClickChannelListener.onClickProject();
					}
				}
			});
		}
		if (tv_write != null) {
			tv_write.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickDiaryGuideListener != null) {
						onClickDiaryGuideListener.onClickWrite();
					}
				}
			});
		}
	}

	public void setSlideAdapter(SlideAdapter adapter) {
		slideView.mViewPager.setAdapter(adapter);
	}

	/**
	 * A null adapter hides the list instead of clearing it, and a later non-null adapter shows it
	 * again.
	 */
	public void setTopicSpecialAdapter(ListAdapter adapter) {
		if (adapter == null) {
			hflv_topicSpecial.setVisibility(GONE);
		} else {
			hflv_topicSpecial.setAdapter(adapter);
			hflv_topicSpecial.setVisibility(VISIBLE);
		}
	}

	public void setTopicSpecialOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		hflv_topicSpecial.setOnItemClickListener(onItemClickListener);
	}

	public void setOnClickChannelListener(OnClickChannelListener onClickChannelListener) {
		this.onClickChannelListener = onClickChannelListener;
	}

	public void setOnClickDiaryGuideListener(OnClickDiaryGuideListener onClickDiaryGuideListener) {
		this.onClickDiaryGuideListener = onClickDiaryGuideListener;
	}

	/**
	 * A null alert hides the guide. Otherwise the interval and content are turned into text by
	 * string concatenation and the guide is shown.
	 */
	public void setDiaryGuide(IndexAlert indexAlert) {
		if (indexAlert != null) {
			((TextView) findViewById(R.id.tv_day_count)).setText("" + indexAlert.interval);
			((TextView) findViewById(R.id.tv_message)).setText("" + indexAlert.content);
			findViewById(R.id.ll_guide).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.ll_guide).setVisibility(GONE);
		}
	}

	/**
	 * Callbacks for the four channel labels, one method for each.
	 */
	public interface OnClickChannelListener {
		void onClickDiary();

		void onClickZone();

		void onClickDoctor();

		void onClickProject();
	}

	public interface OnClickDiaryGuideListener {
		void onClickWrite();
	}
}
