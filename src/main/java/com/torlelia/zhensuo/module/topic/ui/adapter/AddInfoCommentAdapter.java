/*
 * Shows AddInfoComment items as selectable grid cells. createViewHolder inflates the cell layout,
 * and bindViewHolder casts the holder and passes it to bindComment. bindComment colours the cell
 * from the item's select flag and the style fixed at construction.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.AddInfoComment;

import java.util.List;

import unnamed.BaseListAdapter;

/**
 *  信息补充评价Adapter
 */
public class AddInfoCommentAdapter extends BaseListAdapter<AddInfoComment> {
    /**
     * style is set once in the constructor, and only the values 0 and 1 get their own look.
     */
    private int style;
    /**
     * This constructor passes a null context and a null list to the base class and leaves style at
     * 0.
     */
    protected AddInfoCommentAdapter() {
        super(null, null);
    }

    /** style 0: the good comments' look, 1: the bad ones'. */
    public AddInfoCommentAdapter(Context context, List<AddInfoComment> comments, int style) {
        super(context, comments);
        this.style = style;
    }


    @Override
    protected ViewHolder createViewHolder(int position, int height, View convertView, ViewGroup parent) {
        return new AddInfoCommentViewHolder(View.inflate(context, R.layout.griditem_add_info_comment, null));
    }

    @Override
    protected void bindViewHolder(ViewHolder vh, int type, AddInfoComment item, int position) {
        AddInfoComment comment = item;
        AddInfoCommentViewHolder holder = (AddInfoCommentViewHolder) vh;
        bindComment(comment, holder);
    }

    private void bindComment(AddInfoComment comment, AddInfoCommentViewHolder holder) {
        // Appending "" shows the text "null" instead of throwing when name is null.
        holder.tv_content.setText(comment.name + "");
        // Only select == 1 counts as selected, and any other value gets the normal look.
        if (comment.select == 1) {
            // White is the default. For a style other than 0 or 1 the text stays white and no
            // background is set in this branch.
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
            // 0：好评样式，1：差评样式
            switch (style) {
                case 0:
                    holder.rl_root.setBackgroundResource(R.drawable.bg_add_info_comment_good);
                    holder.tv_content.setTextColor(context.getResources().getColor(R.color.topic_create_tag_text_color));
                    break;
                case 1:
                    holder.rl_root.setBackgroundResource(R.drawable.bg_add_info_comment_bad);
                    holder.tv_content.setTextColor(context.getResources().getColor(R.color.topic_create_add_info_bad_comment_bg));
                    break;
            }

        } else {
            // Unselected cells set both text colour and background, whatever the style.
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.c_BBBBBB));
            holder.rl_root.setBackgroundResource(R.drawable.bg_add_info_comment_normal);
        }
    }


    /**
     * The generated ViewBinder fills these fields, and getView returns the inflated cell root.
     */
    public class AddInfoCommentViewHolder extends ViewHolder {
        @Bind(R.id.addInfoComment_rl_root)
        public RelativeLayout rl_root;

        @Bind(R.id.addInfoComment_tv_content)
        public TextView tv_content;


        public AddInfoCommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
