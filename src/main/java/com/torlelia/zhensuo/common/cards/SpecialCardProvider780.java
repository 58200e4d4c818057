/*
 * Binds image-only special-topic cards. onBindViewHolder records the row position and passes the
 * item to bindItem, which sets the picture's aspect ratio from the image size and loads the
 * picture with Glide. A click opens the item's link, and trackClick then builds an on_click_card
 * event from the item's exposure data plus page, tab and layout fields. The position field is
 * shared state: onBindViewHolder and onCardItemClick both write it and trackClick reads it. For
 * that reason onCardItemClick sets it first, so the clicked row is reported rather than the last
 * bound one.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.SpecialItemBean780;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.BaseCardAdapter;
import unnamed.ImageUrlUtil;
import unnamed.GlideRequests;

/**
 * 专题卡片（瀑布流--专题卡）
 */
public class SpecialCardProvider780 extends BaseCardAdapter<SpecialItemBean780, SpecialCardProvider780.SpecialCardViewHolder> {
    public String tabName, pageName;
    public Context context;
    public boolean isCompact;
    // 自有埋点
    public int position;
    /**
     * Optional tracking values; each is added to the click event only when non-empty.
     */
    public String tagName, recommendType;

    /**
     * Same as the four-argument form with isCompact false.
     */
    public SpecialCardProvider780(Context context, String tabName, String pageName) {
        this(context, tabName, pageName, false);
    }

    public SpecialCardProvider780(Context context, String tabName, String pageName, boolean isCompact) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        this.isCompact = isCompact;
    }

    public static class SpecialCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.riv_seminar_picture)
        public RoundedImageView roundIvSeminarPicture;
        public SpecialCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Writes a width:height ratio onto the existing params object: a 600x800 image gives
     * "600:800", and a zero or negative size falls back to "5:3".
     */
    public final void setImageRatio(int width, int height, SpecialCardViewHolder holder) {
        if (height > 0 && width > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvSeminarPicture.getLayoutParams();
            layoutParams.dimensionRatio = width + ":" + height;
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvSeminarPicture.getLayoutParams();
            layoutParams.dimensionRatio = "5:3";
        }
    }

    public final void bindItem(SpecialItemBean780 data, SpecialCardViewHolder holder) {
        // getImages() is used without a null check, so every item bound here must carry image
        // data.
        setImageRatio(data.getImages().getWidth(), data.getImages().getHeight(), holder);
        loadImage(ImageUrlUtil.formatUrl(data.getImages().getImage_url(), 2), holder.roundIvSeminarPicture);
    }

    public final void loadImage(String url, ImageView target) {
        // centerCrop fills the box that the ratio defines and crops any overflow.
        GlideRequests.with(context)
                .asDrawable()
                .load(url)
                .centerCrop()
                .into(target);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialCardViewHolder holder, @NonNull SpecialItemBean780 data, int position) {
        this.position = position;
        bindItem(data, holder);
    }

    @Override
    public void onCardItemClick(View v, SpecialItemBean780 data, int position) {
        this.position = position;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getGm_url())), v);
        trackClick(data, v, "card", true);
    }

    /**
     * Starts from a new HashMap copy of the exposure map, so the puts below never write into the
     * map that toMap returned. Fixed keys added afterwards replace exposure entries with the same
     * name. pos fills card_but_pos, and now chooses onEventNow over onEvent.
     */
    public final void trackClick(SpecialItemBean780 data, View view, String pos, boolean now) {
        HashMap<String, Object> innerMap = new HashMap<>(ExposureParams.toMap(data.exposure));
        innerMap.put("page_name", pageName);
        innerMap.put("tab_name", tabName);
        innerMap.put("tag_id", "");
        innerMap.put("query", "");
        innerMap.put("card_style", "cascade");
        innerMap.put("card_but_pos", pos);
        innerMap.put("sec_card_content_type", "");
        innerMap.put("referrer_id", "");
        innerMap.put("referrer", "");
        // Reads the field, not a parameter, so it names the clicked row only when onCardItemClick
        // has just set it.
        innerMap.put("position", position);
        innerMap.put("business_id", ActivityLauncher.getPageInfo(view).businessId);
        if (!TextUtils.isEmpty(data.pagePos)) {
            innerMap.put("in_page_pos", data.pagePos);
        }
        if (!TextUtils.isEmpty(tagName)) {
            innerMap.put("tag_name", tagName);
        }
        if (!TextUtils.isEmpty(recommendType)) {
            innerMap.put("is_recommend", recommendType);
        }
        if (now) {
            StatisticsSDK.onEventNow("on_click_card", innerMap);
        } else {
            StatisticsSDK.onEvent("on_click_card", innerMap);
        }
    }

    @NonNull
    @Override
    public SpecialCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SpecialCardViewHolder(inflater.inflate(R.layout.listitem_topic_special780, parent, false));
    }
}
