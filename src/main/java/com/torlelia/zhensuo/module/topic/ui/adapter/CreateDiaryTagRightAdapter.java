/*
 * Shows each sub-category as a header row followed by a wrapping layout of its sub-tag chips.
 * onBindViewHolder decides from tag_id whether the header itself can be picked. It then styles the
 * header, divider and chip area and rebuilds the chips from the item's subtags. Clicks on chips
 * and on a selectable header are copied into new CommonTag objects and passed to
 * itemClickListener, with a boolean telling a header from a chip. topLevelExpandable changes only
 * how position 0 is drawn.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;

public class CreateDiaryTagRightAdapter extends BaseRecyclerAdapter<OperationSubType> {
    /**
     * When true, row 0 with no subtags loses its divider and, for a non-selectable unselected
     * header, its chip area.
     */
    public boolean topLevelExpandable = false;

    /**
     * Called on every click with no null check, so it must be set before any chip or header is
     * tapped.
     */
    public OnOperationItemClickListener itemClickListener;

    public CreateDiaryTagRightAdapter(@NonNull Context context, @NonNull List<OperationSubType> beans, OnOperationItemClickListener onOperationItemClickListener) {
        super(context, beans);
        this.itemClickListener = onOperationItemClickListener;
    }

    /**
     * Builds a new chip view on each call; selection shows through the view's selected state plus
     * white or normal text color. The click handler passes the same tag object given here, with
     * isHeadTag false.
     */
    public final CheckedTextView createTagView(final CommonTag tag) {
        final CheckedTextView newTagView;
        newTagView = (CheckedTextView) View.inflate(mContext,
                R.layout.listitem_create_diary_selected_items_right, null);

        newTagView.setText(tag.name);


        if (tag.isSelected) {
            newTagView.setSelected(true);
            newTagView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            newTagView.setSelected(false);
            newTagView.setTextColor(mContext.getResources().getColor(R.color.f_content));
        }

        newTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onOperationItemClick(tag, false);
            }
        });
        return newTagView;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, final OperationSubType item, int viewType) {
        final CommonSelectTagRightViewHolder rightViewHolder = (CommonSelectTagRightViewHolder) holder;
        // Spacing is reapplied on every bind: 12dp between chips and 20dp between lines.
        rightViewHolder.fl_content.setHorizontalSpacing(DensityUtils.dip2px(12.0F));
        rightViewHolder.fl_content.setVerticalSpacing(DensityUtils.dip2px(20.0F));
        //显示该子分类是否可选
        final boolean notSelectable;
        // A header is selectable only when tag_id is a non-negative integer string. A null or
        // empty id, or a negative one such as "-1", makes it not selectable, and a non-numeric id
        // makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(item.tag_id) || Integer.parseInt(item.tag_id) < 0) {
            notSelectable = true;
        } else {
            notSelectable = false;
        }

        // Set to visible first, so a recycled row that hid its chips shows them again unless a
        // branch below hides them.
        rightViewHolder.fl_content.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(item.name)) {
            rightViewHolder.rl_header.setVisibility(View.GONE);
        } else {
            rightViewHolder.rl_header.setVisibility(View.VISIBLE);
            rightViewHolder.tv_header.setText(item.name);
            // A selected header only takes the accent color; the arrow and chip-area rules below
            // apply to unselected headers.
            if (item.isSelected) {
                rightViewHolder.tv_header.setTextColor(mContext.getResources().getColor(R.color.c_4ABAB4));
            } else {
                rightViewHolder.tv_header.setTextColor(mContext.getResources().getColor(R.color.f_content));
                // A selectable, unselected header shows the arrow icon.
                if (!notSelectable) {
                    rightViewHolder.iv_header.setVisibility(View.VISIBLE);
                    rightViewHolder.iv_header.setImageResource(R.drawable.icon_to_operation_circle_arrow);
                } else {
                    rightViewHolder.iv_header.setVisibility(View.GONE);
                    // For a non-selectable header in row 0 with topLevelExpandable on, an empty or
                    // null subtags list hides the chip area entirely.
                    if (CreateDiaryTagRightAdapter.this.topLevelExpandable && position == 0) {
                        if (item.subtags == null || item.subtags.size() == 0) {
                            rightViewHolder.fl_content.setVisibility(View.GONE);
                        } else {
                            rightViewHolder.fl_content.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rightViewHolder.fl_content.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        //首项无子标签时不显示分割线，最后一项也不显示
        if (topLevelExpandable && position == 0) {
            // Example with topLevelExpandable on and 3 items: row 0 without subtags has no
            // divider, row 1 has one, and row 2, the last row, has none.
            if (item.subtags == null || item.subtags.size() == 0) {
                rightViewHolder.bottom_divider.setVisibility(View.GONE);
            } else {
                rightViewHolder.bottom_divider.setVisibility(position == mBeans.size() - 1 ? View.GONE : View.VISIBLE);
            }
        } else
            rightViewHolder.bottom_divider.setVisibility(position == mBeans.size() - 1 ? View.GONE : View.VISIBLE);

        // Chips are cleared and rebuilt on every bind, so a recycled row never shows another
        // item's tags.
        rightViewHolder.fl_content.removeAllViews();
        if (item.subtags != null && item.subtags.size() > 0) {
            for (int i = 0; i < item.subtags.size(); i++) {
                // Each chip gets a new CommonTag holding copies of the sub-tag's fields, so the
                // listener receives a new object rather than the list entry.
                CommonTag tag = new CommonTag();
                tag.isSelected = item.subtags.get(i).isSelected;
                tag.tag_id = item.subtags.get(i).tag_id;
                tag.name = item.subtags.get(i).name;
                tag.is_new_tag = item.subtags.get(i).is_new_tag;

                CheckedTextView chechkedTextView = createTagView(tag);
                rightViewHolder.fl_content.addView(chechkedTextView);
            }
        }

        rightViewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notSelectable is captured at bind time, so taps on headers without a usable
                // tag_id are ignored.
                if (notSelectable) {
                    return;
                }
                CommonTag tag = new CommonTag();
                tag.name = item.name;
                tag.tag_id = item.tag_id;
                tag.isSelected = item.isSelected;
                tag.is_new_tag = item.is_new_tag;

                // The header copy carries the sub-category's own name, id, selection and
                // is_new_tag, sent with isHeadTag true.
                itemClickListener.onOperationItemClick(tag, true);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int position, View parent, ViewGroup container) {
        return new CommonSelectTagRightViewHolder(View.inflate(mContext, R.layout.listitem_topic_operation_items_right, null));
    }

    public void setTopLevelExpandable(boolean topLevelExpandable) {
        this.topLevelExpandable = topLevelExpandable;
    }

    /**
     * Swaps the list reference only; rows change on screen once a notify call or rebind happens.
     */
    public void setItems(List<OperationSubType> items) {
        this.mBeans = items;
    }


    public class CommonSelectTagRightViewHolder extends BaseViewHolder {

        @BindView(10959)
        public TextView tv_header;

        @BindView(7864)
        public ImageView iv_header;

        @BindView(7394)
        public FlowLayout fl_content;

        @BindView(6199)
        public View bottom_divider;

        @BindView(9464)
        public RelativeLayout rl_header;

        public CommonSelectTagRightViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Receives both chip and header clicks; isHeadTag is true only for header taps.
     */
    public interface OnOperationItemClickListener {
        public void onOperationItemClick(CommonTag commonTag, boolean isHeadTag);
    }
}
