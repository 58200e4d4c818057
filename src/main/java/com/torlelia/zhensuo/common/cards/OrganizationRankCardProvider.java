/*
 * Shows each organization ranking card as a single image and opens the card's link when it is
 * tapped. The constructor stores the context and page name. The context is later used both to load
 * images and to start the link's activity, and the page name goes into the tap event.
 * withExtraParams can be chained after construction to add fields to that event; until then
 * extraParams stays null.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.OrganizationRankBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import java.util.Map;

import unnamed.BaseCardAdapter;
import unnamed.GlideRequests;

public class OrganizationRankCardProvider extends BaseCardAdapter< OrganizationRankBean , OrganizationRankCardProvider.OrganizationRankCardViewHolder> {

    public Context context;
    public String pageName;
    public Map<String, Object> extraParams;
    public String sourceName;

    public OrganizationRankCardProvider(Context context, String pageName, String sourceName, boolean isVideo) {
        this.context = context;
        this.pageName = pageName;
        this.sourceName = sourceName;
    }

    @androidx.annotation.NonNull
    @Override
    public OrganizationRankCardViewHolder onCreateViewHolder(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.NonNull ViewGroup parent) {
        return new OrganizationRankCardViewHolder(inflater.inflate(R.layout.listitem_organization_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull OrganizationRankCardViewHolder holder, @androidx.annotation.NonNull OrganizationRankBean bean, int position) {
        // Loads images.image_url into the holder's image, so bean.images must be non-null for
        // every bound card.
        GlideRequests.with(context)
                .load(bean.images.image_url)
                .into(holder.ivDoctorRank);
    }

    @Override
    public void onCardItemClick(View v, OrganizationRankBean data, int position) {
        // The activity starts before the tap is logged, so if starting it throws, for example when
        // nothing handles gm_url, no event is sent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.gm_url));
        context.startActivity(intent);
        StatisticsUtils.onCardClick(v, pageName, position, data.exposure, "card", true, extraParams);
    }

    /**
     * Returns this so it can be chained; the map is held by reference and read again on each tap.
     */
    public OrganizationRankCardProvider withExtraParams(Map<String, Object> params) {
        this.extraParams = params;
        return this;
    }

    public static class OrganizationRankCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.iv_orientation_rank)
        public RoundedImageView ivDoctorRank;

        public OrganizationRankCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
