/*
 * Turns a list of Wiki entries into child rows that show each entry's name, and puts an expand
 * button in the ninth slot of a list longer than nine while it is collapsed. The base adapter
 * creates holders through onCreateViewHolder and fills them through onBindViewHolder, which hands
 * each row to bindItem. The expanded flag is state shared across every bind and decides whether
 * the ninth slot shows the button or a name.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.Wiki;

import java.util.List;

import unnamed.BaseListAdapter;

public class WikiChildAdapter extends BaseListAdapter<Wiki> {
    /**
     * False unless the three-argument constructor passes true; an expand-button click sets it to
     * true, and later binds read it.
     */
    private boolean expanded;

    public WikiChildAdapter(@NonNull Context context, @NonNull List<Wiki> list) {
        super(context, list);
    }

    public WikiChildAdapter(@NonNull Context context, @NonNull List<Wiki> list ,boolean expanded) {
        super(context, list);
        this.expanded = expanded;
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int viewType, int position, View convertView, ViewGroup parent) {
        return new WikiChildViewHolder(View.inflate(context, R.layout.item_wiki_child, null));
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, int position, Wiki wiki, int viewType) {
        bindItem(position, wiki, (WikiChildViewHolder) holder);
    }

    /**
     * Example: with 12 items and expanded false, position 8 shows the expand button and gets no
     * name, while positions 0–7 and 9–11 hide the button and show their names; with 9 items or
     * fewer, no position shows the button.
     */
    private void bindItem(int position, Wiki wiki, WikiChildViewHolder holder) {
        // 超过9个且未展开时，第9个位置显示展开按钮
        if (dataList.size() > 9 && position == 8 && !expanded) {
            holder.v_expand.setVisibility(View.VISIBLE);
            holder.v_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = true;
                }
            });
        } else {
            holder.v_expand.setVisibility(View.GONE);
            // A null or empty name skips setText, so the text view keeps whatever text it already
            // had.
            if (!TextUtils.isEmpty(wiki.wiki_name)) {
                holder.tv_childName.setText(wiki.wiki_name);
            }
        }
    }

    public class WikiChildViewHolder extends BaseViewHolder {
        @Bind(R.id.WikiChild_tv_childName)public TextView tv_childName;
        @Bind(R.id.WikiChild_iv_expand)public View v_expand;

        public WikiChildViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
