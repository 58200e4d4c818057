/*
 * Renders one live-stream card (avatar, nickname, audience count, status badge, square cover,
 * title, tags, user level) and turns taps on it into analytics events plus navigation.
 * onBindViewHolder hands each bean to bindCard, which fills the views and installs the avatar,
 * cover and tag listeners. The status string selects the labels and the destination: "1" means
 * live now, "0" means playback, and "2" means a preview. Every click path first sends a
 * StatisticsSDK event through a static report* helper, which forwards to the matching track*
 * method, and then calls startActivity. tabName and badgeDrawable are instance state shared by all
 * cards this adapter binds.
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
import com.torlelia.zhensuo.common.view.UserLevelView;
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
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.TagAdapter;

public class LiveCardProvider extends BaseCardAdapter<LiveCardBean, LiveCardProvider.LiveCardViewHolder> {

    /**
     * Sent as tab_name with each card-click event; if it is never assigned, the event carries
     * null.
     */
    public String tabName;
    /**
     * Computed once per adapter as the screen width minus a 15dp margin on each side. For example,
     * at density 3 on a 1080px screen this gives 1080 − 45·2 = 990px. bindCard uses it for both
     * the width and the height of the cover, which makes the cover square.
     */
    public int coverWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15.0F) * 2;
    /**
     * Set by bindLiveStatus and kept between calls, so it holds the drawable from the most recent
     * recognized status.
     */
    public Drawable badgeDrawable;

    /**
     * Maps status "2", "1" or "0" to its label and a red or gray badge. Both live and preview use
     * the red badge, and playback uses the gray one.
     */
    public final void bindLiveStatus(TextView t, String status) {
        if ("2".equals(status)) { // 预约
            badgeDrawable = ColorUtil.getDrawable(t.getContext(), R.drawable.common_red_badge);
            t.setText(R.string.live_prepare);
        } else if ("1".equals(status)) { // 直播中
            badgeDrawable = ColorUtil.getDrawable(t.getContext(), R.drawable.common_red_badge);
            t.setText(R.string.live_in_live);
        } else if ("0".equals(status)) { // 视频回放
            badgeDrawable = ColorUtil.getDrawable(t.getContext(), R.drawable.common_gray_badge);
            t.setText(R.string.live_in_playback);
        }
        // setCompoundDrawables draws only drawables whose bounds are set, so the bounds are sized
        // to the drawable's minimum size before it is placed left of the text, with a 3dp gap.
        if (null != badgeDrawable) {
            badgeDrawable.setBounds(0, 0, badgeDrawable.getMinimumWidth(), badgeDrawable.getMinimumHeight());
            t.setCompoundDrawablePadding(DensityUtils.dp2px(3.0F));
            t.setCompoundDrawables(badgeDrawable, null, null, null);
        }
    }

    /**
     * A new listener replaces the old one on every bind, so a recycled view always opens the
     * profile of the bean it currently shows.
     */
    public final void bindAvatar(final PortraitImageView avatar, final LiveCardBean bean) {
        avatar.setPortrait(bean.user_portrait);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar event is logged before navigation, and the tapped view supplies the
                // page name.
                reportAvatarClick(LiveCardProvider.this, bean.channel_id, bean.status, avatar);
                LiveCardProvider.this.startActivity(new Intent(avatar.getContext(), OtherHomePageActivity.class).putExtra("uid", bean.user_id), avatar);
            }
        });
    }

    /**
     * Called for every bind of a possibly recycled holder, so each view is set explicitly on every
     * path, including clearing text and hiding views.
     */
    public final void bindCard(final LiveCardBean bean, final LiveCardViewHolder holder, final int position) {
        bindAvatar(holder.iv_avatar, bean);
        holder.tv_nickname.setText(bean.uname + "");
        // Live and playback use different format templates for the same audience_num. Any other
        // status empties the text, so a recycled card never shows a stale count.
        if (TextUtils.equals("1", bean.status)) {
            holder.tv_audience_num.setText((String.format(holder.itemView.getContext().getString(R.string.live_list_audience_num), bean.audience_num)));
        } else if (TextUtils.equals("0", bean.status)) {
            holder.tv_audience_num.setText((String.format(holder.itemView.getContext().getString(R.string.live_list_in_playback_audience_num), bean.audience_num)));
        } else {
            holder.tv_audience_num.setText("");
        }

        bindLiveStatus(holder.tv_live_status, bean.status);
        // The play button appears only while the stream is live; for every other status it is GONE
        // and takes no space.
        if ("1".equals(bean.status)) {
            holder.iv_play_btn.setVisibility(View.VISIBLE);
        } else {
            holder.iv_play_btn.setVisibility(View.GONE);
        }
        // Width and height are both set to coverWidth. The params are written back with
        // setLayoutParams so that the view lays out again at the new square size.
        ViewGroup.LayoutParams params = holder.live_cover.getLayoutParams();
        params.width = params.height = coverWidth;
        ImageLoader.getInstance().displayImage(bean.cover_url, holder.live_cover, Constants.displayOptions);
        holder.live_cover.setLayoutParams(params);
        holder.tv_title.setText(bean.title);

        bindTags(holder.fl_tags, bean.tags);

        holder.ulv_userlevel.setUserLevel(bean.user_level);

        // The listener captures bean and position as they are at bind time, so the logged position
        // is the adapter position from the last bind.
        holder.rl_live_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCardProvider.this.reportCardClick(LiveCardProvider.this, bean.channel_id, bean.status, position, holder.rl_live_cover);
                // The status picks the target. Live opens the live_player scheme URI with
                // channel_id. Playback opens live_playback with topic_id. Preview opens bean.url
                // directly. Any other status only logs the event.
                if (TextUtils.equals("1", bean.status)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("channel_id", bean.channel_id);
                    params.put("from", ActivityLauncher.getPageInfo(holder.rl_live_cover).pageName);
                    // Any exception while building or starting the intent is printed and
                    // swallowed, so a bad URI leaves the tap without navigation instead of
                    // crashing.
                    try {
                        LiveCardProvider.this.startActivity(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "live_player", params)), holder.rl_live_cover);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("0", bean.status)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("topic_id", bean.topic_id);
                    params.put("play_from", ActivityLauncher.getPageInfo(v).pageName);
                    try {
                        LiveCardProvider.this.startActivity(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "live_playback", params)), v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("2", bean.status)) {
                    try {
                        LiveCardProvider.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), holder.rl_live_cover);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A null or empty tag list hides the row entirely. Otherwise the row is shown and receives a
     * new TagAdapter and click listener on every bind.
     */
    public final void bindTags(final FlowLayout flowLayout, final List<CommonTag> tags) {
        if (tags == null || tags.size() == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.setLines(1);
        flowLayout.setAdapter(new TagAdapter(flowLayout.getContext(), tags, "is_from_home_live"));
        flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int position, Object object) {
                // The clicked position indexes the same list that was given to the adapter. A tag
                // missing a name or tag_id is ignored, with no event logged and no navigation.
                CommonTag tag = tags.get(position);
                if (TextUtils.isEmpty(tag.name) || TextUtils.isEmpty(tag.tag_id)) {
                    return;
                }
                reportTagClick(LiveCardProvider.this, tag.tag_id, tag.name, flowLayout);
                Intent intent = new Intent(flowLayout.getContext(), ZoneDetailNewActivity.class);
                intent.putExtra("tag_id", tag.tag_id);
                intent.putExtra("name", tag.name);
                LiveCardProvider.this.startActivity(intent, flowLayout);
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull LiveCardViewHolder holder, @NonNull LiveCardBean data, int position) {
        bindCard(data, holder, position);
    }

    @NonNull
    @Override
    public LiveCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated with parent only for its layout params and is not attached,
        // because the RecyclerView attaches item views itself.
        return new LiveCardViewHolder(inflater.inflate(R.layout.listitem_home_live, parent, false));
    }

    /**
     * Handles a tap on the card as a whole. Live and preview go to the same targets as a cover
     * tap. Playback instead opens TopicDetailActivity with topic_id in a Bundle, rather than the
     * live_playback URI.
     */
    @Override
    public void onCardItemClick(View view, LiveCardBean bean, int position) {
        trackCardClick(bean.channel_id, bean.status, position, view);
        if (TextUtils.equals("1", bean.status)) { // 直播中
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channel_id", bean.channel_id);
            params.put("from", ActivityLauncher.getPageInfo(view).pageName);
            try {
                LiveCardProvider.this.startActivity(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "live_player", params)), view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("0", bean.status)) { // 视频回放
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", bean.topic_id);
            LiveCardProvider.this.startActivity(new Intent(view.getContext(), TopicDetailActivity.class).putExtras(bundle), view);
        } else if (TextUtils.equals("2", bean.status)) { // 预告
            try {
                LiveCardProvider.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each public field corresponds to one id in listitem_home_live. The companion binding class
     * fills these fields and clears them on unbind.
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
        @BindView(R.id.zoneItem_ulv_userlevel)
        public UserLevelView ulv_userlevel;

        public LiveCardViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Builds the on_click_live_card event. page_name comes from the view's page info, and position
     * is stored as a boxed Integer in the same map as the string fields.
     */
    public final void trackCardClick(String channel_id, String status, int position, View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("tab_name", tabName);
        map.put("channel_id", channel_id);
        map.put("live_status", status);
        map.put("position", position);
        StatisticsSDK.onEvent("on_click_live_card", map);
    }

    /**
     * Static pass-through used by the click listeners, which send the event on behalf of the given
     * provider instance.
     */
    public static void reportCardClick(LiveCardProvider cardProvider, String channel_id, String status, int position, View v) {
        cardProvider.trackCardClick(channel_id, status, position, v);
    }

    /**
     * Builds live_card_click_avatar with the page name, channel and status, and no tab name or
     * position.
     */
    public final void trackAvatarClick(String channel_id, String status, View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("channel_id", channel_id);
        map.put("live_status", status);
        StatisticsSDK.onEvent("live_card_click_avatar", map);
    }

    public static void reportAvatarClick(LiveCardProvider cardProvider, String channel_id, String status, View v) {
        cardProvider.trackAvatarClick(channel_id, status, v);
    }

    /**
     * Builds live_card_click_tag. It is called only after the tag click handler has confirmed that
     * both id and name are non-empty.
     */
    public final void trackTagClick(String tag_id, String tag_name, View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        map.put("tag_id", tag_id);
        map.put("tag_name", tag_name);
        StatisticsSDK.onEvent("live_card_click_tag", map);
    }

    /**
     * Static pass-through used by the tag click listener, which forwards to trackTagClick on the
     * given provider.
     */
    public static void reportTagClick(LiveCardProvider cardProvider, String tag_id, String tag_name, View v) {
        cardProvider.trackTagClick(tag_id, tag_name, v);
    }


}
