/*
 * Shows a doctor ranking card as a single image and opens its link when tapped. The constructor
 * stores the context and page data used later, and setStatisticsParams can be chained after it to
 * attach extra tracking parameters. Binding loads the bean's image URL into the holder's image
 * view. A click launches a VIEW intent for gm_url and then reports the click.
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
import com.torlelia.zhensuo.common.cards.bean.DoctorRankBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import java.util.Map;

import unnamed.BaseCardAdapter;
import unnamed.GlideRequests;

/**
 *  医生排行卡片
 */
public class DoctorRankCardProvider extends BaseCardAdapter<DoctorRankBean, DoctorRankCardProvider.DoctorRankCardViewHolder> {
    public Context context;
    public String pageName;
    public String source;
    /**
     * Extra parameters sent with click reports; stays null unless setStatisticsParams has been
     * called.
     */
    public Map<String, Object> statisticsParams;

    public DoctorRankCardProvider(Context context, String pageName, String source, boolean refreshExp) {
        this.context = context;
        this.pageName = pageName;
        this.source = source;
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorRankCardViewHolder holder, @NonNull DoctorRankBean bean, int position) {
        GlideRequests.with(context).load(bean.images.image_url).into(holder.ivDoctorRank);
    }

    /**
     * The activity is started with the stored context, not the clicked view's. The report then
     * sends pageName, the list position and the bean's exposure data.
     */
    @Override
    public void onCardItemClick(View view, DoctorRankBean bean, int position) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bean.gm_url));
        context.startActivity(intent);
        StatisticsUtils.reportCardClick(view, pageName, position, bean.exposure, "card", true, statisticsParams);
    }

    @NonNull
    @Override
    public DoctorRankCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DoctorRankCardViewHolder(inflater.inflate(R.layout.listitem_doctor_rank, parent, false));
    }

    public static class DoctorRankCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.iv_doctor_rank)
        public RoundedImageView ivDoctorRank;

        public DoctorRankCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns this provider so it can be configured in one expression right after construction.
     */
    public DoctorRankCardProvider setStatisticsParams(Map<String, Object> stringObjectMap) {
        this.statisticsParams = stringObjectMap;
        return this;
    }
}
