/*
 * Binds live-stream cards in a recycler list and reports clicks on them. Each bound item gets a
 * state badge and label chosen by its status (0 playback, 1 live, 2 scheduled with a start time),
 * a cover sized to the image's aspect ratio, and the author's avatar, shortened name, membership
 * tag and practice text. Card clicks and avatar or name clicks open the item's or user's URL
 * through an ACTION_VIEW intent and send an "on_click_card" event through trackClick. trackClick
 * reads the shared position field, so each caller assigns that field before tracking.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.LiveItemBean780;
import com.selledex.live.utils.GifImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseCardAdapter;
import unnamed.ActivityLauncher;
import unnamed.CacheStrategy;
import unnamed.DateUtils;
import unnamed.RoundedCornerTransform;
import unnamed.DensityUtils4;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.ExposureMapper;
import unnamed.ExposureParams;
import unnamed.GlideRequests;
import unnamed.ImageUrlUtil;
import unnamed.AvatarPlaceholder;

public class LiveCardProvider7230 extends BaseCardAdapter<LiveItemBean780, LiveCardProvider7230.LiveCardViewHolder> {
    public Context context;
    public String tabName;
    public String pageName;
    /**
     * Holds the last position passed to onBindViewHolder or onCardItemClick, or restored by a
     * user-info click. trackClick sends whatever value it holds at call time.
     */
    public int position;
    /**
     * Replaced on every bind, so it refers only to the listener of the most recently bound holder.
     * Each holder keeps its own listener instance.
     */
    public View.OnClickListener clickListener;
    public RoundedCornerTransform cornerHelper;
    /**
     * Read only at bind time, so changing it leaves listeners on already bound holders in place.
     */
    public boolean userClickEnabled = true;
    public AvatarPlaceholder placeholder;
    /**
     * Both formats come from string resources at construction. timeFormat is used for today and
     * tomorrow, dateFormat for any other day.
     */
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;
    /**
     * Merged last into each click event, so its keys override the same keys set by trackClick.
     */
    public Map<String, Object> extraParams;
    public boolean useCardStyle;

    public LiveCardProvider7230(Context context, String tabName, String pageName, boolean useCardStyle) {
        super();
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.useCardStyle = useCardStyle;
        dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.live_date_format1));
        timeFormat = new SimpleDateFormat(context.getResources().getString(R.string.live_date_format2));
        // Converts ten density-independent pixels to pixels, e.g. 30 on a display with density
        // 3.0. The int cast drops any fraction.
        float dimension = context.getResources().getDisplayMetrics().density * 10;
        cornerHelper = new RoundedCornerTransform(context, (int) dimension);
        cornerHelper.setCorners(false, false, true, true);
        placeholder = new AvatarPlaceholder(context);
    }

    @Override
    public void onCardItemClick(View view, @NonNull LiveItemBean780 bean, int position) {
        this.position = position;
        // Tracked before the URL is opened, with isNow true so trackClick uses
        // StatisticsSDK.onEventNow. The event is recorded even if the launch below throws.
        trackClick(bean, view, "card", true);
        // A status other than 0, 1 or 2 matches no case, so the click is tracked but nothing
        // opens.
        switch (getLiveState(bean)) {
            case 0:  //回放中
                // Any exception from parsing the URL or starting the activity is caught and
                // printed, so a bad or missing URL does not crash the list.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getGm_url())), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:  //直播中
                try {
                    // Only the live case posts this event, and it does so before opening the
                    // stream.
                    EventBusHelper.post(new EventMessage<>(32, null));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getGm_url())), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:  //预告中
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getGm_url())), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @NonNull
    @Override
    public LiveCardProvider7230.LiveCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching to the parent, since the recycler attaches the row itself.
        return new LiveCardProvider7230.LiveCardViewHolder(inflater.inflate(R.layout.listitem_topic_live7230, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull LiveCardProvider7230.LiveCardViewHolder holder, @NonNull LiveItemBean780 bean, int position) {
        // Avatar and name clicks report the position bound with their own listener.
        this.position = position;

        bindPictureVisibility(getLiveState(bean), holder);
        bindCardContent(bean, holder);
        // Must follow the position assignment above, because bindUserClick copies this.position
        // into its listener.
        bindUserClick(bean, holder);
    }

    /**
     * Each listed state makes both picture views visible. An unlisted status leaves whatever
     * visibility the recycled holder already had.
     */
    public final void bindPictureVisibility(int liveState, LiveCardViewHolder holder) {

        switch (liveState) {
            case 0:  //回放中
                holder.roundIvVideoPic.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;

            case 1:  //直播中
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.roundIvVideoPic.setVisibility(View.VISIBLE);
                break;

            case 2:  //预告中
                holder.roundIvVideoPic.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;

        }
    }

    public final void bindCardContent(LiveItemBean780 bean, LiveCardViewHolder holder) {
        int liveState = getLiveState(bean);
        // Rounds corners 0 and 1 of the cover by 6dp converted to pixels. This is set on every
        // bind because holders are reused.
        holder.roundIvVideoPic.setCornerRadius(0, DensityUtils4.dp2px(context, 6.0F));
        holder.roundIvVideoPic.setCornerRadius(1, DensityUtils4.dp2px(context, 6.0F));

        switch (liveState) {
            case 0:  //回放中
                holder.tvLiveStateLabel.setText(R.string.live_in_playback);
                holder.ivLiveStateTag.setImageResource(R.drawable.icon_home_card_video_state_playback_tag7230);
                // Cases 0 and 2 reset the background to transparent, which removes a live
                // animation left by an earlier bind of this recycled holder.
                holder.ivLiveStateTag.setBackgroundResource(R.color.transparent);
                break;

            case 1:  //直播中
                holder.tvLiveStateLabel.setText(R.string.live_in_live);
                // The image is cleared so only the animated background shows.
                holder.ivLiveStateTag.setImageResource(R.color.transparent);
                holder.ivLiveStateTag.setBackgroundResource(R.drawable.anim_home_live_card_living_tag7230);
                // The cast holds only while this drawable resource is an animation drawable, and
                // the animation does not run until start is called.
                AnimationDrawable background = (AnimationDrawable) holder.ivLiveStateTag.getBackground();
                background.start();
                break;

            case 2:  //预告中
                // Scheduled cards show the start time from formatLiveTime, e.g. the today prefix
                // followed by the time.
                holder.tvLiveStateLabel.setText(formatLiveTime(bean.getZhibo_time()));
                holder.ivLiveStateTag.setImageResource(R.drawable.icon_home_card_video_state_time_tag7230);
                holder.ivLiveStateTag.setBackgroundResource(R.color.transparent);
                break;
        }

        // Null and empty content both hide the label. Otherwise the label is shown in fake bold.
        if (bean.getContent() == null || TextUtils.isEmpty(bean.getContent())) {
            holder.tvContentLabel.setVisibility(View.GONE);
        } else {
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvContentLabel.getPaint().setFakeBoldText(true);
            holder.tvContentLabel.setText(bean.getContent());
        }


        // The avatar is decoded as a bitmap, skips the memory cache but uses the disk cache, and
        // shows placeholder until it loads.
        GlideRequests.with(context)
                .asBitmap()
                .skipMemoryCache(true)
                .load(bean.getUser().getPortrait())
                .diskCacheStrategy(CacheStrategy.DEFAULT)
                .placeholder(placeholder)
                .into(holder.gifUserAvatar);
        holder.tvUserName.setText(truncateUserName(bean.getUser().getUser_name()));

        // Width and height come from the item's image metadata, not from the downloaded bitmap.
        applyAspectRatio(bean.getImages().getWidth(), bean.getImages().getHeight(), holder);


        // The URL is rewritten by ImageUrlUtil before loading, and the cover is center-cropped
        // into the ratio set above.
        String cover = ImageUrlUtil.getImageUrl(bean.getImages().getImage_url(), 2);
        loadCover(cover, holder.roundIvVideoPic);
        // If there is no membership icon, the tag is hidden so it shows no image set earlier.
        if ((bean.getUser() != null) && (bean.getUser().getUser_level() != null) && !TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            holder.gifUserTag.setImageUrl(bean.getUser().getUser_level().getMembership_icon());
            holder.gifUserTag.setVisibility(View.VISIBLE);
        } else {
            holder.gifUserTag.setVisibility(View.GONE);
        }
        // Practice text is shown only when non-empty. Otherwise the badge is hidden so a recycled
        // holder drops text from an earlier item.
        if (!TextUtils.isEmpty(bean.getUser().doctor_practice_desc)) {
            holder.rtvEmploymentInfo.setText(bean.getUser().doctor_practice_desc);
            holder.rtvEmploymentInfo.setVisibility(View.VISIBLE);
        } else {
            holder.rtvEmploymentInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 改变图片比例
     */
    public final void applyAspectRatio(int imageWidth, int imageHight, LiveCardViewHolder holder) {
        // Both sides must be positive. For example, 750 by 1000 gives "750:1000", while 0 by 1000
        // falls back to a square "1:1".
        if ((imageHight > 0) && (imageWidth > 0)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvVideoPic.getLayoutParams();

            // The existing params object is edited in place, and no new params are assigned to the
            // view here.
            layoutParams.dimensionRatio = (imageWidth + ":" + imageHight);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvVideoPic.getLayoutParams();
            //进行默认设置

            layoutParams.dimensionRatio = "1:1";
        }
    }

    public final void bindUserClick(LiveItemBean780 bean, LiveCardViewHolder holder) {
        // Copied now because the field changes as other rows bind. The click restores this value
        // before tracking, so the event reports this row's position.
        final int boundPosition = this.position;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.gif_user_avatar:
                    case R.id.tv_user_name:
                        // Both the avatar and the name open the user's URL, and the name view is
                        // passed to startActivity in either case.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUser().getGm_url())), holder.tvUserName);
                        LiveCardProvider7230.this.position = boundPosition;
                        trackClick(bean, holder.tvUserName, "userinfo", false);
                        break;


                }
            }
        };

        // When disabled, no listener is set here, and a listener set on an earlier bind of this
        // holder stays attached.
        if (userClickEnabled) {
            holder.tvUserName.setOnClickListener(clickListener);
            holder.gifUserAvatar.setOnClickListener(clickListener);
        }
    }

    public final void loadCover(String video_thumb_url, ImageView iv) {
        // The cover is center-cropped into the view. Unlike the avatar, it uses default cache
        // settings and no placeholder.
        GlideRequests.with(context).asBitmap().load(video_thumb_url).centerCrop().into(iv);
    }

    /**
     * 获取直播状态  0-回放中 1-直播中 2-预告中
     */
    public int getLiveState(LiveItemBean780 bean) {

        // The status is returned unchanged, so callers see whatever value the item carries.
        return bean.getStatus();
    }

    public final void trackClick(LiveItemBean780 bean, View view, String cardButPos, boolean isNow) {
        // Copies the exposure parameters into a new map, so the additions below do not change the
        // map returned by ExposureParams.
        HashMap<String, Object> paramsMap = new HashMap<>(ExposureParams.getParams(bean.getExposure()));
        // A missing pageName is filled from the clicked view's page info and then kept in the
        // field for later events.
        if (TextUtils.isEmpty(pageName)) {
            pageName = ActivityLauncher.getPageInfo(view).pageName;
        }
        paramsMap.put("page_name", pageName);
        paramsMap.put("tab_name", tabName);
        paramsMap.put("tag_id", "");
        String requestStatus;
        // Any status other than 0 or 1 is reported as preview.
        switch (bean.getStatus()) {
            case 0:
                requestStatus = "playback";
                break;

            case 1:
                requestStatus = "live";
                break;

            default:
                requestStatus = "preview";
                break;
        }

        paramsMap.put("card_status", requestStatus);
        paramsMap.put("channel_id", ExposureMapper.toMap(bean.getExposure()).get("channel_id"));
        paramsMap.put("query", "");
        paramsMap.put("card_style", "cascade");
        paramsMap.put("card_but_pos", cardButPos);
        paramsMap.put("sec_card_content_type", "");
        paramsMap.put("referrer_id", ActivityLauncher.getPageInfo(view).referrerId);
        paramsMap.put("referrer", ActivityLauncher.getPageInfo(view).referrer);
        // Reads the shared field, so callers must set position before calling.
        paramsMap.put("position", position);
        paramsMap.put("business_id", ActivityLauncher.getPageInfo(view).businessId);

        if (!TextUtils.isEmpty(bean.pagePos)) {
            paramsMap.put("in_page_pos", bean.pagePos);
        }
        if (extraParams != null) {
            paramsMap.putAll(extraParams);
        }
        // onCardItemClick passes true and the user-info click passes false, choosing onEventNow or
        // onEvent respectively.
        if (isNow) {
            StatisticsSDK.onEventNow("on_click_card", paramsMap);
        } else {
            StatisticsSDK.onEvent("on_click_card", paramsMap);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public LiveCardProvider7230 setUserClickEnabled(boolean userClickEnabled) {
        this.userClickEnabled = userClickEnabled;
        return this;
    }

    /**
     * 获取日期在当月中的天数
     */
    public final int getDayOfMonth(Date date1) {
        // Uses the default time zone and locale, e.g. a date on the 15th returns 15.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public String formatLiveTime(long timeStamp) {

        Date currentTime = new Date(System.currentTimeMillis());
        // The timestamp is in seconds, so it is scaled to milliseconds, e.g. 1000 becomes
        // 1,000,000.
        Date date = new Date(timeStamp * 1000);

        // The year and the day of the year are compared, so only the same calendar day counts as today.
        if (DateUtils.isSameDay(date, currentTime)) {
            String sTime = timeFormat.format(new Date(date.getTime()));
            return context.getResources().getString(R.string.today) + sTime;
        } else if (DateUtils.isSameDay(date, new Date(System.currentTimeMillis() + 60 * 60 * 24 * 1000))) {
            String sTime = timeFormat.format(new Date(date.getTime()));
            return context.getResources().getString(R.string.tomorrow) + sTime;
        } else {
            // Any other day, past or later, shows only the dateFormat text with no prefix.
            String sDate = dateFormat.format(new Date(date.getTime()));

            return sDate;
        }

    }

    /**
     * 处理用户名显示
     */
    public final String truncateUserName(String userName) {
        if (userName == null || TextUtils.isEmpty(userName)) {
            return "";
        }

        // Names of up to four characters stay whole. Longer ones keep four characters plus an
        // ellipsis, e.g. "abcde" and "abcdefg" both become "abcd...".
        if (userName.length() < 5) {
            return userName;
        }
        return userName.substring(0, 4) + "...";
    }

    public LiveCardProvider7230 setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /**
     * The matching ViewBinding class fills these fields from the ids in each BindView annotation.
     */
    public static class LiveCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.rl_live_state_tag_container)
        public View rlLiveStateContainer;
        @BindView(R.id.tv_card_video_state_time)
        public TextView tvLiveStateLabel;
        @BindView(R.id.iv_card_video_state_tag)
        public ImageView ivLiveStateTag;
        @BindView(R.id.riv_card_video_pic)
        public RoundedImageView roundIvVideoPic;
        @BindView(R.id.tv_video_content)
        public TextView tvContentLabel;
        @BindView(R.id.gif_user_avatar)
        public GifImageView gifUserAvatar;
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.gif_user_tag)
        public GifImageView gifUserTag;
        @BindView(R.id.rtv_employment_info)
        public RoundTextView rtvEmploymentInfo;


        public LiveCardViewHolder(View itemView) {
            super(itemView);

        }
    }
}
