/*
 * Supplies the older live broadcast card, which adds to the shared live card content a header with
 * describe text, user level and a tappable avatar, a blinking status badge, tag chips and a
 * formatted audience count. Views come from the holder bound to listitem_home_live_v1_old.
 * fillViewHolder writes every view from a LiveNewCardBean and installs fresh click listeners for
 * the avatar, the cover and, when tags exist, the tags on each bind. Whole-card and cover taps
 * both branch on the status string: "1" opens the live player, "0" a topic, "2" bean.url.
 * sourceName and tabName, fixed at construction, feed the "from" values and the click statistics.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.LiveNewCardBean;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;
import unnamed.TagAdapter;
import unnamed.UriUtils;

public class LiveNewCardProviderOld extends CardProviderBase {

    /**
     * Suffix of the "from" URI parameter sent on a whole-card click to a live channel.
     */
    private String sourceName; // 为了上报"from"字段
    /**
     * Suffix of the "from" extra on a cover click, and the tab_name of each tracked event.
     */
    private String tabName;    // 上报用的tab名

    public LiveNewCardProviderOld(String sourceName, String tabName) {
        this.sourceName = sourceName;
        this.tabName = tabName;
    }

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder holder, @NonNull Object item, int position) {
        // Casts without checks: the adapter must pass only this provider's holder and
        // LiveNewCardBean items.
        bindLiveCard((LiveNewViewHolder) holder, (LiveNewCardBean) item, position);
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        handleCardClick(view, (LiveNewCardBean) item, position);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    public LiveNewViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LiveNewViewHolder(inflater.inflate(R.layout.listitem_home_live_v1_old, parent, false));
    }

    public void bindLiveCard(@NonNull LiveNewViewHolder viewHolder, @NonNull final LiveNewCardBean bean, final int position) {
        fillViewHolder(bean, viewHolder, position);
    }

    public void handleCardClick(View view, LiveNewCardBean bean, int position) {
        // The click is tracked before any status check, so unknown statuses are still reported.
        trackLiveCardClick(bean.channel_id, bean.status, position, view);
        if (TextUtils.equals("1", bean.status)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("channel_id", bean.channel_id);
            // Page name, an underscore and sourceName, for example "home_feed" for page "home" and
            // source "feed".
            params.put("from", PageInfoUtils.getPageInfo(view).pageName + "_" + sourceName);
            try {
                // Building the URI or starting the player may throw; the catch prints the trace
                // and the tap does nothing more.
                Intent intent = new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", params));
                startActivity(intent, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("0", bean.status)) {
            Bundle args = new Bundle();
            args.putString("topic_id", bean.topic_id);
            // Context comes from the owning adapter, so the provider must be attached to one
            // before a tap.
            Intent intent = new Intent(getAdapter().getContext(), TopicDetailActivity.class).putExtras(args);
            startActivity(intent, view);
        } else if (TextUtils.equals("2", bean.status)) {
            try {
                // A null or malformed url lands in the catch rather than crashing the list.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fillViewHolder(final LiveNewCardBean bean, final LiveNewViewHolder viewHolder, final int position) {
        // A null bean returns before any view is touched, so the holder keeps its previous
        // content.
        if (bean == null) {
            return;
        }
        bindAvatar(viewHolder.iv_avatar, bean);
        // A null uname becomes empty text, so a recycled holder never keeps the previous name.
        viewHolder.tv_nickname.setText(bean.uname == null ? "" : bean.uname);
        viewHolder.tv_describe.setText(bean.describe);
        // Only status "1" is live; any other value, null included, shows the preparing text and
        // the gray badge.
        final boolean isLiveNow = TextUtils.equals("1", bean.status);
        int tip = isLiveNow ? R.string.live_in_live : R.string.live_prepare;
        viewHolder.tv_live_status.setText(tip);
        // 直播红色提示
        if (isLiveNow) {
            // A live card gets the red badge and an endless blink.
            viewHolder.iv_live_status.setImageResource(R.drawable.common_red_badge);
            startBlinkAnimation(viewHolder.iv_live_status);
        } else {
            // clearAnimation comes first because a recycled holder may still carry the endless
            // blink from a live card; without it the gray badge would keep fading.
            viewHolder.iv_live_status.clearAnimation();
            viewHolder.iv_live_status.setImageResource(R.drawable.common_gray_badge);
        }

        // Cover height is the screen width minus 40 dp, scaled by 280/670 in float math and then
        // truncated: a 1080 px screen at density 3 gives (1080 - 120) * 280 / 670 = 401.19, so 401
        // px.
        viewHolder.live_cover.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(40.0F)) * 280f / 670f);
        // Loads the cover through the shared ImageLoader with the display options in
        // PrefKeys.placeholderCover.
        ImageLoader.getInstance().displayImage(bean.choice_cover_url, viewHolder.live_cover, PrefKeys.placeholderCover);

        viewHolder.tv_title.setText(bean.title);

        // Tags are rendered with tab type "2", while a tag tap opens the zone page with tab type
        // "0".
        bindTags(viewHolder.fl_tags, bean.tags, "2");

        // The audience count sits in the header's right describe view and is filled for every
        // status, not only live.
        bindAudienceNum(viewHolder.tv_describe_right, bean.audience_num);

        // A new listener per bind replaces the old one, so a recycled holder navigates with this
        // bean and position.
        viewHolder.rl_live_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLiveCardClick(bean.channel_id, bean.status, position, viewHolder.rl_live_cover);
                // Ids of zero or below end the tap after tracking, with no navigation;
                // handleCardClick has no such check.
                if (bean.id <= 0) {
                    return;
                }
                if (TextUtils.equals("1", bean.status)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("channel_id", bean.channel_id);
                    try {
                        // Here "from" uses tabName and is an Intent extra rather than a URI
                        // parameter.
                        Intent intent = new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", params)).putExtra("from", PageInfoUtils.getPageInfo(v).pageName + "_" + tabName);
                        startActivity(intent, v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("0", bean.status)) {
                    Bundle args = new Bundle();
                    args.putString("topic_id", bean.topic_id);
                    Intent intent = new Intent(getAdapter().getContext(), TopicDetailActivity.class).putExtras(args);
                    startActivity(intent, v);
                } else if (TextUtils.equals("2", bean.status)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Set on every bind, so a recycled header never shows the previous user's level.
        viewHolder.ulv_userlevel.setUserLevel(bean.user_level);
    }

    private void bindAvatar(PortraitImageView iv, final LiveNewCardBean bean) {
        iv.setPortrait(bean.user_portrait);
        // A tap on the avatar opens that user's home page with user_id as the uid extra; the
        // listener is replaced on every bind.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapter().getContext(), OtherHomePageActivity.class).putExtra("uid", bean.user_id);
                startActivity(intent, v);
            }
        });
    }

    /**
     * Fades the view from fully opaque to transparent over 600 ms and back again, repeating
     * without end, so one full blink lasts 1200 ms. It runs until clearAnimation is called, as
     * fillViewHolder does for non-live cards.
     */
    private void startBlinkAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(600);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(alphaAnimation);
    }

    /**
     * 直播卡片ViewHolder
     */
    public static class LiveNewViewHolder extends CardAdapterBase.ViewHolder {

        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;               // 头像

        @Bind(R.id.card_header_tv_name)
        public TextView tv_nickname;                      // 昵称

        @Bind(R.id.live_new_card_tv_status)
        public TextView tv_live_status;                   // 直播状态

        @Bind(R.id.live_new_card_iv_status)
        public ImageView iv_live_status;          // 直播状态背景

        @Bind(R.id.live_new_card_img_cover)
        public RoundedImageView live_cover;               // 直播封面

        @Bind(R.id.live_new_card_tv_title)
        public TextView tv_title;                         // 标题

        @Bind(R.id.live_new_card_fl_tags)
        public FlowLayout fl_tags;                        // 标签

        @Bind(R.id.live_new_card_rl_cover)
        public RelativeLayout rl_live_cover;              // 点击范围

        @Bind(R.id.card_header_describe)
        public TextView tv_describe;                      // 描述部分

        @Bind(R.id.card_header_describe_right)
        public TextView tv_describe_right;               // 观看人数

        @Bind(R.id.card_header_user_level)
        public UserLevelView ulv_userlevel;              // 用户等级图标

        public LiveNewViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 添加标签
     */
    private void bindTags(FlowLayout fl_tags, final List<CommonTag> tags, String tab_type) {
        // Null or empty tags hide the row and skip the adapter and listener entirely.
        if (tags == null || tags.size() == 0) {
            fl_tags.setVisibility(View.GONE);
            return;
        }
        fl_tags.setVisibility(View.VISIBLE);
        fl_tags.setLines(1);
        fl_tags.setAdapter(new TagAdapter(getAdapter().getContext(), tags, tab_type));
        fl_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                // position indexes the same list given to the adapter, so both must keep the same
                // order.
                CommonTag tag = tags.get(position);
                // Both name and tag_id must be non-empty; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(tag.name) && !TextUtils.isEmpty(tag.tag_id)) {
                    Intent intent = new Intent(getAdapter().getContext(), ZoneDetailNewActivity.class);
                    intent.putExtra("tag_id", tag.tag_id);
                    intent.putExtra("name", tag.name);
                    intent.putExtra("tab_type", "0");
                    startActivity(intent, view);
                }
            }
        });
    }

    private void bindAudienceNum(TextView view, String audienceNum) {
        // The view is never hidden here; an empty or "0" count only blanks its text.
        view.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(audienceNum) || TextUtils.equals(audienceNum, "0")) {
            view.setText("");
        } else {
            // Any other value, such as "128", is formatted into the live_list_audience_num
            // template.
            view.setText(String.format(view.getContext().getString(R.string.live_list_audience_num), audienceNum));
        }
    }

    /**
     * 上报直播卡片点击事件
     */
    private void trackLiveCardClick(String channel_id, String live_status, int position, View view) {
        // Position goes in boxed as an Integer, which is why the map is typed Object; channel_id
        // and live_status may be null.
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        params.put("tab_name", tabName);
        params.put("channel_id", channel_id);
        params.put("live_status", live_status);
        params.put("position", position);
        StatisticsSDK.onEvent("on_click_live_card", params);
    }

}
