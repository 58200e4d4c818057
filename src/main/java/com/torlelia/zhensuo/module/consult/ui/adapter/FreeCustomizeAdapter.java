/*
 * Shows a list of customization projects. Each row has a required marker, a title and a flow of
 * chips built in code from the project's items. onBindItem rebuilds the chips on every bind and
 * picks their style from the project's type: 0 gives single-choice chips, 1 gives tag chips whose
 * taps go to the registered listener by position, and 2 gives multi-choice chips. Choice chips
 * write their state back into the items' isSelected flags and then call notifyDataSetChanged, so
 * the item objects hold the selection between binds, not the views.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.consult.bean.FreeCustomizeItems;
import com.torlelia.zhensuo.module.consult.bean.FreeCustomizeProjects;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class FreeCustomizeAdapter extends BaseRecyclerAdapter<FreeCustomizeProjects> {
    /**
     * Receives taps on tag chips. The click handler calls it directly, so set it through
     * setListener before type-1 rows can be tapped.
     */
    public OnActionClickListener listener;

    public FreeCustomizeAdapter(@NonNull Context context, List<FreeCustomizeProjects> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int viewType, int layoutResId, View view, ViewGroup parent) {
        // The row is inflated with no parent, so layout attributes on the layout's root element
        // are not applied.
        return new FreeCustomizeViewHolder(View.inflate(context, R.layout.listitem_free_customize, null));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, FreeCustomizeProjects freeCustomizeProjects, int layoutResId) {
        FreeCustomizeViewHolder viewHolder = (FreeCustomizeViewHolder) holder;
        // Spacing is set on every bind: 15dp between chips in both directions, converted to pixels
        // for the current screen.
        viewHolder.fl_items.setHorizontalSpacing(DensityUtils.dip2px(15.0f));
        viewHolder.fl_items.setVerticalSpacing(DensityUtils.dip2px(15.0f));
        if (freeCustomizeProjects.necessary) {
            viewHolder.tv_necessaryIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_necessaryIcon.setVisibility(View.GONE);
        }
        viewHolder.tv_title.setText(freeCustomizeProjects.title);
        // A recycled holder still carries the previous project's chips, so they are removed first.
        // A type other than 0, 1 or 2 leaves the flow empty.
        viewHolder.fl_items.removeAllViews();
        // Single choice: createCheckView gets the whole item list so that a tap can clear the
        // other items.
        if (freeCustomizeProjects.type == 0) {
            if (freeCustomizeProjects.items != null && freeCustomizeProjects.items.size() > 0) {
                for (int i = 0; i < freeCustomizeProjects.items.size(); i++) {
                    CheckedTextView checkView = createCheckView(freeCustomizeProjects.items.get(i), freeCustomizeProjects.items, i);
                    viewHolder.fl_items.addView(checkView);
                }
            }
        } else if (freeCustomizeProjects.type == 1) {
            if (freeCustomizeProjects.items != null && freeCustomizeProjects.items.size() > 0) {
                for (int i = 0; i < freeCustomizeProjects.items.size(); i++) {
                    TextView view = createTagView(freeCustomizeProjects.items.get(i), i);
                    viewHolder.fl_items.addView(view);
                }
            }
        } else if (freeCustomizeProjects.type == 2) {
            if (freeCustomizeProjects.items != null && freeCustomizeProjects.items.size() > 0) {
                for (int i = 0; i < freeCustomizeProjects.items.size(); i++) {
                    CheckedTextView checkView = createSelectView(freeCustomizeProjects.items.get(i), freeCustomizeProjects.items, i);
                    viewHolder.fl_items.addView(checkView);
                }
            }
        }
    }

    /**
     * Builds one tag chip 25dp high, with 10dp side padding and a 10dp right margin. The chip at
     * position 0 gets the plain tag background and assist text colour. Every other chip is green
     * with white text and a delete icon at its right end. A tap on any chip only reports its
     * position to listener; any change to the items is left to the listener.
     */
    public final TextView createTagView(FreeCustomizeItems items, final int position) {
        TextView tagView = new TextView(context);
        tagView.setMinWidth(DensityUtils.dip2px(16.0f));
        tagView.setMinHeight(DensityUtils.dip2px(8.0f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(25.0f));
        layoutParams.setMargins(0, 0, DensityUtils.dip2px(10.0f), 0);
        tagView.setLayoutParams(layoutParams);
        tagView.setPadding(DensityUtils.dip2px(10.0f), 0, DensityUtils.dip2px(10.0f), 0);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);//设置是否单行显示
        tagView.setText(items.name);
        tagView.setTextSize(12);
        if (position == 0) {
            tagView.setBackgroundResource(R.drawable.bg_free_customize_create_tag);
            tagView.setTextColor(context.getResources().getColor(R.color.f_assist));
        } else {
            tagView.setBackgroundResource(R.drawable.gm_btn_round_corners_solid_green);
            tagView.setTextColor(context.getResources().getColor(R.color.white));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_free_consult_del_tag);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // first from its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tagView.setCompoundDrawables(null, null, drawable, null);
            tagView.setCompoundDrawablePadding(DensityUtils.dip2px(5.0f));
        }
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(position);
            }
        });
        return tagView;
    }

    /**
     * Builds a multi-choice chip from the shared item layout, with its selected state taken from
     * item.isSelected. A tap flips only this chip and its item, leaving the other items untouched.
     * It then requests a full rebind so the rows redraw from the items.
     */
    public final CheckedTextView createSelectView(FreeCustomizeItems item, final List<FreeCustomizeItems> list, int i) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(25.0f));
        CheckedTextView checkedView = (CheckedTextView) View.inflate(context, R.layout.free_customize_items, null);
        checkedView.setLayoutParams(layoutParams);
        checkedView.setBackgroundResource(R.drawable.bg_free_customize_select_tag);
        checkedView.setPadding(DensityUtils.dip2px(10.0f), 0, DensityUtils.dip2px(10.0f), 0);
        checkedView.setText(item.name);
        if (item.isSelected) {
            checkedView.setSelected(true);
        } else {
            checkedView.setSelected(false);
        }
        checkedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedView.setSelected(!checkedView.isSelected());
                item.isSelected = checkedView.isSelected();
                notifyDataSetChanged();
            }
        });
        return checkedView;
    }

    /**
     * Builds a single-choice chip. On tap it hides the keyboard, then walks list and clears
     * isSelected on each item. If it reaches posision and that item is already selected, the
     * handler returns there with nothing else changed. Otherwise every item ends up cleared, a
     * rebind is requested, and the tapped chip and its item are set selected. Example: with items
     * A, B and C and A selected, a tap on C clears A, B and C, then sets C, so only C stays
     * selected.
     */
    public final CheckedTextView createCheckView(FreeCustomizeItems item, final List<FreeCustomizeItems> list, final int posision) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(25.0f));
        CheckedTextView checkedView = (CheckedTextView) View.inflate(context, R.layout.free_customize_items, null);
        checkedView.setLayoutParams(layoutParams);
        checkedView.setBackgroundResource(R.drawable.bg_free_customize_select_tag);
        checkedView.setPadding(DensityUtils.dip2px(10.0f), 0, DensityUtils.dip2px(10.0f), 0);
        checkedView.setText(item.name);
        if (item.isSelected) {
            checkedView.setSelected(true);
        } else {
            checkedView.setSelected(false);
        }
        checkedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to Activity here, so the adapter must be built with an Activity
                // context if it shows type-0 rows.
                ScreenUtils.hideSoftInput((Activity) context);
                for (int i = 0; i < list.size(); i++) {
                    if (i == posision && list.get(i).isSelected) {
                        return;
                    } else {
                        list.get(i).isSelected = false;
                    }
                }
                notifyDataSetChanged();
                checkedView.setSelected(!checkedView.isSelected());
                item.isSelected = checkedView.isSelected();
            }
        });
        return checkedView;
    }


    public class FreeCustomizeViewHolder extends BaseViewHolder {

        @BindView(R.id.freeCustomizeItem_tv_necessary)
        public TextView tv_necessaryIcon;
        @BindView(R.id.freeCustomizeItem_tv_title)
        public TextView tv_title;
        @BindView(R.id.freeCustomizeItem_fl_items)
        public FlowLayout fl_items;

        public FreeCustomizeViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

    }

    /**
     * Callback for tag chips; position is the chip's index in the project's item list.
     */
    public interface OnActionClickListener {
        void onActionClick(int position);
    }

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }
}
