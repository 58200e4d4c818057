/*
 * Binds live stream cards in a list. Each card gets a status label and tag, optional text, the
 * author's avatar, a shortened name, a membership badge and practice info, and a cover whose
 * aspect ratio comes from the image size. onBindViewHolder records the card's index, then sets
 * cover visibility, fills the content, and attaches the avatar and name click listener, in that
 * order. A tap on the card or on the author opens a VIEW intent for a gm_url, the card's own or
 * the user's, and reports an on_click_card event through trackCardClick. The shared position field
 * carries the card index into that report, so each click path writes it just before reporting.
 */
package com.torlelia.zhensuo.common.cards;

import android.graphics.Bitmap;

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

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.CacheStrategy;
import unnamed.DateUtils;
import unnamed.ExposureMapper;
import unnamed.ExposureParams;
import unnamed.GlideRequests;
import unnamed.ImageUrlUtil;
import unnamed.GlideLogListener;
import unnamed.RoundedCornerTransform;
import unnamed.TextFormatUtil;

public class LiveCardProvider780 extends BaseCardAdapter<LiveItemBean780, LiveCardProvider780.LiveCardViewHolder> {

    /**
     * Replaced on every bind, so this field only holds the listener from the latest bind; each
     * holder's views keep the listener set when they were bound.
     */
    public View.OnClickListener clickListener;
    public Context context;
    /**
     * One listener instance is shared by every avatar load.
     */
    public GlideLogListener<Bitmap> loadingHelper;
    public RoundedCornerTransform roundViewHelper;
    public String pageName;
    public String tabName;
    public boolean enabled;
    /**
     * Used by formatLiveTime: timeFormat after a today or tomorrow prefix, dateFormat for any
     * other day.
     */
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;

    // call sdk statistics
    public int position;
    /**
     * tagName and recommendTag are added to the click event as tag_name and is_recommend only when
     * non-empty.
     */
    public String tagName;
    public String recommendTag;

    /**
     * Read inside bindUserClick, so a change applies only to cards bound afterwards.
     */
    public boolean userClickEnabled = true;

    public LiveCardProvider780(Context context, String tabName, String pageName) {
        // Delegates with enabled set to false.
        this(context, tabName, pageName, false);
    }

