/*
 * Supplies a RecyclerView with the rows of a user's diary list. onCreateViewHolder inflates one
 * row layout for every view type, and onBindViewHolder passes the bean at the position to
 * bindItem. bindItem fills the title, the covers through loadCovers, the counts, two optional tip
 * rows, the tag chips and the click handlers. The update button and the whole row start
 * activities. The modify button and the two tip rows log a statistics event and then call the
 * DiaryActionListener given to setListener, if one is set.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.personal.bean.PersonalMyDiaryItemBean;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.PageStatisticsHelper;
import unnamed.BaseRecyclerAdapter;
import unnamed.ScreenUtils;
import unnamed.ImageLoaderOptions;

/**
 * Row data comes from the base class's bean list, and each row is one PersonalMyDiaryItemBean.
 */
public class PersonalMyDiaryAdapter extends BaseRecyclerAdapter<PersonalMyDiaryItemBean> {


    /**
     * Stays null until setListener is called. Every click handler checks for null, so without a
     * listener only the statistics event fires.
     */
    private DiaryActionListener listener;

    public PersonalMyDiaryAdapter(@NonNull Context context, List<PersonalMyDiaryItemBean> list, String pageName) {
        super(context, list, pageName);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same item layout.
        return new MyDiaryViewHolder(View.inflate(mContext, R.layout.item_personal_my_diary, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyDiaryViewHolder.
        bindItem(mBeans.get(position), (MyDiaryViewHolder) holder);
    }

    public void setListener(DiaryActionListener listener) {
        this.listener = listener;
    }

    public class MyDiaryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @Bind(R.id.personal_my_diary_item_tv_title)
        public TextView tv_title;

        @Bind(R.id.imagesItem_iv_image_left)
        public RoundedImageView iv_cover_left;

        @Bind(R.id.imagesItem_iv_image_right)
        public RoundedImageView iv_cover_right;


        @Bind(R.id.personal_my_diary_item_tv_topic_num)
        public TextView tv_topic_num;

        @Bind(R.id.personal_my_diary_item_tv_view_num)
        public TextView tv_view_num;

        @Bind(R.id.personal_my_diary_item_fl_tag)
        public FlowLayout fl_tag;

        @Bind(R.id.personal_my_diary_item_tv_update)
        public TextView tv_update;


        @Bind(R.id.personal_my_diary_item_tv_modify)
        public TextView tv_modify;

        @Bind(R.id.personal_my_diary_item_tv_input_diary_info)
        public TextView tv_input_diary;

        @Bind(R.id.personal_my_diary_item_divider)
        public View divider;

        @Bind(R.id.personal_my_diary_item_tv_bind_order)
        public TextView tv_bind_oder;

        @Bind(R.id.personal_my_diary_item_ll_input_diary_info)
        public LinearLayout ll_input_diary;

        @Bind(R.id.personal_my_diary_item_ll_bind_order)
        public LinearLayout ll_bind_oder;

        public MyDiaryViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Holders are recycled, so each call sets the visibility and content of every optional view
     * again rather than relying on layout defaults. Otherwise a row could show state left over
     * from the previous bean.
     */
    private void bindItem(final PersonalMyDiaryItemBean bean, final MyDiaryViewHolder holder) {
        holder.tv_title.setText(bean.title);

        loadCovers(bean, holder);

        // topics_num is formatted into the string resource's pattern, and view_num likewise on the
        // next line.
        holder.tv_topic_num.setText(String.format(mContext.getString(R.string.personal_my_diary_topic_num), bean.topics_num));

        holder.tv_view_num.setText(String.format(mContext.getString(R.string.personal_my_diary_view_num), bean.view_num));
        // A view count of zero hides its text. Both branches are needed so that a recycled row
        // that was hidden becomes visible again for a non-zero count.
        if (bean.view_num == 0) {
            holder.tv_view_num.setVisibility(View.GONE);
        } else {
            holder.tv_view_num.setVisibility(View.VISIBLE);
        }

        holder.tv_input_diary.setText(bean.additional_info);
        holder.tv_bind_oder.setText(bean.order_bind);


        // With both texts non-empty, both tip rows show, with the first and second backgrounds and
        // the divider between them. With only one non-empty, that row alone shows with the second
        // background and no divider. For example, additional_info "a" with order_bind "" shows
        // only ll_input_diary. With both empty, both rows and the divider are gone.
        if (!TextUtils.isEmpty(bean.additional_info) && !TextUtils.isEmpty(bean.order_bind)) {
            //同时显示
            holder.ll_input_diary.setVisibility(View.VISIBLE);
            holder.ll_bind_oder.setVisibility(View.VISIBLE);
            holder.ll_input_diary.setBackgroundResource(R.drawable.bg_item_personal_my_diary_first);
            holder.ll_bind_oder.setBackgroundResource(R.drawable.bg_item_personal_my_diary_second);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            //最多显示一个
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
            } else {
                //都不显示
                holder.ll_input_diary.setVisibility(View.GONE);
                holder.ll_bind_oder.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

        }

        // Removes chips from the previous bind before adding one per tag, so chips do not pile up
        // on recycled rows. bean.tags must be non-null; an empty list leaves the layout empty.
        holder.fl_tag.removeAllViews();
        for (int i = 0; i < bean.tags.size(); i++) {
            TextView tvTag = createTagView(bean.tags.get(i).name);
            holder.fl_tag.addView(tvTag);
        }

        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the diary editor for this bean's id with is_modify_diary set to true,
                // passing the clicked view to the base startActivity.
                startActivity(new Intent(mContext, CreateDiaryActivity.class).putExtra("diary_id", bean.id).putExtra("is_modify_diary", true), holder.tv_update);
            }
        });

        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the diary id and the page name that PageStatisticsHelper
                // reports for tv_modify.
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", bean.id);
                params.put("page_name", PageStatisticsHelper.getPageInfo(holder.tv_modify).pageName);
                StatisticsSDK.onEvent("my_diary_click_change_info_btn", params);
                if (listener != null) {
                    listener.onModifyClick(bean.id);
                }
            }
        });

        holder.ll_input_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged under the same event name as the order row; the type "change_time" versus
                // "order" tells the two apart. This row then routes to onModifyClick, like the
                // modify button.
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", bean.id);
                params.put("page_name", PageStatisticsHelper.getPageInfo(holder.tv_modify).pageName);
                params.put("type", "change_time");
                StatisticsSDK.onEvent("my_diary_click_tipsitem", params);
                if (listener != null) {
                    listener.onModifyClick(bean.id);
                }
            }
        });

        holder.ll_bind_oder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("diary_id", bean.id);
                params.put("page_name", PageStatisticsHelper.getPageInfo(holder.tv_modify).pageName);
                params.put("type", "order");
                StatisticsSDK.onEvent("my_diary_click_tipsitem", params);
                if (listener != null) {
                    // Only the bind-order row leads to onOrderClick.
                    listener.onOrderClick(bean.id);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row opens the diary detail page for this id.
                startActivity(new Intent(mContext, DiaryDetailActivity.class).putExtra("diary_id", bean.id), holder.tv_title);
            }
        });
    }

    /**
     * Builds one tag chip: wrap-content size, a 4dp horizontal and 2dp vertical padding, 11sp text
     * and the tag background drawable.
     */
    private TextView createTagView(String name) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView tvTag = new TextView(mContext);
        tvTag.setLayoutParams(params);
        tvTag.setBackgroundResource(R.drawable.bg_btn_personal_my_diary_tag);

        tvTag.setPadding(ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(2), ScreenUtils.dpToPx(4), ScreenUtils.dpToPx(2));
        tvTag.setTextSize(11);
        tvTag.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        tvTag.setText(name);
        return tvTag;
    }

    /**
     * Handles any number of covers and shows at most two. With none or one, only the left image shows and its right
     * corners are rounded by 2dp because it stands alone. With two or more, the left image's right corners
     * are set to 0 where it meets the right image.
     */
    private void loadCovers(PersonalMyDiaryItemBean bean, MyDiaryViewHolder holder) {
        if (bean.cover == null || bean.cover.size() == 0) {
            //全部显示默认图片大图
            holder.iv_cover_left.setBottomRight(ScreenUtils.dpToPx(2));
            holder.iv_cover_left.setTopRight(ScreenUtils.dpToPx(2));
            holder.iv_cover_left.setBackgroundResource(R.drawable.ic_personal_my_diary_item_default_image);
            ImageLoader.getInstance().displayImage("", holder.iv_cover_left, ImageLoaderOptions.DEFAULT);
            holder.iv_cover_right.setVisibility(View.GONE);
        } else if (bean.cover.size() == 1) {
            holder.iv_cover_left.setBottomRight(ScreenUtils.dpToPx(2));
            holder.iv_cover_left.setTopRight(ScreenUtils.dpToPx(2));
            ImageLoader.getInstance().displayImage(bean.cover.get(0).image_half, holder.iv_cover_left, ImageLoaderOptions.DEFAULT);
            holder.iv_cover_right.setVisibility(View.GONE);
        } else if (bean.cover.size() >= 2) {
            ImageLoader.getInstance().displayImage(bean.cover.get(0).image_half, holder.iv_cover_left, ImageLoaderOptions.DEFAULT);
            ImageLoader.getInstance().displayImage(bean.cover.get(1).image_half, holder.iv_cover_right, ImageLoaderOptions.DEFAULT);
            holder.iv_cover_right.setVisibility(View.VISIBLE);
            holder.iv_cover_left.setBottomRight(0);
            holder.iv_cover_left.setTopRight(0);
        }
    }


    /**
     * Both callbacks receive the bean's id. onModifyClick comes from the modify button and the
     * input-diary row, and onOrderClick comes from the bind-order row.
     */
    public interface DiaryActionListener {
        void onOrderClick(String diary_id);

        void onModifyClick(String diary_id);
    }
}
