/*
 * Lists RecentDiary items, each row showing a cover image, a title, a topic count and a checkbox
 * for selection. BaseListAdapter calls onCreateViewHolder to inflate a row into a
 * SelectDiaryViewHolder. It then calls onBindViewHolder to copy one item's values into that
 * holder's views.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.RecentDiary;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ImageOptions;

public class SelectDiaryAdapter extends BaseListAdapter<RecentDiary> {

    public SelectDiaryAdapter(@NonNull Context context, @NonNull List<RecentDiary> dataList) {
        super(context, dataList);
    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateViewHolder(int position, int itemType, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // parent without adding the row to it.
        return new SelectDiaryViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_topic_select_diary, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseListAdapter.ViewHolder holder, int position, @NonNull RecentDiary item, int itemType) {
        SelectDiaryViewHolder viewHolder = (SelectDiaryViewHolder) holder;

        if (!TextUtils.isEmpty(item.image) && (item.image.startsWith("http://") || item.image.startsWith("https://"))) {
            ImageLoader.getInstance().displayImage(item.image, viewHolder.iv_image, ImageOptions.defaultOptions);
        } else {
            viewHolder.iv_image.setImageResource(R.drawable.layer_topic_select_diary_img_default);
        }
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null to setText.
        viewHolder.tv_name.setText("" + item.title);
        // The topic count is formatted into the placeholder of the string resource.
        viewHolder.tvTopicNum.setText(context.getString(R.string.topic_create_diary_topic_amount, item.topics_num));
        // The checkbox mirrors item.is_selected on every bind, so the selection state lives in the
        // data item, not in the view.
        viewHolder.cb_selected.setChecked(item.is_selected);
    }

    public class SelectDiaryViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.selectDiary_iv_image)
        public ImageView iv_image;
        @Bind(R.id.selectDiary_tv_name)
        public TextView tv_name;
        @Bind(R.id.selectDiary_tv_topic_num)
        public TextView tvTopicNum;
        @Bind(R.id.selectDiary_cb_selected)
        public CheckBox cb_selected;

        public SelectDiaryViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
