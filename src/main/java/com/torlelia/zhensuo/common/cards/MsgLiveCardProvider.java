/*
 * Fills recycler cards for live streams and routes their taps to a player, a playback screen, a
 * preview link, a host's home page or a tag page, logging an event for each tap. onBindViewHolder
 * calls bindCardContent, which binds avatar, texts, status badge, square cover and tags and
 * installs the cover tap listener; divider and header visibility follow from two flags. Taps are
 * logged through trackCardClick when cardStatsEnabled is set and through trackLiveCardClick
 * otherwise. Flags are read at bind or tap time, so setter calls affect later binds and taps.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.LiveCardBean;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.TagAdapter;

/**
 * Binds live-stream cards. The status string picks the branch everywhere: "1" is live, "0" is
 * playback and "2" is preview. Any other value gets no navigation and an empty badge.
 */
public class MsgLiveCardProvider extends BaseCardAdapter<LiveCardBean, MsgLiveCardProvider.LiveCardViewHolder> {
    /**
     * Sent as tab_name by both card-tap loggers.
     */
    public String tabName;
    /**
     * Side length in pixels of the square cover, fixed at construction.
     */
    public int coverWidth;
    /**
     * Last badge drawable loaded by bindLiveStatus; one field is shared by every card this
     * provider binds and is replaced for each known status.
     */
    public Drawable statusBadge;
    /**
     * Read by bindAvatar at bind time; setFromUserHome sets it to the opposite of its argument.
     */
    public boolean avatarClickable = true;
    /**
     * True selects the on_click_card event with exposure data, false (the default) the
     * on_click_live_card event, for both item and cover taps.
     */
    public boolean cardStatsEnabled;
    /**
     * When true, trackCardClick resets the tapped view's id to View.NO_ID before logging.
     */
    public boolean clearViewId;
    /** Shows the zoneItem_bottomView divider under each card. */
    public boolean showDivider = true;
    /** Shows the header row with the followed host's avatar and name. */
    public boolean showFollow = true;

