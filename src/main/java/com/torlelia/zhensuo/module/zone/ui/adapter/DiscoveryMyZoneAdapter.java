/*
 * Shows DiscoveryZoneBean items as cards with an icon and a name. Binding fills each card and sets
 * a click listener that opens ZoneDetailNewActivity for that zone and then calls report, which
 * sends a statistics event. The header view passed to the constructor is used only to find the
 * hosting activity's page name for that event.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DiscoveryHomeHeaderV2;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryZoneBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;

public class DiscoveryMyZoneAdapter extends GMRecyclerAdapter<DiscoveryZoneBean> {
    public DiscoveryHomeHeaderV2 headerView;

    public DiscoveryMyZoneAdapter(@NonNull Context context, @NonNull List<DiscoveryZoneBean> list, DiscoveryHomeHeaderV2 headerView) {
        super(context, list);
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoveryMyZoneViewHolder(View.inflate(mContext, R.layout.item_discovery_my_zone, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DiscoveryMyZoneViewHolder discoveryMyZoneViewHolder = (DiscoveryMyZoneViewHolder) holder;
        // mBeans is read at the bound position, so the bean captured by the click listener below
        // is the one shown when the row was last bound.
        final DiscoveryZoneBean bean = mBeans.get(position);
        discoveryMyZoneViewHolder.tvContent.setText(bean.name);
        // An empty or null icon URL shows a bundled default image instead of loading one, which
        // also replaces any image left over from a recycled row.
        if (TextUtils.isEmpty(bean.icon))
            discoveryMyZoneViewHolder.rivIcon.setImageResource(R.drawable.icon_discovery_default_image);
        else
            ImageLoader.getInstance().displayImage(bean.icon, discoveryMyZoneViewHolder.rivIcon);

        discoveryMyZoneViewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZoneDetailNewActivity.class);
                // The activity receives the bean's slider_id under the zone_id key, not a field
                // named zone_id.
                intent.putExtra("zone_id", bean.slider_id);//关注tab下的分区slider_id参数对应的是分区的id
                intent.putExtra("name", bean.name);
                startActivity(intent, v);
                report(bean);
            }
        });
    }

    public final void report(DiscoveryZoneBean bean) {
        Map<String, Object> params = new HashMap<>();
        String pageName = ActivityLauncher.getActivity(headerView).pageName;
        // When the hosting activity has no page name, community_home is sent as the page name, and
        // tag_id carries the same slider_id that was passed to the detail screen.
        params.put("page_name", TextUtils.isEmpty(pageName) ? "community_home" : pageName);
        params.put("tag_id", bean.slider_id);
        params.put("tag_name", bean.name);
        StatisticsSDK.onEvent("community_home_click_focus_card", params);
    }

    public class DiscoveryMyZoneViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.discovery_my_zone_riv_icon)
        public RoundedImageView rivIcon;
        @BindView(R.id.discovery_my_zone_tv_content)
        public TextView tvContent;
        @BindView(R.id.discovery_my_zone_rl_root)
        public RelativeLayout rlRoot;

        public DiscoveryMyZoneViewHolder(View itemView) {
            super(itemView);
        }
    }
}
