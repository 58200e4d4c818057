/*
 * Provides a header view that inflates a fixed layout and shows two horizontal lists of
 * DiscoveryZoneBean items: recommended zones and the user's own zones. Each setter shows its list
 * with a fresh adapter when the data is non-empty, and hides it otherwise. The "my zones" title is
 * shown and hidden together with its list. Both adapters receive this header as an argument.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryZoneBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.DiscoveryMyZoneAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.DiscoveryRecommendZoneAdapter;

import java.util.List;

public class DiscoveryHomeHeaderV2 extends RelativeLayout {

    public static final String TAG = DiscoveryHomeHeaderV2.class.getSimpleName();
    private Context mContext;

    private RecyclerView rvRecommendZones;
    private RecyclerView rvMyZones;
    private TextView tvMyZonesTitle;

    public DiscoveryHomeHeaderV2(Context context) {
        super(context);
        mContext = context;
        initContext(context);
    }

    private void initContext(Context context) {
        // Inflates the layout directly into this RelativeLayout, so the lookups below search the
        // header's own children.
        inflate(context, R.layout.layout_discovery_header_v2, this);
        rvRecommendZones = findViewById(R.id.discovery_home_rv_recommend_zones);
        rvMyZones = findViewById(R.id.discovery_home_rv_my_zones);
        tvMyZonesTitle = findViewById(R.id.discovery_home_tv_my_zones_title);
    }

    public void setMyZones(List<DiscoveryZoneBean> list) {
        // A null or empty list hides both the list and its title. Each non-empty call replaces the
        // layout manager and the adapter.
        if (list != null && list.size() != 0) {
            rvMyZones.setVisibility(VISIBLE);
            tvMyZonesTitle.setVisibility(VISIBLE);
            rvMyZones.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            rvMyZones.setAdapter(new DiscoveryMyZoneAdapter(mContext, list, DiscoveryHomeHeaderV2.this));

        } else {
            rvMyZones.setVisibility(GONE);
            tvMyZonesTitle.setVisibility(GONE);
        }
    }

    public void setRecommendZones(List<DiscoveryZoneBean> list) {
        // Same rule as setMyZones, except there is no title to toggle. Only the list's visibility
        // changes.
        if (list != null && list.size() != 0) {
            rvRecommendZones.setVisibility(VISIBLE);
            rvRecommendZones.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            rvRecommendZones.setAdapter(new DiscoveryRecommendZoneAdapter(mContext, list, DiscoveryHomeHeaderV2.this));

        } else {
            rvRecommendZones.setVisibility(GONE);
        }
    }

}
