/*
 * Adapts a list of personal diary items to card rows. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder hands each bean and holder to bindItem, which fills texts, cover images and
 * tags, sets visibilities and attaches click handlers. A tap either opens another screen through
 * the base adapter's startActivity, or logs a statistics event and passes the diary id to the
 * OnActionListener set by the host. The context given to the constructor is shared by inflation,
 * string formatting, intents and tag creation.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.PersonalMyDiaryItemBean;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.util.HashMap;

import unnamed.BaseCardAdapter;
import unnamed.ActivityLauncher;
import unnamed.DensityUtils;

/**
 * Row clicks do not go through onCardItemClick; they are handled by listeners that bindItem puts
 * on each row's own views.
 */
public class PersonalMyDiaryProvider extends BaseCardAdapter<PersonalMyDiaryItemBean, PersonalMyDiaryProvider.MyDiaryViewHolder> {

    /**
     * Used to inflate rows, read string, color and drawable resources, build tag views and create
     * the intents.
     */
    public Context context;

    /**
     * Receives modify and bind-order taps. It may stay null, in which case those taps only log
     * their statistics event.
     */
    public OnActionListener listener;

    /**
     * Replaces any earlier listener. The click handlers read this field at click time, so a change
     * also reaches rows that are already bound.
     */
    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the context; the listener stays null until setListener is called.
     */
    public PersonalMyDiaryProvider(@NonNull Context context) {
        super();
        this.context = context;
    }

    /**
     * Delegates entirely to bindItem; position is not used.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyDiaryViewHolder holder, @NonNull final PersonalMyDiaryItemBean bean, int position) {
        bindItem(bean, holder);
    }

    /**
     * Left empty; taps are handled by the listeners bindItem installs on the row root, the two
     * buttons and the tip rows.
     */
    @Override
    public void onCardItemClick(View v, PersonalMyDiaryItemBean bean, int position) {

    }

