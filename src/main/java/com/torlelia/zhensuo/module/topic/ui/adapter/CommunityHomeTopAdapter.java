/*
 * Lists top items as rows showing only a title, inflated from item_community_home_header_top.
 * createViewHolder builds a CommunityHomeTopViewHolder, which attaches its click listener at
 * construction, and bindViewHolder only sets the text. Clicks therefore go through a listener that
 * holds both the holder and this adapter.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopupItem;

import java.util.List;

import unnamed.TopItemClickListener;
import unnamed.BaseListAdapter;

public class CommunityHomeTopAdapter extends BaseListAdapter<TopupItem> {

    public CommunityHomeTopAdapter(@NonNull Context context, @NonNull List<TopupItem> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createViewHolder(int i, int itemViewType, View convertView, ViewGroup parent) {
        return new CommunityHomeTopViewHolder(View.inflate(context, R.layout.item_community_home_header_top, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder baseViewHolder, int position, TopupItem item, int viewType) {
        CommunityHomeTopViewHolder viewHolder = (CommunityHomeTopViewHolder) baseViewHolder;
        // Adding "" converts the title to text; a null title is shown as "null".
        viewHolder.tv_title.setText(item.title + "");
    }

    public class CommunityHomeTopViewHolder extends BaseViewHolder {
        @Bind(R.id.topItem_tv_title)
        public TextView tv_title;

        public CommunityHomeTopViewHolder(View v) {
            super(v);
            // Attached once per holder rather than on every bind, so a recycled row keeps the same
            // listener. It is given both the holder and the enclosing adapter. It reads itemView,
            // so that field must already be set when super returns.
            itemView.setOnClickListener(new TopItemClickListener(this, CommunityHomeTopAdapter.this));
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }
}
