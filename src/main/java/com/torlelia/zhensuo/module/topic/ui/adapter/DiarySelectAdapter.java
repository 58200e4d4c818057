/*
 * Shows the user's recent diaries below one fixed header row in a RecyclerView. Position 0 is the
 * header (view type 1), and each later position n shows mBeans[n-1] (view type 0). getItemCount
 * adds one slot for the header. getItemViewType derives the type from the position alone, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills diary rows and sets a
 * click that logs a statistics event and then opens a screen chosen by topics_num.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.RecentDiary;
import com.torlelia.zhensuo.module.topic.ui.CreateAddInfoActivity;
import com.torlelia.zhensuo.module.topic.ui.UpdateDiaryInfoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;

public class DiarySelectAdapter extends GMRecyclerAdapter<RecentDiary> {
    /**
     * Holds the type last returned by getItemViewType, so it reflects only the position queried
     * most recently.
     */
    public int viewType = 0;

    public DiarySelectAdapter(Context context, List<RecentDiary> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Stays null for any type other than 0 or 1, but getItemViewType produces only those two.
        BaseViewHolder viewHolder = null;
        switch (type) {
            case 1://第一行head
                viewHolder = new DiarySelectHeaderViewHolder(View.inflate(mContext, R.layout.header_select_diary, null));
                break;
            case 0://一行小日记本
                viewHolder = new DiarySelectViewHolder(View.inflate(mContext, R.layout.listitem_diary_select, null));
                break;
        }


        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three diaries, positions 0 to 3 give the types 1, 0, 0, 0.
        if (position == 0) {
            viewType = 1;
        } else {
            viewType = 0;
        }
        return viewType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The header has no bean, and returning here also keeps the lookup below from reading
        // index -1.
        if (position == 0) return;
        // The index is offset by one for the header, so position 3 reads mBeans[2].
        final RecentDiary diary = mBeans.get(position - 1);
        switch (viewHolder.getItemViewType()) {
            case 1:
                break;
            case 0:
                DiarySelectViewHolder holder = (DiarySelectViewHolder) viewHolder;
                ImageLoader.getInstance().displayImage(diary.image, holder.iv_cover, Constants.displayOptions);
                holder.tv_diaryTag.setText(diary.tag);
                if (TextUtils.isEmpty(diary.title)) {
                    holder.tv_diaryTitle.setVisibility(View.GONE);
                } else {
                    holder.tv_diaryTitle.setVisibility(View.VISIBLE);
                    holder.tv_diaryTitle.setText(diary.title);
                }
                holder.tv_diaryNumbers.setText(
                        diary.topics_num + mContext.getResources().getString(R.string.welfare_detail_topics));
                holder.tv_voteNumbers.setText(diary.like_num + "");
                // The count is hidden when like_num is zero or negative, though its text is still
                // set above.
                holder.tv_voteNumbers.setVisibility(diary.like_num > 0 ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time, so the click reads whatever bean sits
                        // at that index when the row is tapped.
                        if (position == 0) return;
                        final RecentDiary diary = mBeans.get(position - 1);
                        Map<String, Object> eventProperties = new HashMap<>();
                        eventProperties.put("diary_id", diary.id);
                        StatisticsSDK.onEvent("diary_book_list_item_click", eventProperties);
                        // A negative topics_num opens nothing, but the click event above has
                        // already been logged.
                        if (diary.topics_num < 0) { //不可进入
                            return;
                        } else if (diary.topics_num == 0) { //完善信息界面
                            Intent intent = new Intent(mContext, CreateAddInfoActivity.class);
                            intent.putExtra("diary_id", diary.id);
                            intent.putExtra("is_create", true);
                            ActivityLauncher.startActivity(mContext, intent, holder.itemView);
                            return;
                        } else {//添加内容界面
                            ActivityLauncher.startActivity(mContext,new Intent(mContext, UpdateDiaryInfoActivity.class).putExtra("diary_id", diary.id), holder.itemView);
                        }
                    }
                });
                break;

        }
    }


    @Override
    public int getItemCount() {
        // The extra slot is the header, so a null list still gives 1 and only the header shows.
        return mBeans != null ? mBeans.size() + 1 : 1;
    }

    public class DiarySelectViewHolder extends BaseViewHolder {
        @BindView(R.id.listitem_diary_select_iv_cover)
        public ImageView iv_cover;
        @BindView(R.id.listitem_diary_select_tv_tag)
        public TextView tv_diaryTag;
        @BindView(R.id.listitem_diary_select_tv_title)
        public TextView tv_diaryTitle;
        @BindView(R.id.listitem_diary_select_tv_counts)
        public TextView tv_diaryNumbers;
        @BindView(R.id.listitem_diary_select_tv_vote)
        public TextView tv_voteNumbers;

        public DiarySelectViewHolder(@Nullable View itemView) {
            super(itemView);
        }
    }

    public class DiarySelectHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.diary_select_tv_choose)
        public TextView tvTitle;

        public DiarySelectHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


}