    @NonNull
    @Override
    public MyDiaryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the stored context and no parent, so the row is not attached here; the
        // inflater and parent arguments are not used.
        View itemView = View.inflate(context, R.layout.item_personal_my_diary, null);
        return new MyDiaryViewHolder(itemView);
    }

    public class MyDiaryViewHolder extends GMRecyclerAdapter.ViewHolder {

        @BindView(R.id.imagesItem_iv_image_right)
        public RoundedImageView iv_cover_right;
        @BindView(R.id.imagesItem_iv_image_left)
        public RoundedImageView iv_cover_left;
        @BindView(R.id.personal_my_diary_item_tv_title)
        public TextView tv_title;
        @BindView(R.id.personal_my_diary_item_tv_topic_num)
        public TextView tv_topic_num;
        @BindView(R.id.personal_my_diary_item_tv_view_num)
        public TextView tv_view_num;
        @BindView(R.id.personal_my_diary_item_fl_tag)
        public FlowLayout fl_tag;
        @BindView(R.id.personal_my_diary_item_tv_update)
        public TextView tv_update;
        @BindView(R.id.personal_my_diary_item_tv_modify)
        public TextView tv_modify;
        @BindView(R.id.personal_my_diary_item_tv_input_diary_info)
        public TextView tv_input_diary;
        @BindView(R.id.personal_my_diary_item_divider)
        public View divider;
        @BindView(R.id.personal_my_diary_item_tv_bind_order)
        public TextView tv_bind_oder;
        @BindView(R.id.personal_my_diary_item_ll_input_diary_info)
        public LinearLayout ll_input_diary;
        @BindView(R.id.personal_my_diary_item_ll_bind_order)
        public LinearLayout ll_bind_oder;
        @BindView(R.id.personal_my_diary_item_rl_root)
        public View itemRootView;

        public MyDiaryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills one row from bean and must run again on every rebind, since it replaces each click
     * listener with one that captures the new bean. bean.tags must not be null, because its size
     * is read without a check.
     */
    public final void bindItem(final PersonalMyDiaryItemBean bean, final MyDiaryViewHolder holder) {
        holder.tv_title.setText(bean.title);
        bindCoverImages(bean, holder);
        // Both counts are formatted with strings from resources. The view count text is set even
        // when the label is about to be hidden.
        holder.tv_topic_num.setText(String.format(context.getString(R.string.personal_my_diary_topic_num), bean.topics_num));
        holder.tv_view_num.setText(String.format(context.getString(R.string.personal_my_diary_view_num), bean.view_num));
        // A zero view count hides the label. For example, view_num 0 gives GONE, while 15 gives
        // VISIBLE.
        if (bean.view_num == 0) {
            holder.tv_view_num.setVisibility(View.GONE);
        } else {
            holder.tv_view_num.setVisibility(View.VISIBLE);
        }

        holder.tv_input_diary.setText(bean.additional_info);
        holder.tv_bind_oder.setText(bean.order_bind);
        // The tip rows follow three outcomes. With both texts empty, both rows and the divider are
        // hidden. With both present, both rows show, with the first and second backgrounds and the
        // divider between them. With only one present, that row alone shows, with the second
        // background and no divider. For example, additional_info "x" with an empty order_bind
        // shows only ll_input_diary. Every outcome sets all three visibilities, so a recycled row
        // keeps nothing from its earlier item.
        if (TextUtils.isEmpty(bean.additional_info) && TextUtils.isEmpty(bean.order_bind)) {
            holder.ll_input_diary.setVisibility(View.GONE);
            holder.ll_bind_oder.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(bean.additional_info) && !TextUtils.isEmpty(bean.order_bind)) {
            holder.ll_input_diary.setVisibility(View.VISIBLE);
            holder.ll_bind_oder.setVisibility(View.VISIBLE);
            holder.ll_input_diary.setBackgroundResource(R.drawable.bg_item_personal_my_diary_first);
            holder.ll_bind_oder.setBackgroundResource(R.drawable.bg_item_personal_my_diary_second);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(bean.additional_info)) {
                holder.ll_input_diary.setVisibility(View.VISIBLE);
                holder.ll_bind_oder.setVisibility(View.GONE);
                holder.ll_input_diary.setBackgroundResource(R.drawable.bg_item_personal_my_diary_second);
                holder.divider.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(bean.order_bind)) {
                holder.ll_input_diary.setVisibility(View.GONE);
                holder.ll_bind_oder.setVisibility(View.VISIBLE);
                holder.ll_bind_oder.setBackgroundResource(R.drawable.bg_item_personal_my_diary_second);
                holder.divider.setVisibility(View.GONE);
            }
        }

        // Tag views from an earlier item must be removed first, or a recycled row would keep
        // adding tags.
        holder.fl_tag.removeAllViews();

        // Adds one TextView per tag in list order; an empty list leaves the flow layout empty.
        for (int i = 0; i < bean.tags.size(); i++) {
            TextView tv_tag = createTagView(bean.tags.get(i).name);
            holder.fl_tag.addView(tv_tag);
        }

        // Opens the diary editor for this diary with is_modify_diary set to true, passing
        // tv_update along to the base adapter's startActivity.
        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CreateDiaryActivity.class)
                        .putExtra("diary_id", bean.id)
                        .putExtra("is_modify_diary", true), holder.tv_update);
            }
        });

        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the change-info event with the diary id and the page name read through
                // ActivityLauncher.getPageData from tv_modify, then asks the listener to modify.
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", bean.id);
                params.put("page_name", (ActivityLauncher.getPageData(holder.tv_modify)).pageName);
                StatisticsSDK.onEvent(
                        "my_diary_click_change_info_btn",
                        params
                );
                if (listener != null) {
                    listener.onClickModify(bean.id);
                }
            }
        });

        // Shares the modify callback with tv_modify, but logs the tips-item event with type
        // change_time. The page name is again read from tv_modify.
        holder.ll_input_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", bean.id);
                params.put("page_name", (ActivityLauncher.getPageData(holder.tv_modify)).pageName);
                params.put("type", "change_time");
                StatisticsSDK.onEvent(
                        "my_diary_click_tipsitem",
                        params
                );

                if (listener != null) {
                    listener.onClickModify(bean.id);
                }
            }
        });

        // Logs the tips-item event with type order, then passes the diary id to onClickBindOrder.
        holder.ll_bind_oder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", bean.id);
                params.put("page_name", (ActivityLauncher.getPageData(holder.tv_modify)).pageName);
                params.put("type", "order");
                StatisticsSDK.onEvent(
                        "my_diary_click_tipsitem",
                        params
                );

                if (listener != null) {
                    listener.onClickBindOrder(bean.id);
                }
            }
        });
        // A tap elsewhere on the row opens the diary detail screen for this id, with tv_title
        // passed to startActivity.
        holder.itemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳转到diaryDetail
                 */
                startActivity(new Intent(context, DiaryDetailActivity.class)
                                .putExtra("diary_id", bean.id)
                        , holder.tv_title);
            }
        });
    }

    /**
     * Builds one unattached tag label. It uses wrap-content size, the tag background, 4dp
     * horizontal and 2dp vertical padding converted to pixels by DensityUtils, 11sp text and the
     * c_999999 color.
     */
    public final TextView createTagView(String name) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.drawable.bg_btn_personal_my_diary_tag);
        textView.setPadding(DensityUtils.dp2px(4f), DensityUtils.dp2px(2f), DensityUtils.dp2px(4f), DensityUtils.dp2px(2f));
        textView.setTextSize(11f);
        textView.setTextColor(context.getResources().getColor(R.color.c_999999));
        textView.setText(name);
        return textView;
    }

    /**
     * Implemented by the host to handle the two row actions; both methods receive the diary id as
     * a string.
     */
    public interface OnActionListener {
        void onClickModify(String diary_id);

        void onClickBindOrder(String diary_id);
    }

    /**
     * The left image is always used; the right one only when there are two or more covers. While
     * the right image is hidden, the left one's right-hand corners are rounded by 2dp. With two
     * covers those corners are set to 0 so the pair meets flush.
     */
    public final void bindCoverImages(PersonalMyDiaryItemBean bean, MyDiaryViewHolder item) {
        // A null or empty cover list sets the default image as the left cover's background and
        // hides the right cover.
        if (bean.cover == null || bean.cover.size() == 0) {
            /**
             * 默认图
             */
            item.iv_cover_left.setBottomRight(DensityUtils.dp2px(2f));
            item.iv_cover_left.setTopRight(DensityUtils.dp2px(2f));
            item.iv_cover_left.setBackgroundResource(R.drawable.ic_personal_my_diary_item_default_image);
            ImageLoader.getInstance().displayImage("", item.iv_cover_left, Constants.displayOptions);
            item.iv_cover_right.setVisibility(View.GONE);
        } else {
            // Lists of two or more covers show their first two images.
            if (bean.cover.size() == 1) {
                item.iv_cover_left.setBottomRight(DensityUtils.dp2px(2f));
                item.iv_cover_left.setTopRight(DensityUtils.dp2px(2f));
                // The first cover's image_half is loaded with the shared Constants.displayOptions,
                // the same options used for both images in the two-cover branch.
                ImageLoader.getInstance().displayImage(bean.cover.get(0).image_half, item.iv_cover_left, Constants.displayOptions);
                item.iv_cover_right.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(bean.cover.get(0).image_half, item.iv_cover_left, Constants.displayOptions);
                ImageLoader.getInstance().displayImage(bean.cover.get(1).image_half, item.iv_cover_right, Constants.displayOptions);
                item.iv_cover_right.setVisibility(View.VISIBLE);
                item.iv_cover_left.setBottomRight(0);
                item.iv_cover_left.setTopRight(0);
            }
        }
    }

}
