/*
 * Renders a discussion (question) card in a card list and handles its clicks. onCreateViewHolder
 * inflates the item layout into a holder whose fields are filled by the matching view binding.
 * onBindViewHolder copies a bean's title, zone name, description, icon and first image into those
 * views and attaches a footer listener that opens the zone. A tap on the card itself goes to
 * onCardItemClick, which logs a statistics event and then opens the question.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.DiscoveryDiscussionCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;

/**
 * Desc:问答
 */

public class DiscoveryDiscussionCardProvider extends BaseCardAdapter<DiscoveryDiscussionCardBean, DiscoveryDiscussionCardProvider.DiscoveryDiscussionCardViewHolder> {

    /**
     * Every branch below sets the view state explicitly, because a holder shown for one bean can
     * be bound again for another and would otherwise keep the previous icon, image or height.
     */
    @Override
    public void onBindViewHolder(@NonNull DiscoveryDiscussionCardViewHolder holder, @NonNull DiscoveryDiscussionCardBean bean, int position) {
        holder.tvTitle.setText(bean.title);
        holder.tvName.setText(bean.zone_name);
        holder.tvDesc.setText(bean.desc + getAdapter().getContext().getString(R.string.discovery_home_refresh));
        // An empty or null zone_icon falls back to a bundled placeholder drawable instead of
        // loading a portrait URL.
        if (TextUtils.isEmpty(bean.zone_icon)) {
            holder.imagePortrait.setImageResource(R.drawable.icon_discovery_feed_protrait);
        } else {
            holder.imagePortrait.setPortrait(bean.zone_icon);
        }
        // With no images, the image view is removed and the content area's minimum height is reset
        // to 0. With at least one image, the area keeps at least 60dp converted to pixels, and
        // only the first image's small_wide URL is loaded.
        if (bean.images == null || bean.images.size() <= 0) {
            holder.llContent.setMinimumHeight(0);
            holder.rivImage.setVisibility(View.GONE);
        } else {
            holder.llContent.setMinimumHeight(DensityUtils.dip2px(60.0F));
            holder.rivImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.images.get(0).small_wide, holder.rivImage, Constants.displayOptions);
        }
        // The listener captures this bean and is replaced on every bind, so the footer opens the
        // zone of the bean now shown, passing its zone_id and zone_name.
        holder.llFooterRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAdapter().getContext(), ZoneDetailNewActivity.class);
                intent.putExtra("zone_id", bean.zone_id);
                intent.putExtra("name", bean.zone_name);
                startActivity(intent, v);
            }
        });
    }

    /**
     * The click is tracked even when question_id is empty; in that case only the move to the
     * question detail screen is skipped.
     */
    @Override
    public void onCardItemClick(View view, DiscoveryDiscussionCardBean bean, int position) {
        trackCardClick(bean, view);

        if (!TextUtils.isEmpty(bean.question_id)) {
            startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtra("question_id", bean.question_id), view);
        }
    }

    /**
     * Sends the community_home_click_feed_card event. page_name is the page recorded for the
     * clicked view, or community_home when that is empty, and business_id carries the question id.
     */
    public final void trackCardClick(DiscoveryDiscussionCardBean bean, View view) {
        Map<String, Object> params = new HashMap<>();
        String pageName = ActivityLauncher.getPageInfo(view).pageName;
        params.put("page_name", TextUtils.isEmpty(pageName) ? "community_home" : pageName);
        params.put("tag_id", bean.zone_id);
        params.put("tag_name", bean.zone_name);
        params.put("card_type", getAdapter().getContext().getString(R.string.discovery_home_question));
        params.put("business_id", bean.question_id);
        StatisticsSDK.onEvent("community_home_click_feed_card", params);
    }

    @NonNull
    @Override
    public DiscoveryDiscussionCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DiscoveryDiscussionCardViewHolder(inflater.inflate(R.layout.item_discovery_discussion, parent, false));
    }

    public static class DiscoveryDiscussionCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.discussion_tv_title)
        public TextView tvTitle;
        @BindView(R.id.discussion_img)
        public RoundedImageView rivImage;
        @BindView(R.id.discussion_footer_img_portrait)
        public PortraitImageView imagePortrait;
        @BindView(R.id.discussion_footer_tv_name)
        public TextView tvName;
        @BindView(R.id.discussion_footer_tv_desc)
        public TextView tvDesc;
        @BindView(R.id.discussion_footer_ll_root)
        public LinearLayout llFooterRoot;
        @BindView(R.id.discussion_ll_content)
        public LinearLayout llContent;

        public DiscoveryDiscussionCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
