/*
 * Shows user search results as list rows. For each row the base adapter gets a
 * UserResultViewHolder from onCreateViewHolder and then calls bindViewHolder. That method sets
 * divider visibility, portrait and level, nickname and city from the adapter's list. Any row tap
 * is reported only to the OnResultClickListener given at construction, and only when that listener
 * is not null.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.search.bean.UserResult;

import java.util.List;

import unnamed.BaseListAdapter;

public class UserResultAdapter extends BaseListAdapter<UserResult> {

    private OnResultClickListener clickListener;

    @Override
    protected BaseViewHolder onCreateViewHolder(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives the row layout params from parent
        // without adding it, and attaching is left to the caller.
        return new UserResultViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_search_result_user, parent, false));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, UserResult obj, int childPosition) {
        bindItem(position,obj, (UserResultViewHolder) holder);
    }

    private void bindItem(int position, UserResult obj, UserResultViewHolder holder) {
        if (position == data.size() - 1) {
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        UserResult bean = data.get(position);
        // The membership level is set on every bind, whether or not a portrait URL exists.
        holder.iv_portrait.setLevel(bean.membership_level);
        if (!TextUtils.isEmpty(bean.portrait)) {
            holder.iv_portrait.setPortrait(bean.portrait);
        } else {
            // An empty portrait URL shows a gray circle drawable instead.
            holder.iv_portrait.setImageResource(R.drawable.search_bg_gray_circle);
        }
        // Appending "" turns a null nickname into the text "null" rather than passing null to
        // setText.
        holder.tv_name.setText(bean.nickname + "");
        // City is hidden when location is empty; otherwise the text is set before the view is made
        // visible.
        if (TextUtils.isEmpty(bean.location)) {
            holder.tv_city.setVisibility(View.GONE);
        } else {
            holder.tv_city.setText(bean.location);
            holder.tv_city.setVisibility(View.VISIBLE);
        }
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onUserMoreClick();
                }
            }
        });
    }

    public UserResultAdapter(Context context, List<UserResult> list, OnResultClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    public class UserResultViewHolder extends BaseViewHolder{
        @Bind(R.id.searchResultUser_iv_portrait)
        public PortraitImageView iv_portrait;
        @Bind(R.id.searchResultUser_tv_name)
        public HighlightTextView tv_name;
        @Bind(R.id.searchResultUser_tv_city)
        public HighlightTextView tv_city;
        @Bind(R.id.searchResultItemDivider)
        public View itemDivider;

        public UserResultViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }

    public interface OnResultClickListener{
        void onUserMoreClick();
    }
}
