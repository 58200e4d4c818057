/*
 * Binds a list of CommonTag items into rows that show the tag name and a divider, with the divider
 * hidden on the last row, and passes row taps to the listener given at construction as the tapped
 * position. Rows are inflated in onCreateItemViewHolder as the inner ViewHolder, and onBindItem
 * casts the holder back to that type, so the two methods must stay paired.
 */
package com.selledex.live.streaming.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.live.R;
import com.selledex.live.bean.CommonTag;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 搜索标签提示列表适配器
 */
public class SearchTagsAdapter extends BaseRecyclerAdapter<CommonTag> {
    public OnItemClickedListener itemClickListener;

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    public SearchTagsAdapter(@NonNull Context context, @NonNull List<CommonTag> data, OnItemClickedListener listener) {
        super(context, data);
        itemClickListener = listener;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, final int position, final CommonTag tag, int viewType) {
        ViewHolder vh = (ViewHolder) holder;
        // Concatenating with an empty string means a null name shows as the text "null" rather
        // than failing.
        vh.nameText.setText("" + tag.name);
        // 最后一个隐藏分割线
        vh.splitView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind, so a recycled row always reports the position it
        // was last bound to.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may have been passed as null, so taps are ignored in that case.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int groupType, int childType, View convertView, ViewGroup parent) {
        // The convertView argument is replaced with a fresh inflation; attachToRoot is false
        // because the list adds the row to the parent itself.
        convertView = LayoutInflater.from(context).inflate(R.layout.live_listitem_tag_search_result, parent, false);
        return new ViewHolder(convertView);
    }

    public class ViewHolder extends BaseViewHolder {
        public View itemView;
        public TextView nameText;
        public View splitView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tagSearchResult_tv_name);
            splitView = itemView.findViewById(R.id.tagSearchResult_split);
        }

        @Override
        public View getItemView() {
            return rootView;
        }
    }

}
