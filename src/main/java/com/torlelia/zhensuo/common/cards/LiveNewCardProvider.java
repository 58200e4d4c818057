/*
 * Supplies the list card for a live broadcast: it inflates a layout into a LiveNewViewHolder,
 * fills it from a LiveNewCardBean and turns taps into navigation. The three overrides cast their
 * arguments and forward to public methods that do the work. Both the whole-card tap and the cover
 * tap branch on the bean's status string: "1" opens the live player through a built selledex URI,
 * "0" opens TopicDetailActivity with topic_id, "2" views bean.url, and any other value is only
 * tracked. Every tap first reports an on_click_live_card event carrying tabName.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.LiveNewCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;
import unnamed.UriUtils;

public class LiveNewCardProvider extends CardProviderBase {

    /**
     * Appended after the page name to build the "from" value of a whole-card click.
     */
    private String sourceName; // 为了上报"from"字段
    /**
     * Also goes into the "from" extra of a cover click, not only into statistics events.
     */
    private String tabName;    // 上报用的tab名

    public LiveNewCardProvider(String sourceName, String tabName) {
        this.sourceName = sourceName;
        this.tabName = tabName;
    }

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder holder, @NonNull Object item, int position) {
        // The adapter must pair this provider only with LiveNewViewHolder and LiveNewCardBean;
        // anything else throws ClassCastException here.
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
        // Passing parent with attachToRoot false lets the layout's root params resolve against the
        // list while leaving attachment to the adapter.
        return new LiveNewViewHolder(inflater.inflate(R.layout.listitem_home_live_v1, parent, false));
    }

    public void bindLiveCard(@NonNull LiveNewViewHolder viewHolder, @NonNull final LiveNewCardBean bean, final int position) {
        fillViewHolder(bean, viewHolder, position);
    }

    public void handleCardClick(View view, LiveNewCardBean bean, int position) {
        // Tracking runs first, so every tap is reported even when the status matches none of the
        // three branches below.
        trackLiveCardClick(bean.channel_id, bean.status, position, view);
        if (TextUtils.equals("1", bean.status)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("channel_id", bean.channel_id);
            // For example, page "home" and sourceName "feed" give "home_feed"; here it travels as
            // a URI query parameter.
            params.put("from", PageInfoUtils.getPageInfo(view).pageName + "_" + sourceName);
            // Any exception from building the URI or starting the player is printed and swallowed,
            // so the tap leaves the list running.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", params));
                startActivity(intent, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("0", bean.status)) {
            Bundle args = new Bundle();
            args.putString("topic_id", bean.topic_id);
            // getAdapter() supplies the context, so this branch needs the provider to be attached
            // to an adapter.
            Intent intent = new Intent(getAdapter().getContext(), TopicDetailActivity.class).putExtras(args);
            startActivity(intent, view);
        } else if (TextUtils.equals("2", bean.status)) {
            try {
                // A missing or malformed url ends in the catch below instead of propagating.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fillViewHolder(final LiveNewCardBean bean, final LiveNewViewHolder viewHolder, final int position) {
        // A null bean binds nothing and leaves the views as they were.
        if (bean == null) {
            return;
        }
        bindAvatar(viewHolder.iv_avatar, bean);
        viewHolder.tv_nickname.setText(bean.uname == null ? "" : "" + bean.uname);

        // Only the exact string "1" counts as live; null, "0", "2" or any other value shows the
        // preparing text and hides the count.
        final boolean isLiveNow = TextUtils.equals("1", bean.status);
        int tip = isLiveNow ? R.string.live_in_live : R.string.live_prepare;
        viewHolder.tv_live_status.setText(tip);
        if (isLiveNow) {
            viewHolder.tv_audience_num.setVisibility(View.VISIBLE);
            viewHolder.tv_audience_num.setText(String.format(viewHolder.itemView.getContext().getString(R.string.live_list_audience_num), bean.audience_num));
        } else {
            // GONE rather than just skipping the text, because a recycled holder last bound to a
            // live card would otherwise still show its count.
            viewHolder.tv_audience_num.setVisibility(View.GONE);
        }

        // Cover height is 9/16 of the screen width minus 30 dp, in integer math: a 1080 px screen
        // at density 3 gives (1080 - 90) * 9 / 16 = 556.
        viewHolder.live_cover.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) * 9 / 16;
        ImageLoader.getInstance().displayImage(bean.choice_cover_url, viewHolder.live_cover, PrefKeys.placeholderCover);

        viewHolder.tv_title.setText(bean.title);

        // A new listener replaces the previous one on each bind, so a recycled holder always
        // navigates with the bean and position captured here.
        viewHolder.rl_live_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLiveCardClick(bean.channel_id, bean.status, position, viewHolder.rl_live_cover);
                // A non-positive id stops navigation after the click has already been tracked;
                // handleCardClick has no such check.
                if (bean.id <= 0) {
                    return;
                }
                if (TextUtils.equals("1", bean.status)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("channel_id", bean.channel_id);
                    try {
                        // Unlike handleCardClick, "from" is built from tabName and sent as an
                        // Intent extra, not a URI parameter.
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
    }

    private void bindAvatar(PortraitImageView iv, final LiveNewCardBean bean) {
        // Only the portrait is set; this card adds no avatar click action.
        iv.setPortrait(bean.user_portrait);
    }

    /**
     * 直播卡片ViewHolder
     */
    public static class LiveNewViewHolder extends CardAdapterBase.ViewHolder {

        @Bind(R.id.card_footer_img_portrait)
        public PortraitImageView iv_avatar;               // 头像
        @Bind(R.id.card_footer_tv_name)
        public TextView tv_nickname;                      // 昵称
        @Bind(R.id.card_footer_tv_audience_num)
        public TextView tv_audience_num;             // 观看数量
        @Bind(R.id.live_new_card_tv_live_status)
        public TextView tv_live_status;                   // 直播状态
        @Bind(R.id.live_new_card_iv_live_cover)
        public RoundedImageView live_cover;               // 直播封面
        @Bind(R.id.live_new_card_tv_live_title)
        public TextView tv_title;                         // 标题
        @Bind(R.id.live_new_card_rl_live_cover)
        public RelativeLayout rl_live_cover;              // 点击范围

        public LiveNewViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 上报直播卡片点击事件
     */
    private void trackLiveCardClick(String channel_id, String live_status, int position, View view) {
        // The map holds Object values because position is boxed as an Integer; channel_id and
        // live_status go in as given, possibly null.
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        params.put("tab_name", tabName);
        params.put("channel_id", channel_id);
        params.put("live_status", live_status);
        params.put("position", position);
        StatisticsSDK.onEvent("on_click_live_card", params);
    }

}
