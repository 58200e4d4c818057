/*
 * Supplies the older "big slide" card: it inflates listitem_big_slide_old, fills a header with
 * avatar, name, user level and description from a BigSlideCardBean, and shows the banner image and
 * an optional caption. On a card click it opens the banner url and reports the click. Unlike
 * BigSlideCardProvider, tapping the avatar opens OtherHomePageActivity for the card's user, and
 * the banner's layout params are only resized, never swapped. onBindViewHolder and onCardItemClick
 * cast to this class's holder and bean, so only BigSlideCardBean data may be routed here.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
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
import com.torlelia.zhensuo.common.cards.bean.BigSlideCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.CardProvider;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;

public class BigSlideCardProviderOld extends CardProvider {
    /**
     * Sent as "tab_name" in each click event.
     */
    public String tabName;

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder viewHolder, @NonNull Object data, int position) {
        bindHolder((BigSlideViewHolder) viewHolder, (BigSlideCardBean) data, position);
    }

    @Override
    public void onCardItemClick(View clickedView, Object data, int position) {
        openBanner(clickedView, (BigSlideCardBean) data, position);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public BigSlideCardProviderOld(String tabName) {
        this.tabName = tabName;
    }

    @NonNull
    public BigSlideViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.listitem_big_slide_old, null);
        return new BigSlideViewHolder(view);
    }

    /**
     * Every shown field is set again on each bind, because the holder may be recycled from another
     * card.
     */
    public void bindHolder(@NonNull BigSlideViewHolder holder, @NonNull BigSlideCardBean data, int position) {
        bindAvatar(holder.iv_authorAvatar, data.user_id, data.portrait);
        holder.tv_authorName.setText(data.nickname);
        holder.url_userLevel.setUserLevel(data.user_level);
        holder.tv_describe.setText(data.describe);
        loadBanner(holder, data);
        // The caption is hidden for a null banner or a null or empty name; otherwise the trimmed
        // name is shown. A name made only of spaces passes the check and appears as empty text.
        if(data.banner == null || TextUtils.isEmpty(data.banner.name)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(data.banner.name.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the portrait and replaces the avatar's click listener on every bind. The listener
     * therefore captures the uid of the card now shown, not one from an earlier bind of the same
     * holder.
     */
    private void bindAvatar(final PortraitImageView avatarView, final String uid, String portrait) {
        avatarView.setPortrait(portrait);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the adapter's context and carries the user id under the
                // "uid" extra. The avatar view is passed along with it to startActivity.
                BigSlideCardProviderOld.this.startActivity(
                        new Intent(BigSlideCardProviderOld.this.getAdapter().getContext(), OtherHomePageActivity.class)
                                .putExtra("uid", uid), avatarView
                );
            }
        });
    }

    /**
     * Hides the banner when there is none. Otherwise it makes the banner visible, sets its height
     * and starts loading banner.icon into it.
     */
    private void loadBanner(BigSlideViewHolder holder, BigSlideCardBean data) {
        if (data.banner == null) {
            holder.imgBanner.setVisibility(View.GONE);
            return;
        }

        holder.imgBanner.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = holder.imgBanner.getLayoutParams();
        // The height is half of the screen width less 40 dp, using integer division. Example: a
        // 1080 px screen with dp2px(40.0F) giving 120 yields (1080 - 120) / 2 = 480.
        params.height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F)) / 2;
        ImageLoader.getInstance().displayImage(data.banner.icon, holder.imgBanner, PrefKeys.imageOptions);
    }

    /**
     * Launches an ACTION_VIEW intent for banner.url and then tracks the click. Any exception, such
     * as one from a null banner, is caught and printed. The click is tracked only when starting
     * the activity returns normally.
     */
    public void openBanner(View view, BigSlideCardBean data, int position) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.banner.url)), view);
            trackClick(position, data.banner.slide_id, data.banner.name, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "on_click_big_recommend_card" with the page name found from the clicked view, tabName,
     * the position, the banner's slide_id as business_id, and the banner's name. These are the
     * same event and keys the newer provider sends.
     */
    private void trackClick(int position, String business_id, String name, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        params.put("tab_name", tabName);
        params.put("position", position);
        params.put("business_id", business_id);
        params.put("name", name);
        StatisticsSDK.onEvent("on_click_big_recommend_card", params);
    }

    /**
     * Holds the seven views bound by the matching ViewBinder.
     */
    public static class BigSlideViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.card_header_rl_root)
        public RelativeLayout rl_header;
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView iv_authorAvatar;
        @Bind(R.id.card_header_tv_name)
        public TextView tv_authorName;
        @Bind(R.id.articleItem_img_banner)
        public RoundedImageView imgBanner;
        @Bind(R.id.articleItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.card_header_user_level)
        public UserLevelView url_userLevel;
        @Bind(R.id.card_header_describe)
        public TextView tv_describe;
        public BigSlideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
