/*
 * List adapter for notices that inflates listitem_notice per row and fills it from a NoticeItem.
 * The title, time and content are written as strings, and the arrow icon appears only for notices
 * carrying a URL. The holder's four views are filled by the generated NoticeViewHolder binder from
 * the @Bind ids.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;

import java.util.List;

import unnamed.BaseListAdapter;

public class NoticeAdapter extends BaseListAdapter<NoticeItem> {

    public NoticeAdapter(@NonNull Context context, @NonNull List<NoticeItem> messageItems) {
        super(context, messageItems);
    }

    @Override
    protected ViewHolder onCreateViewHolder(int itemViewType, int itemLayoutRes, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.listitem_notice, null);
        return new NoticeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, NoticeItem noticeItem, int listItemPosition) {
        NoticeViewHolder mvh = (NoticeViewHolder) holder;

        // Each field is concatenated with "", so a null value displays as "null" and create_time
        // shows in its string form.
        mvh.tv_title.setText(noticeItem.title + "");

        mvh.tv_time.setText(noticeItem.create_time + "");

        mvh.tv_content.setText(noticeItem.content + "");

        // Both branches set visibility, so a holder bound again never keeps the previous notice's
        // arrow state. INVISIBLE keeps the arrow's space, so rows with and without a URL line up.
        if (TextUtils.isEmpty(noticeItem.url)) {
            mvh.iv_arrowRight.setVisibility(View.INVISIBLE);
        } else {
            mvh.iv_arrowRight.setVisibility(View.VISIBLE);
        }
    }

    public class NoticeViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.noticeItem_tv_title)
        public TextView tv_title;
        @Bind(R.id.noticeItem_tv_time)
        public TextView tv_time;
        @Bind(R.id.noticeItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.noticeItem_iv_arrow)
        public ImageView iv_arrowRight;

        public NoticeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