    public LiveCardProvider780(Context context, String tabName, String pageName, boolean enabled) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.enabled = enabled;
        // Both patterns come from string resources, and SimpleDateFormat formats them in the
        // default locale.
        dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.live_date_format1));
        timeFormat = new SimpleDateFormat(context.getResources().getString(R.string.live_date_format2));
        // Converts 10 dp to pixels, e.g. density 2.75 gives 27.5, which the int cast truncates to
        // 27.
        float radius = 10 * context.getResources().getDisplayMetrics().density;
        roundViewHelper = new RoundedCornerTransform(context, (int) radius);
        roundViewHelper.setCorners(false, false, true, true);
        loadingHelper = new GlideLogListener<>();
    }

    /**
     * Sets the cover's dimensionRatio to "width:height", e.g. 750 and 1000 give "750:1000"; a zero
     * or negative side falls back to a square "1:1". The cover's layout params must be
     * ConstraintLayout.LayoutParams or the cast throws.
     */
    public final void setPictureRatio(int width, int height, LiveCardViewHolder viewHolder) {
        if (height <= 0 || width <= 0) {
            ((ConstraintLayout.LayoutParams) viewHolder.roundIvVideoPic.getLayoutParams()).dimensionRatio = "1:1";
        } else {
            ((ConstraintLayout.LayoutParams) viewHolder.roundIvVideoPic.getLayoutParams()).dimensionRatio = String.valueOf(width + ":" + height);
        }
    }

    /**
     * Builds a new listener that captures this card's bean and holder, so a tap opens that user's
     * gm_url. The listener is attached only when userClickEnabled is true; otherwise the views
     * keep whatever listener they already had.
     */
    public final void bindUserClick(final LiveItemBean780 bean, final LiveCardViewHolder viewHolder) {
        // 点击用户头像事件
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The avatar and the name share this listener; the id selects them, and a tap on
                // any other view does nothing.
                if (id == R.id.gif_user_avatar || id == R.id.tv_card_user_name) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(bean.getUser().getGm_url())), viewHolder.tvUserName);
                    // The index is taken from the holder rather than the shared field, which holds
                    // whichever card was bound last. It is written before reporting so the event
                    // carries the tapped card's index.
                    position = viewHolder.bindIndex;
                    // Reported with card_but_pos "userinfo" through onEvent, whereas a whole-card
                    // tap goes through onEventNow.
                    reportCardClick(LiveCardProvider780.this, bean, viewHolder.tvUserName, "userinfo", false);
                }
            }
        };
        if (userClickEnabled) {
            viewHolder.tvUserName.setOnClickListener(clickListener);
            viewHolder.gifUserAvatar.setOnClickListener(clickListener);
        }
    }

    public final void bindCardContent(LiveItemBean780 bean, LiveCardViewHolder viewHolder) {
        // Each branch sets the label, the tag image, the tag background and the container
        // background together, because a recycled holder may still carry another status's
        // settings.
        int status = getLiveStatus(bean);
        switch (status) {
            case 2: // 直播预告
                viewHolder.tvLiveStateLabel.setText(formatLiveTime(bean.getZhibo_time()));
                viewHolder.ivLiveStateTag.setImageResource(R.drawable.icon_home_card_video_state_time_tag);
                viewHolder.ivLiveStateTag.setBackgroundResource(R.color.transparent);
                viewHolder.rlLiveStateContainer.setBackground(
                        context.getResources().getDrawable(R.drawable.icon_home_card_video_state_time));

                break;
            case 1: // 直播中
                viewHolder.tvLiveStateLabel.setText(R.string.live_in_live);
                viewHolder.ivLiveStateTag.setImageResource(R.color.transparent);
                // The animated tag is drawn as the background, so the image is made transparent;
                // the cast requires this background resource to be an AnimationDrawable.
                viewHolder.ivLiveStateTag.setBackgroundResource(R.drawable.anim_home_live_card_living_tag);
                ((AnimationDrawable) viewHolder.ivLiveStateTag.getBackground()).start();
                viewHolder.rlLiveStateContainer.setBackground(
                        context.getResources().getDrawable(R.drawable.icon_home_card_video_state_living));
                break;
            case 0: // 直播回放中
                viewHolder.tvLiveStateLabel.setText(R.string.live_in_playback);
                viewHolder.ivLiveStateTag.setImageResource(R.drawable.icon_home_card_video_state_playback_tag);
                viewHolder.ivLiveStateTag.setBackgroundResource(R.color.transparent);
                viewHolder.rlLiveStateContainer.setBackground(
                        context.getResources().getDrawable(R.drawable.icon_home_card_video_state_playback));
                break;
        }


        // 视频内容
        if (bean.getContent() == null || TextUtils.isEmpty(bean.getContent())) {
            viewHolder.tvContentLabel.setVisibility(View.GONE);
        } else {
            viewHolder.tvContentLabel.setVisibility(View.VISIBLE);
            viewHolder.tvContentLabel.setText(TextFormatUtil.format(bean.getContent()));
        }

        // 用户头像
        GlideRequests.with(context).asBitmap().skipMemoryCache(true)
                .load(bean.getUser().getPortrait())
                .diskCacheStrategy(CacheStrategy.ALL)
                .listener(loadingHelper)
                .into(viewHolder.gifUserAvatar);

        // 用户名
        viewHolder.tvUserName.setText(truncateUserName(bean.getUser().getUser_name()));

        // 视频封面
        int width = bean.getImages().getWidth();
        // With a zero or negative width or height, setPictureRatio falls back to a square cover.
        int height = bean.getImages().getHeight();
        setPictureRatio(width, height, viewHolder);
        String imageUrl = ImageUrlUtil.formatUrl(bean.getImages().getImage_url(), 2);
        // The cover is loaded center-cropped into a box whose ratio was set just above.
        loadImage(imageUrl, viewHolder.roundIvVideoPic);

        // 用户标签
        if (!TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            viewHolder.gifUserTag.setImageUrl(bean.getUser().getUser_level().getMembership_icon());
            viewHolder.gifUserTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.gifUserTag.setVisibility(View.GONE);
        }

        //执业信息
        if (!TextUtils.isEmpty(bean.getUser().doctor_practice_desc)) {
            // Visibility is set in both branches, so a recycled holder does not keep a badge or
            // practice text from another card.
            viewHolder.rtvEmploymentInfo.setText(bean.getUser().doctor_practice_desc);
            viewHolder.rtvEmploymentInfo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rtvEmploymentInfo.setVisibility(View.GONE);
        }
    }

    /**
     * liveTime is in seconds, e.g. 1,600,000,000 becomes 1,600,000,000,000 ms. The calendar day
     * (year and day of year) is compared with now and with now plus 86,400,000 ms. A match gives the
     * "today" or "tomorrow" prefix plus the time; anything else uses the full date pattern.
     */
    public String formatLiveTime(long liveTime) {
        Date currentDate = new Date(System.currentTimeMillis());
        Date liveDate = new Date(liveTime * 1000L);

        String liveTimeInfo;
        // 当前直播时间是今天
        if (DateUtils.isSameDay(liveDate, currentDate)) {
            // The resource prefix is joined directly to the time, with no separator added here.
            liveTimeInfo = context.getResources().getString(R.string.today)
                    + timeFormat.format(new Date(liveTime * 1000L));
            // 当前直播时间是明天
        } else if (DateUtils.isSameDay(liveDate,
                new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L))) {
            liveTimeInfo = context.getResources().getString(R.string.tomorrow)
                    + timeFormat.format(new Date(liveTime * 1000L));
            // 其他
        } else {
            liveTimeInfo = dateFormat.format(new Date(liveTime * 1000L));
        }
        return liveTimeInfo;
    }

    /**
     * Returns the day of the month, 1 to 31, using a Calendar in the default time zone; e.g. a
     * date on the 9th returns 9.
     */
    public final int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Names of up to four characters are returned as they are; longer names keep the first four
     * characters plus "...", e.g. "abcdefg" becomes "abcd...". Null or empty input returns an
     * empty string.
     */
    public final String truncateUserName(String userName) {
        if (userName != null && !TextUtils.isEmpty(userName)) {
            if (userName.length() < 5) {
                return userName;
            }
            return userName.substring(0, 4) + "...";
        } else {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LiveCardViewHolder holder, @NonNull LiveItemBean780 item, int index) {
        // Stored before binding; each click handler sets the tapped card's index before reporting.
        this.position = index;
        // Kept per holder because the user click listener needs this card's index after later
        // binds have overwritten the field.
        holder.bindIndex = index;
        // 根据status，设置视频封面和封面容器的可见性
        setPictureVisibility(getLiveStatus(item), holder);
        // 填充视频卡片中的内容
        bindCardContent(item, holder);
        // 填充视频卡片点击用户事件
        bindUserClick(item, holder);
    }

    @Override
    public void onCardItemClick(View view, LiveItemBean780 liveItemBean780, int index) {
        this.position = index;
        // Card taps report card_but_pos "card" through onEventNow, before the activity is
        // launched.
        trackCardClick(liveItemBean780, view, "card", true);
        // All three statuses open the card's gm_url the same way. Any exception in a try block is
        // printed and swallowed, so a bad URL just leaves the tap without effect.
        switch (getLiveStatus(liveItemBean780)) {
            case 0:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(liveItemBean780.getGm_url())), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(liveItemBean780.getGm_url())), view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Intent showPicBigIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(liveItemBean780.getGm_url()));
                    startActivity(showPicBigIntent, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 设置视频封面和封面容器的可见性
     * 直播状态，0:直播回放 1:直播中 2:直播预告
     */
    public final void setPictureVisibility(int status, LiveCardViewHolder holder) {
        // Each of the three statuses shows both the cover and its container; any other value
        // leaves them as they were.
        switch (status) {
            case 0:
                holder.roundIvVideoPic.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                holder.roundIvVideoPic.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.roundIvVideoPic.setVisibility(View.VISIBLE);
                holder.clPictureContainer.setVisibility(View.VISIBLE);
                break;

        }
    }

    @NonNull
    @Override
    public LiveCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The view is inflated with its parent for layout params but not attached; the list
        // attaches it itself.
        return new LiveCardViewHolder(layoutInflater.inflate(R.layout.listitem_topic_live780, viewGroup,
                false));
    }

    /**
     * Static relay used by the user click listener; it passes its arguments straight to
     * trackCardClick.
     */
    public static void reportCardClick(LiveCardProvider780 liveCardProvider780, LiveItemBean780 liveItemBean780,
                                       View view, String cardClickEvent, boolean flag) {
        liveCardProvider780.trackCardClick(liveItemBean780, view, cardClickEvent, flag);
    }

    /**
     * Static, so a holder keeps no reference to its provider; the matching view binding class
     * fills the annotated fields.
     */
    public static class LiveCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.iv_card_video_state_tag)
        public ImageView ivLiveStateTag;
        @BindView(R.id.tv_card_video_state_time)
        public TextView tvLiveStateLabel;
        @BindView(R.id.tv_card_content_label)
        public TextView tvContentLabel;
        @BindView(R.id.riv_card_video_pic)
        public RoundedImageView roundIvVideoPic;
        @BindView(R.id.cl_video_pic_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.gif_user_tag)
        public GifImageView gifUserTag;
        @BindView(R.id.tv_card_user_name)
        public TextView tvUserName;
        @BindView(R.id.gif_user_avatar)
        public GifImageView gifUserAvatar;
        @BindView(R.id.rl_live_state_tag_container)
        public View rlLiveStateContainer;
        @BindView(R.id.rtv_employment_info)
        public RoundTextView rtvEmploymentInfo;
        /**
         * Index of the card last bound to this holder, read by the user click listener.
         */
        public int bindIndex;

        public LiveCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Status values other than 0, 1 or 2 match no switch case. In that case the status views and
     * cover visibility keep their earlier settings, a card tap opens nothing, and card_status is
     * reported as preview.
     */
    public int getLiveStatus(LiveItemBean780 item) {
        return item.getStatus();
    }

    public final void trackCardClick(LiveItemBean780 cardItem, View actionView, String cardClickEvent, boolean now) {
        // Starts from a new map built from the card's exposure params, then adds or overwrites
        // fixed keys; channel_id is read from the parsed exposure.
        Map<String, Object> params = new HashMap<>(ExposureParams.toMap(cardItem.getExposure()));
        // When empty, pageName is taken from the clicked view's page info and stored in the field,
        // so later events reuse it.
        if (TextUtils.isEmpty(pageName)) {
            pageName = ActivityLauncher.getPageInfo(actionView).pageName;
        }
        params.put("page_name", pageName);
        params.put("tab_name", tabName);
        params.put("tag_id", "");
        // Status 0 gives playback, 1 gives live, and any other value gives preview.
        params.put("card_status", cardItem.getStatus() == 0 ? "playback" : cardItem.getStatus() == 1 ? "live" :
                "preview");
        params.put("channel_id", ExposureMapper.parse(cardItem.getExposure()).get("channel_id"));
        params.put("query", "");
        params.put("card_style", "cascade");
        params.put("card_but_pos", cardClickEvent);
        params.put("sec_card_content_type", "");
        params.put("referrer_id", ActivityLauncher.getPageInfo(actionView).referrerId);
        params.put("referrer", ActivityLauncher.getPageInfo(actionView).referrer);
        // This is the shared field, so callers set it before calling this method.
        params.put("position", position);
        params.put("business_id", ActivityLauncher.getPageInfo(actionView).businessId);
        if (!TextUtils.isEmpty(cardItem.pagePos)) {
            params.put("in_page_pos", cardItem.pagePos);
        }
        if (!TextUtils.isEmpty(tagName)) {
            params.put("tag_name", tagName);
        }
        if (!TextUtils.isEmpty(recommendTag)) {
            params.put("is_recommend", recommendTag);
        }
        // The card tap passes true and goes through onEventNow; the user tap passes false and goes
        // through onEvent.
        if (now) {
            StatisticsSDK.onEventNow("on_click_card", params);
        } else {
            StatisticsSDK.onEvent("on_click_card", params);
        }
    }

    /**
     * Loads the image as a bitmap, center-cropped, without the listener or cache options used for
     * the avatar.
     */
    public final void loadImage(String imageUrl, ImageView imageView) {
        GlideRequests.with(context).asBitmap().load(imageUrl)
                .centerCrop().into(imageView);
    }

    /**
     * Returns this for chaining; only cards bound after the call are affected.
     */
    public LiveCardProvider780 setUserClickEnabled(boolean userClickEnabled) {
        this.userClickEnabled = userClickEnabled;
        return this;
    }
}
