/*
 * Shows selected comments in a list-view adapter as a nickname followed by a full-width colon,
 * then the comment text. createViewHolder inflates a row, and bindViewHolder passes the item to
 * bindComment. bindComment also makes the name open the commenter's home page, but only when the
 * saved user uid is not 0.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.SelectedComment;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.PreferenceHelper;
import unnamed.PrefKeys;

public class SelectedCommentsAdapter extends BaseListAdapter<SelectedComment> {

    @Override
    protected BaseListAdapter.ListViewHolder createViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // The convertView argument is not used here; each call inflates a new row with no parent.
        return new SelectedCommentsViewHolder(View.inflate(context, R.layout.listitem_selected_comment, null));
    }

    @Override
    protected void bindViewHolder(BaseListAdapter.ListViewHolder holder, final int position, final SelectedComment item, int viewType) {
        SelectedCommentsViewHolder viewHolder = (SelectedCommentsViewHolder) holder;
        bindComment(item, viewHolder);
    }

    private void bindComment(final SelectedComment item, final SelectedCommentsViewHolder viewHolder) {
        // The full-width colon separates the name from the content shown beside it.
        viewHolder.tv_name.setText(item.nickname + "：");
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_uid defaults to "0" when nothing is saved, so the click does nothing then;
                // a stored non-numeric value makes parseInt throw.
                if (Integer.parseInt(PreferenceHelper.getInstance(PrefKeys.USER_PREFS).getString("user_uid", "0")) != 0) {
                    Intent intent = new Intent(context, OtherHomePageActivity.class);
                    // The commenter's uid is sent as a string extra named "uid".
                    intent.putExtra("uid", String.valueOf(item.uid));
                    startActivity(intent, viewHolder.tv_name);
                }
            }
        });
        // Concatenating with "" turns a null content into the text "null" rather than failing.
        viewHolder.tv_content.setText(item.content + "");
    }

    public SelectedCommentsAdapter(Context context, List<SelectedComment> comments) {
        super(context, comments);
    }

    public class SelectedCommentsViewHolder extends BaseListAdapter.ListViewHolder {
        @Bind(R.id.selectedCommentItem_tv_name)
        public TextView tv_name;
        @Bind(R.id.selectedCommentItem_tv_content)
        public TextView tv_content;

        public SelectedCommentsViewHolder(View view) {
            super(view);
        }

        /**
         * The row's item view is the view handed back to the list for reuse.
         */
        @Override
        public View getConvertView() {
            return itemView;
        }
    }
}
