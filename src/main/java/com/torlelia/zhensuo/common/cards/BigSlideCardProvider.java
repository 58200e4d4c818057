/*
 * Supplies the "big slide" card to a card list: it inflates listitem_big_slide, fills an author
 * avatar and name, a banner image and an optional caption from a BigSlideCardBean, and on a click
 * opens the banner url and reports the click. The adapter reaches this code through
 * onCreateViewHolder, onBindViewHolder and onCardItemClick, which cast to this class's own holder
 * and bean, so only BigSlideCardBean data may be routed here. bindHolder runs loadBanner before it
 * saves or swaps the banner's layout params, because those steps reuse the height that loadBanner
 * computes. tabName is read only when a click is reported.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.BigSlideCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.CardProvider;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;

public class BigSlideCardProvider extends CardProvider {
    /**
     * Sent as "tab_name" with each click event.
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

    public BigSlideCardProvider(String tabName) {
        this.tabName = tabName;
    }

    @NonNull
    public BigSlideViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.listitem_big_slide, null);
        return new BigSlideViewHolder(view);
    }

    public void bindHolder(@NonNull BigSlideViewHolder holder, @NonNull BigSlideCardBean data, int position) {
        bindAvatar(holder.iv_authorAvatar, data.user_id, data.portrait);
        holder.tv_authorName.setText(data.nickname);
        loadBanner(holder, data);
        // The banner params are saved only on a holder's first bind, while they are still the
        // layout's own object. Later binds may replace them with a copy, so keeping this reference
        // lets the captioned case restore the layout's original margins on a recycled holder.
        if (holder.defaultBannerParams == null) {
            holder.defaultBannerParams = holder.imgBanner.getLayoutParams();
        }
        // A null banner, or a name that is null or empty, hides the caption. A name made only of
        // spaces passes this check and shows as empty text after trim.
        if(data.banner == null || TextUtils.isEmpty(data.banner.name)) {
            holder.tv_content.setVisibility(View.GONE);
            if (data.banner != null) {
                // Without a caption, the banner gets a new LinearLayout.LayoutParams built from
                // its current params. The new params keep the width and the height that loadBanner
                // just set, and their top margin is 0.
                LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(holder.imgBanner.getLayoutParams());
                bannerParams.topMargin = 0;
                holder.imgBanner.setLayoutParams(bannerParams);
            }
        } else {
            holder.tv_content.setText(data.banner.name.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
            // The saved params first take the current height, so a holder whose banner had been
            // swapped to the copy still gets this bind's computed height when the originals go
            // back on.
            holder.defaultBannerParams.height = holder.imgBanner.getLayoutParams().height;
            holder.imgBanner.setLayoutParams(holder.defaultBannerParams);
        }
    }

    private void bindAvatar(PortraitImageView avatarView, final String uid, String portrait) {
        avatarView.setPortrait(portrait);
    }

    /**
     * Hides the banner when the bean has none. Otherwise it shows the banner, sizes it and starts
     * loading banner.icon into it.
     */
    private void loadBanner(BigSlideViewHolder holder, BigSlideCardBean data) {
        if (data.banner == null) {
            holder.imgBanner.setVisibility(View.GONE);
            return;
        }

        holder.imgBanner.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = holder.imgBanner.getLayoutParams();
        // The height is half of the screen width less 30 dp, written into the view's existing
        // params. Example: with a 1080 px screen and dp2px(30.0F) giving 90, the height is (1080 -
        // 90) / 2 = 495, and integer division drops any half pixel.
        params.height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2;
        ImageLoader.getInstance().displayImage(data.banner.icon, holder.imgBanner, PrefKeys.imageOptions);
    }

    /**
     * Opens banner.url with an ACTION_VIEW intent, then records the click. A null banner throws
     * inside the try and is only printed, so nothing opens and no event is sent. If starting the
     * activity throws, the click is not tracked either, because trackClick comes after it.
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
     * the card position, the banner's slide_id as business_id, and the banner's name.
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
     * Holds the four views filled by the matching ViewBinder, plus the banner params saved on the
     * first bind.
     */
    public static class BigSlideViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.card_footer_img_portrait)
        public PortraitImageView iv_authorAvatar;
        @Bind(R.id.card_footer_tv_name)
        public TextView tv_authorName;
        @Bind(R.id.articleItem_img_banner)
        public RoundedImageView imgBanner;
        @Bind(R.id.articleItem_tv_content)
        public TextView tv_content;
        /**
         * The banner's layout params as they were at the first bind. The field is null until then
         * and is kept across rebinds of the recycled holder.
         */
        private ViewGroup.LayoutParams defaultBannerParams;

        public BigSlideViewHolder(View itemView) {
            super(itemView);
        }
    }
}