    public MsgLiveCardProvider(String tabName) {
        this.tabName = tabName;
        // Screen width less a 15 dp margin on each side: on a 1080 px screen where 15 dp is 45 px,
        // 1080 - 90 = 990.
        coverWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15) * 2;
    }

    /**
     * Logs an avatar tap with the page name, channel and raw status string; bindAvatar calls it
     * just before opening the host's home page.
     */
    public final void trackAvatarClick(String channelId, String liveStatus, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        params.put("channel_id", channelId);
        params.put("live_status", liveStatus);
        StatisticsSDK.onEvent("live_card_click_avatar", params);
    }

    /**
     * Logs a tag tap; bindTags calls it only after checking that both tag id and name are
     * non-empty.
     */
    public final void trackTagClick(String tagId, String tagName, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        params.put("tag_id", tagId);
        params.put("tag_name", tagName);
        StatisticsSDK.onEvent("live_card_click_tag", params);
    }


    /**
     * Handles a tap on the whole item: it logs first, then opens the target chosen by status. For
     * status "0" it opens TopicDetailActivity with the topic id.
     */
    @Override
    public void onCardItemClick(View view, LiveCardBean data, int position) {
        if (cardStatsEnabled) {
            trackCardClick(view, data, position);
        } else {
            trackLiveCardClick(view, data, position);
        }
        // TextUtils.equals treats a null status as unequal to each literal, so such a card is
        // logged but opens nothing.
        if (TextUtils.equals("1", data.status)) {
            //视频直播
            HashMap<String, String> params = new HashMap<>();
            params.put("channel_id", data.channel_id);
            params.put("from", ActivityLauncher.getPageInfo(view).pageName);
            // Any exception from building the URI or starting the activity is printed and
            // swallowed, so the tap leaves the user on the current page.
            try {
                startActivity(new Intent("android.intent.action.VIEW",
                        SchemeUtils.buildUri("selledex", "live_player", params)), view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("0", data.status)) {
            //视频回放
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", data.topic_id);
            startActivity(new Intent(view.getContext(), TopicDetailActivity.class)
                            .putExtras(bundle),
                    view);
        } else if (TextUtils.equals("2", data.status)) {
            //视频预告
            try {
                // The bean's url is opened as given; a null url makes Uri.parse throw inside the
                // try, and that exception is only printed.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(data.url)), view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Default tap event: page, tab, channel, raw status, adapter position and the bean's own id as
     * business_id, whereas trackCardClick takes business_id from the page info.
     */
    public final void trackLiveCardClick(View view, LiveCardBean data, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
        map.put("tab_name", tabName);
        map.put("channel_id", data.channel_id);
        map.put("live_status", data.status);
        map.put("position", position);
        map.put("business_id", data.id);
        StatisticsSDK.onEvent("on_click_live_card", map);
    }

    /**
     * Sets the status text and a left badge: red for "2" (preview) and "1" (live), gray for "0"
     * (playback). An unknown or null status clears the text and drawables and returns early,
     * leaving statusBadge at its previous value.
     */
    public final void bindLiveStatus(TextView tvLiveStatus, final String status) {

        if ("2".equals(status)) {
            statusBadge = ColorUtil.getDrawable(tvLiveStatus.getContext(), R.drawable.common_red_badge);
            tvLiveStatus.setText(R.string.live_prepare);
        } else if ("1".equals(status)) {
            statusBadge = ColorUtil.getDrawable(tvLiveStatus.getContext(), R.drawable.common_red_badge);
            tvLiveStatus.setText(R.string.live_in_live);
        } else if ("0".equals(status)) {
            statusBadge = ColorUtil.getDrawable(tvLiveStatus.getContext(), R.drawable.common_gray_badge);
            tvLiveStatus.setText(R.string.live_in_playback);
        } else {
            tvLiveStatus.setText("");
            tvLiveStatus.setCompoundDrawables(null, null, null, null);
            return;
        }
        // setCompoundDrawables draws a drawable at its own bounds, so they are set to its minimum
        // size first; without them the badge would have no size. The null check skips the badge
        // when no drawable was returned.
        if (statusBadge != null) {
            statusBadge.setBounds(0, 0, statusBadge.getMinimumWidth(), statusBadge.getMinimumHeight());
            tvLiveStatus.setCompoundDrawablePadding(DensityUtils.dp2px(3));
            tvLiveStatus.setCompoundDrawables(statusBadge, null, null, null);
        }
    }

    /**
     * Always sets the portrait, but attaches the listener that logs and opens
     * OtherHomePageActivity with user_id as uid only while avatarClickable is true.
     */
    public final void bindAvatar(final PortraitImageView doctorAvatar, final LiveCardBean bean) {
        doctorAvatar.setPortrait(bean.user_portrait);
        if (avatarClickable) {
            doctorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackAvatarClick(bean.channel_id, bean.status, doctorAvatar);
                    startActivity(new Intent(doctorAvatar.getContext(), OtherHomePageActivity.class).putExtra("uid", bean.user_id), doctorAvatar);
                }
            });
        }

    }

    /**
     * Fills each content view of one card from the bean and installs the cover tap listener, which
     * captures bean, holder and position as they are at this bind.
     */
    public final void bindCardContent(final LiveCardBean bean, final LiveCardViewHolder holder, final int position) {
        bindAvatar(holder.iv_avatar, bean);
        holder.tv_nickname.setText(bean.uname == null ? "" : bean.uname);
        // Status "0" uses the playback audience string and any other status the live one;
        // audience_num is formatted into the chosen resource.
        int resId = TextUtils.equals("0", bean.status) ? R.string.live_list_in_playback_audience_num : R.string.live_list_audience_num;
        holder.tv_audience_num.setText(String.format(holder.itemView.getContext().getString(
                resId),
                bean.audience_num));
        bindLiveStatus(holder.tv_live_status, bean.status);
        // Only live cards show the play button overlay.
        if (bean.status.equals("1")) {
            holder.iv_play_btn.setVisibility(View.VISIBLE);
        } else {
            holder.iv_play_btn.setVisibility(View.GONE);
        }
        // The cover is made square at coverWidth on each bind, for example 990 x 990 px with the
        // width above.
        ViewGroup.LayoutParams params = holder.live_cover.getLayoutParams();
        params.width = params.height = coverWidth;
        ImageLoader.getInstance().displayImage(bean.cover_url, holder.live_cover, Constants.displayOptions);
        holder.live_cover.setLayoutParams(params);
        holder.tv_title.setText(bean.title);

        bindTags(holder.fl_tags, bean.tags);

        // Cover taps log the same way as onCardItemClick, but status "0" goes through the
        // live_playback scheme with topic_id and play_from instead of TopicDetailActivity.
        holder.rl_live_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardStatsEnabled) {
                    trackCardClick(v, bean, position);
                } else {
                    trackLiveCardClick(v, bean, position);
                }
                if (TextUtils.equals("1", bean.status)) {
                    //视频直播
                    HashMap<String, String> params = new HashMap<>();
                    params.put("channel_id", bean.channel_id);
                    // The live branch reads the page name from rl_live_cover and the playback
                    // branch from v; they are the same view, because this listener is set on
                    // rl_live_cover.
                    params.put("from", ActivityLauncher.getPageInfo(holder.rl_live_cover).pageName);
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",
                                SchemeUtils.buildUri("selledex", "live_player", params)), holder.rl_live_cover);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("0", bean.status)) {
                    //视频回放
                    HashMap<String, String> params = new HashMap<>();
                    params.put("topic_id", bean.topic_id);
                    params.put("play_from", ActivityLauncher.getPageInfo(v).pageName);
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",
                                SchemeUtils.buildUri("selledex", "live_playback", params)), v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("2", bean.status)) {
                    //视频预告
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(bean.url)), holder.rl_live_cover);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Hides the tag row for a null or empty list. Otherwise it shows a single line of tags through
     * a TagAdapter and replaces the item listener, so taps read from this bind's list.
     */
    public final void bindTags(final FlowLayout flowLayout, final List<CommonTag> tags) {
        if (tags == null || tags.size() == 0) {
            flowLayout.setVisibility(View.GONE);

        } else {
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.setLines(1);
            flowLayout.setAdapter(new TagAdapter(flowLayout.getContext(), tags,
                    "is_from_home_live"));
            flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    CommonTag commonTag = tags.get(position);
                    // A tag with an empty name or id is ignored: no event is logged and nothing
                    // opens.
                    if (TextUtils.isEmpty(commonTag.name) || TextUtils.isEmpty(commonTag.tag_id)) {
                        return;
                    }

                    trackTagClick(commonTag.tag_id, commonTag.name, flowLayout);
                    Intent intent = new Intent(flowLayout.getContext(), ZoneDetailNewActivity.class);
                    intent.putExtra("tag_id", commonTag.tag_id);
                    intent.putExtra("name", commonTag.name);
                    startActivity(intent, flowLayout);
                }
            });
        }
    }

    /**
     * Richer tap event. It copies the exposure map into a new HashMap and then puts page, tab,
     * position, referrer data and a tag id, so these keys override any exposure entries with the
     * same name. query and sec_card_content_type are always empty strings, and card_but_pos and
     * position both hold the adapter position.
     */
    public final void trackCardClick(View v, LiveCardBean data, int position) {
        if (clearViewId) {
            v.setId(View.NO_ID);
        }
        HashMap<String, Object> map = new HashMap<>(ExposureParams.toMap(data.exposure));
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("tab_name", tabName);
        map.put("query", "");
        map.put("card_but_pos", position);
        map.put("sec_card_content_type", "");
        map.put("referrer_id", ActivityLauncher.getPageInfo(v).referrerId);
        map.put("referrer", ActivityLauncher.getPageInfo(v).referrer);
        map.put("position", position);
        // Only the first tag counts: with tags [A, B] the event carries A's id, and a card without
        // tags sends an empty string.
        map.put("tag_id", data.tags != null && data.tags.size() > 0 ? data.tags.get(0).tag_id : "");
        map.put("business_id", ActivityLauncher.getPageInfo(v).businessId);
        StatisticsSDK.onEvent("on_click_card", map);
    }

    @androidx.annotation.NonNull
    @Override
    public LiveCardViewHolder onCreateViewHolder(@androidx.annotation.NonNull LayoutInflater inflater,
                                                    @androidx.annotation.NonNull ViewGroup
                                                            parent) {
        // The view is inflated without attaching; the parent only supplies layout parameters, and
        // the recycler adds the view itself.
        return new LiveCardViewHolder(inflater.inflate(R.layout.listitem_msg_follow_live,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull LiveCardViewHolder holder,
                                    @androidx.annotation.NonNull LiveCardBean bean, int position) {
        // Content is bound first, then divider and header visibility are set from the current
        // flags.
        bindCardContent(bean, holder, position);
        holder.bottomView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        holder.rl_header.setVisibility(showFollow ? View.VISIBLE : View.GONE);
    }

    /** On a user's home page the cards are that user's own, so the avatar opens no home page. */
    public MsgLiveCardProvider setFromUserHome(boolean fromUserHome) {
        this.avatarClickable = !fromUserHome;
        return this;
    }

    /**
     * Like setFromUserHome, these setters return this so they can be chained after the
     * constructor.
     */
    public MsgLiveCardProvider setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public MsgLiveCardProvider setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
        return this;
    }

    /**
     * Holds one card's views; the matching ViewBinding class fills these fields from the same ids,
     * which must all exist in listitem_msg_follow_live.
     */
    public static class LiveCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.zoneItem_rl_header)
        public RelativeLayout rl_header;
        @BindView(R.id.zoneItem_iv_avatar)
        public PortraitImageView iv_avatar;
        @BindView(R.id.zoneItem_tv_nickname)
        public TextView tv_nickname;
        @BindView(R.id.zoneItem_tv_audience_num)
        public TextView tv_audience_num;
        @BindView(R.id.zoneItem_tv_live_status)
        public TextView tv_live_status;
        @BindView(R.id.zoneItem_iv_play_btn)
        public ImageView iv_play_btn;
        @BindView(R.id.zoneItem_iv_live_cover)
        public RoundedImageView live_cover;
        @BindView(R.id.zoneItem_fl_tags)
        public FlowLayout fl_tags;
        @BindView(R.id.zoneItem_tv_live_title)
        public TextView tv_title;
        @BindView(R.id.zoneItem_bottomView)
        public View bottomView;
        @BindView(R.id.zoneItem_rl_live_cover)
        public RelativeLayout rl_live_cover;

        public LiveCardViewHolder(View itemView) {
            super(itemView);
        }

    }
}
