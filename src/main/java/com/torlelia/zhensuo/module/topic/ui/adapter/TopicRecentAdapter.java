/*
 * Shows TopicRecent items as rows with a coloured label, an image and a title. onCreateViewHolder
 * inflates a row into a TopicRecentViewHolder. onBindViewHolder chooses the label colour and the
 * image options from the item's type, then sets the title.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicRecent;

import unnamed.BaseListAdapter;

public class TopicRecentAdapter extends BaseListAdapter<TopicRecent> {

	/**
	 * Display options used for type 0 items; welfareImageOptions is the counterpart for type 1.
	 */
	private DisplayImageOptions topicImageOptions;
	private DisplayImageOptions welfareImageOptions;

	protected TopicRecentAdapter() {
		super(null, null);
	}

	@Override
	protected BaseListAdapter.ViewHolder onCreateViewHolder(int position, int itemType, View convertView, ViewGroup parent) {
		// With a null root, the row's own layout_width and layout_height attributes are not
		// applied as layout params.
		return new TopicRecentViewHolder(View.inflate(context, R.layout.listitem_topic_recent, null));
	}

	@Override
	protected void onBindViewHolder(BaseListAdapter.ViewHolder holder, int position, TopicRecent item, int itemType) {

		TopicRecentViewHolder viewHolder = (TopicRecentViewHolder) holder;

		// Type 0 uses the topic label colour and topicImageOptions, and type 1 uses the welfare
		// colour and options. Any other type leaves the label and image as the view last had them,
		// and only the title is updated.
		switch (item.type) {
			case 0:
				viewHolder.label.setBackgroundResource(R.color.topic_create_recent_item_label_topic);
				ImageLoader.getInstance().displayImage(item.image, viewHolder.iv_image, topicImageOptions);

				break;

			case 1:
				viewHolder.label.setBackgroundResource(R.color.topic_create_recent_item_label_welfare);
				ImageLoader.getInstance().displayImage(item.image, viewHolder.iv_image, welfareImageOptions);
				break;
		}

		viewHolder.tv_title.setText(item.title);
	}

	public class TopicRecentViewHolder extends BaseListAdapter.ViewHolder {

		@Bind(R.id.topicRecentItem_label)
		public View label;
		@Bind(R.id.topicRecentItem_iv_image)
		public ImageView iv_image;
		@Bind(R.id.topicRecentItem_tv_title)
		public TextView tv_title;

		public TopicRecentViewHolder(View view) {
			super(view);
		}

		@Override
		public View getView() {
			return itemView;
		}
	}
}
