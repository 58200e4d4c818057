/*
 * Shows the diary entries of a create-or-edit screen as rows, each with a date, a
 * days-after-operation note, a text field and a four-column image grid, plus optional header and
 * footer rows. Content rows index topicList by adapter position. Every edit a row makes is passed
 * to the hosting CreateDiaryActivity through AddDiaryListener rather than written to the list
 * here. Before it launches the album or the date picker for results, the adapter records the
 * tapped row in clickedPosition so that the activity can read it back when the result arrives.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.albumlibrary.album.TimeAlbumActivity;
import com.selledex.albumlibrary.album.bean.MaterialBean;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.TaskGuideView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.TopicBean;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.TimeSelectedActivity;
import com.torlelia.zhensuo.module.topic.ui.interf.AddDiaryListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CacheManager;
import unnamed.DateUtils;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class EditDiaryWithFooterAdapter extends RecyclerView.Adapter<EditDiaryWithFooterAdapter.DiaryHolder> {


    /**
     * Shared with the caller. Rows read entries from it but never change it here.
     */
    private List<TopicBean> topicList;
    private Context context;
    private AddDiaryListener listener;
    /**
     * Adapter position of the row whose image or date action was last tapped, or -1 until the
     * first tap.
     */
    private int clickedPosition = -1;
    private int focusedPosition = -1;
    /**
     * Reference time in seconds since the epoch. A value of zero or less hides the days note on
     * every row.
     */
    private long baseTime;
    /**
     * Limits apply across all entries together, and the album is told how many more it may add.
     */
    private int maxPicNumber = 50;// 图片上限数量
    private int maxVideoNumber = 10;
    /**
     * An empty id means a new diary is being created. It picks the hint text and the value
     * reported in statistics.
     */
    private String diaryId;

    private View footerView;
    private View headerView;
    /**
     * Quarter of the screen width after three 13dp gaps. For example, on a 1080px screen at
     * density 3, (1080 - 117) / 4 = 240px. Used only to place the guide bubble.
     */
    private int itemWidth;
    private boolean guideShown;

    public EditDiaryWithFooterAdapter(Context context, List<TopicBean> topicList, String id) {
        this.topicList = topicList;
        this.context = context;
        diaryId = id;
        // The context must be a CreateDiaryActivity, or this cast throws. onBindViewHolder also
        // casts it to Activity.
        listener = (CreateDiaryActivity) context;
        itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(13 * 3)) / 4;
        // Persisted flag, so the image guide appears at most once across launches. It defaults to
        // false when it is missing.
        guideShown = CacheManager.getCache(Constants.cacheGuideOld).get("dairy_guide_edit_images_7725", false);
    }

    @Override
    public int getItemCount() {
        // The header and the footer each take one extra slot. For example, 5 entries with only a
        // footer give 6 items.
        if (headerView == null && footerView == null) {
            return topicList.size();
        } else if (headerView == null && footerView != null) {
            return topicList.size() + 1;
        } else if (headerView != null && footerView == null) {
            return topicList.size() + 1;
        } else {
            return topicList.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 存在头部或尾部
        if (headerView != null || footerView != null) {
            // 判断是否是头部
            if (position == 0 && headerView != null) {
                return 0;
            }
            // 判断是否是尾部
            if (position == getItemCount() - 1 && footerView != null) {
                return 1;
            }

            // 返回内容类型
            return 2;
        }
        return 2;
    }

    // 统计修改日期按钮点击，编辑状态下带日记id，否则为空
    private void trackChangeTimeClick() {
        Map<String, Object> pars = new HashMap<>();
        if (!TextUtils.isEmpty(diaryId)) {
            pars.put("diary_id", diaryId);
        } else {
            pars.put("diary_id", "");
        }
        StatisticsSDK.onEvent("diary_book_topic_create_click_changetime_btn", pars);
    }

    // 获取术后天数描述
    private String getDateDesc(String datestr) {
        long predateinmill = 0;
        int harddays = 0; //术后天数
        if (!TextUtils.isEmpty(datestr)) {
            String[] arrats = datestr.split("/");
            if (arrats.length == 3) {
                DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    // The date is parsed as midnight in the device's default time zone. If parsing
                    // fails, the current time is used instead.
                    predateinmill = df.parse(datestr).getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                    predateinmill = System.currentTimeMillis() / 1000;
                }
            } else {
                return context.getString(R.string.topic_create_diary_before_operation);
            }
            if (predateinmill != 0) {
                // Integer division truncates, so 129600 s (1.5 days) counts as 1 day.
                harddays = (int) ((predateinmill - this.baseTime) / 24 / 60 / 60);
            }
        } else {
            predateinmill = System.currentTimeMillis() / 1000;
            harddays = (int) ((predateinmill - this.baseTime) / 24 / 60 / 60);
        }

        if (harddays <= 0) {
            return context.getString(R.string.topic_create_diary_before_operation);
        } else {
            return String.format(context.getString(R.string.postoperation_date_time), harddays);
        }
    }

    @Override
    public void onBindViewHolder(final DiaryHolder holder, final int position) {
        // Only content rows are bound, because header and footer holders have no bound fields.
        if (getItemViewType(position) == 2) {
            if (holder instanceof DiaryHolder) {
                Activity activity = (Activity) context;
                // The first entry has no delete button and no top spacer, so it cannot be removed
                // from the row.
                if (position == 0) {
                    holder.img_dele.setVisibility(View.GONE);
                    holder.v_place_diary.setVisibility(View.GONE);
                } else {
                    holder.img_dele.setVisibility(View.VISIBLE);
                    holder.v_place_diary.setVisibility(View.VISIBLE);
                }
                bindDiaryData(holder, position);
                // 移除监听
                if (holder.etContent.getTag() instanceof TextWatcher) {
                    holder.etContent.removeTextChangedListener((TextWatcher) holder.etContent.getTag());
                }
                // 填数据
                holder.etContent.setText(topicList.get(position).content);
                // 添加监听
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //更新数据集
                        listener.editTextListener(position, s.toString().trim());
                    }
                };
                holder.etContent.addTextChangedListener(textWatcher);
                // setTag
                holder.etContent.setTag(textWatcher);
                holder.etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            focusedPosition = position;
                        }
                    }
                });
                // Four columns, and the grid is stopped from scrolling vertically on its own.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                holder.rvImages.setLayoutManager(gridLayoutManager);
                // A new inner adapter is created on each bind over this entry's material list.
                final EditDiaryImagesAdapter adapter = new EditDiaryImagesAdapter(context, topicList.get(position).materialList);
                holder.rvImages.setAdapter(adapter);
                adapter.setClickListener(new EditDiaryImagesAdapter.ClickImageItem() {
                    @Override
                    public void editImageListener(int imgPosition) {
                        // clickedPosition takes the holder's current position, while the listener
                        // gets the position captured at bind.
                        clickedPosition = holder.getAdapterPosition();
                        listener.editImageListener(position, imgPosition);
                        holder.guideView.setVisibility(View.GONE);
                    }

                    //跳转相册
                    @Override
                    public void addImageListener() {
                        clickedPosition = holder.getAdapterPosition();
                        // Counts type-1 pictures and type-2 videos over every entry; other types
                        // are ignored. With 48 pictures and 3 videos, the album gets max_number 2
                        // and video_number 7.
                        int picSize = 0;
                        int videoSize = 0;
                        for (TopicBean topicBean : topicList) {
                            for (MaterialBean materialBean : topicBean.materialList) {
                                switch (materialBean.getType()) {//图片,视频
                                    case 1:
                                        ++picSize;
                                        break;
                                    case 2:
                                        ++videoSize;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("max_number", maxPicNumber - picSize);
                        bundle.putInt("video_number", maxVideoNumber - videoSize);
                        // The dialog flag is "yes" only when the first row holds exactly one
                        // material, and that material has type 4.
                        if (holder.getAdapterPosition() == 0
                                && topicList.get(0).materialList != null
                                && topicList.get(0).materialList.size() == 1
                                && topicList.get(0).materialList.get(0).getType() == 4) {
                            bundle.putString("is_show_dialog", "yes");
                        } else {
                            bundle.putString("is_show_dialog", "no");
                        }
                        // Request code 996. The activity handles the result and uses
                        // getClickedPosition to find the row.
                        activity.startActivityForResult(new Intent(context, TimeAlbumActivity.class).putExtras(bundle), 996);
                    }

                    //删除
                    @Override
                    public void deleteImageListener(int imgPosition) {
                        listener.deleteImageListener(position, imgPosition);
                    }
                });
                holder.llDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        trackChangeTimeClick();
                        clickedPosition = holder.getAdapterPosition();
                        Intent intent = new Intent(context, TimeSelectedActivity.class);
                        Bundle bundle = new Bundle();
                        // The picker gets the format, now in seconds as the upper limit, and the
                        // entry's current date as the default when one is set.
                        bundle.putString(Constants.TimeSelectorText.timeFormatData, "yyyy/MM/dd");//时间格式
                        bundle.putLong(Constants.TimeSelectorText.timeEndTime, System.currentTimeMillis() / 1000); // 最大时间限制值
                        String selectedTime = topicList.get(position).selectedDate;
                        if (!TextUtils.isEmpty(selectedTime)) {
                            bundle.putLong(Constants.TimeSelectorText.timeDefaultTime, DateUtils.parseTime(selectedTime, "yyyy/MM/dd"));//设置默认值
                        }
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 10001);
                    }
                });
                holder.img_dele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the current adapter position, so the delete still targets the right
                        // row after earlier rows move.
                        listener.deleListener(holder.getAdapterPosition());
                    }
                });
                holder.rlHintKeyboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏底部软键盘
                        ScreenUtils.hideSoftInput(activity);
                    }
                });
            }
        }
    }

    private void bindDiaryData(final DiaryHolder holder, final int position) {
        // The guide shows only once: the first row's first material must be type 1 and the flag
        // must be unset. The flag is saved before the guide shows, so it is not shown again even
        // if the screen closes early.
        if (holder.getAdapterPosition() == 0 && topicList.get(0).materialList.get(0).getType() == 1 && !guideShown) {
            CacheManager.getCache(Constants.cacheGuideOld).put("dairy_guide_edit_images_7725", true).apply();
            guideShown = true;
            holder.guideView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the bubble about the middle of the first 4-column image cell, using
            // itemWidth.
            layoutParams.setMargins(itemWidth / 2 - DensityUtils.dpToPx(15), itemWidth / 2 + DensityUtils.dpToPx(30), 0, 0);
            holder.guideView.setLayoutParams(layoutParams);
            // The TimerTask runs on a background thread, so hiding the view goes through
            // runOnUiThread. cancel ends the timer thread after its single run after 8000 ms.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (context instanceof Activity)
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.guideView.setVisibility(View.GONE);
                            }
                        });
                    timer.cancel();
                }
            }, 8000);
        } else {
            // Hidden explicitly so that recycled holders do not keep showing the guide.
            holder.guideView.setVisibility(View.GONE);
        }

        // 设置hint文字提醒
        if (TextUtils.isEmpty(diaryId)) {
            holder.etContent.setHint(R.string.diary_edit_create_diary);
        } else {
            holder.etContent.setHint(R.string.diary_edit_update_diary);
        }
        // 日期
        TopicBean topicBean = topicList.get(position);
        if (TextUtils.isEmpty(topicBean.selectedDate)) {
            // An empty date shows today in the same yyyy/MM/dd format that getDateDesc parses.
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            holder.tvDate.setText(df.format(System.currentTimeMillis()));
        } else {
            holder.tvDate.setText(topicBean.selectedDate);
        }
        // 更新显示术后天数
        if (baseTime <= 0) {
            holder.tvDateDesc.setVisibility(View.GONE);
        } else {
            holder.tvDateDesc.setVisibility(View.VISIBLE);
            holder.tvDateDesc.setText(getDateDesc(topicBean.selectedDate));
        }
    }

    @Override
    public DiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer views are wrapped as they are, and all other types inflate the diary
        // row layout.
        if (headerView != null && viewType == 0) {
            return new DiaryHolder(headerView);
        }
        if (footerView != null && viewType == 1) {
            return new DiaryHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_edit_diary, parent, false);
        return new DiaryHolder(view);
    }

    /**
     * Fields are bound only for inflated rows. For the header or footer view, the constructor
     * returns before ButterKnife.bind, so those holders keep null fields.
     */
    public class DiaryHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.edit_diary_tv_desc)
        public TextView tvDateDesc;
        @BindView(R.id.v_place_diary)
        public View v_place_diary;
        @BindView(R.id.edit_diary_guide_view)
        public TaskGuideView guideView;
        @BindView(R.id.img_dele)
        public ImageView img_dele;
        @BindView(R.id.edit_diary_ll_date)
        public LinearLayout llDate;
        @BindView(R.id.edit_diary_tv_date)
        public TextView tvDate;
        @BindView(R.id.create_diary_rv_images)
        public RecyclerView rvImages;
        @BindView(R.id.createDiary_et_content)
        public TextView etContent;
        @BindView(R.id.edit_diary_rl_hint_keyboard)
        public RelativeLayout rlHintKeyboard;

        public DiaryHolder(View itemView) {
            super(itemView);
            //如果是headerView或者footerView,直接返回
            if (itemView == headerView) {
                return;
            }
            if (itemView == footerView) {
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        // Notifies the new last slot. For example, with 3 entries and no header, the count becomes
        // 4 and position 3 is inserted.
        notifyItemInserted(getItemCount() - 1);

    }

    /**
     * Read by the host after a picker or album result, to find the row that was tapped.
     */
    public int getClickedPosition() {
        return clickedPosition;
    }

    public EditDiaryWithFooterAdapter setBaseTime(long baseTime) {
        // Returns this for chaining. Rows compute the days note when they bind, so rows already
        // shown keep their old text until they bind again.
        this.baseTime = baseTime;
        return this;
    }
}
