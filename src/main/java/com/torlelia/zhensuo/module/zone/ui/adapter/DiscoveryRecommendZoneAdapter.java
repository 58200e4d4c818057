/*
 * Shows recommended zones as cards with an icon, a title, a description and a follow button, and
 * lets the user follow or unfollow a zone in place. onBindViewHolder records each position's
 * follow flag in followStates, draws the button from it and wires two listeners: the card opens
 * ZoneDetailNewActivity, and the button calls toggleFollow. toggleFollow picks follow or unfollow
 * from followStates, shows loadingDialog and sends the request; on success it flips the stored
 * flag, writes it back to the bean and redraws the button. Card clicks and follow clicks each send
 * a statistics event tagged with the page name of the header view's activity.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.RoundedImageView;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DiscoveryHomeHeaderV2;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryZoneBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class DiscoveryRecommendZoneAdapter extends GMRecyclerAdapter<DiscoveryZoneBean> {
    public DiscoveryHomeHeaderV2 headerView;
    /**
     * Keys are adapter positions, filled on each bind. toggleFollow reads this map, not the bean,
     * to choose the request, so a position must have been bound before its button can be clicked.
     */
    public Map<Integer, Boolean> followStates = new HashMap<>();//每个item项的关注状态
    /**
     * One dialog is shared by all rows; it is shown when a follow request starts and dismissed in
     * onComplete.
     */
    public DialogLoad loadingDialog = new DialogLoad(mContext);

    public DiscoveryRecommendZoneAdapter(@NonNull Context context, @NonNull List<DiscoveryZoneBean> list, DiscoveryHomeHeaderV2 headerView) {
        super(context, list);
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoveryRecommendZoneViewHolder(View.inflate(mContext, R.layout.item_discovery_recommend_zone, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DiscoveryRecommendZoneViewHolder viewHolder = (DiscoveryRecommendZoneViewHolder) holder;
        final DiscoveryZoneBean bean = mBeans.get(position);
        viewHolder.tvTitle.setText(bean.name);
        viewHolder.tvContent.setText(bean.desc);//分区描述
        //记录关注状态
        followStates.put(position, bean.is_followed);//状态是否被关注
        // A followed item shows the fans_follow_btn text on a selected button, and any other item
        // shows fans_to_follow_btn on an unselected one. The success callback in toggleFollow
        // applies the same mapping.
        viewHolder.tvFocus.setText(bean.is_followed ? R.string.fans_follow_btn : R.string.fans_to_follow_btn);
        viewHolder.tvFocus.setSelected(bean.is_followed);
        if (TextUtils.isEmpty(bean.icon))
            viewHolder.rivIcon.setImageResource(R.drawable.icon_discovery_default_image);
        else
            ImageLoader.getInstance().displayImage(bean.icon, viewHolder.rivIcon);

        viewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZoneDetailNewActivity.class);
                // Unlike the card in DiscoveryMyZoneAdapter, this card passes the bean's zone_id
                // under the zone_id key.
                intent.putExtra("zone_id", bean.zone_id);
                intent.putExtra("name", bean.name);
                startActivity(intent, v);
                reportRecommendCardClick(bean);
            }
        });

        viewHolder.tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(bean, viewHolder, v, position);
            }
        });
    }

    public class DiscoveryRecommendZoneViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.discovery_recommend_riv_icon)
        public RoundedImageView rivIcon;
        @BindView(R.id.discovery_recommend_tv_title)
        public TextView tvTitle;
        @BindView(R.id.discovery_recommend_tv_content)
        public TextView tvContent;
        @BindView(R.id.discovery_recommend_tv_focus)
        public TextView tvFocus;
        @BindView(R.id.discovery_recommend_ll_root)
        public LinearLayout rlRoot;

        public DiscoveryRecommendZoneViewHolder(View itemView) {
            super(itemView);
        }
    }

    //切换关注状态
    public final void toggleFollow(final DiscoveryZoneBean bean, final DiscoveryRecommendZoneViewHolder holder, View v, final int position) {
        final String zone_id = bean.zone_id;
        // Without a zone id the click is ignored: no dialog, request or statistics event happens.
        if (TextUtils.isEmpty(zone_id))
            return;
        loadingDialog.show();
        Call call;
        // For example, a position stored as true sends unfollow and reports isFollow false, while
        // a stored false sends follow and reports true.
        if (followStates.get(position)) {//请求取关
            reportFollowButtonClick(false, bean);
            call = ApiClient2.getService().toFollowZone("unfollow", zone_id);
        } else {//请求关注
            reportFollowButtonClick(true, bean);
            call = ApiClient2.getService().toFollowZone("follow", zone_id);
        }
        // The request runs asynchronously, and the button state stays unchanged until onSuccess.
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int what, @NonNull Call call) {
                super.onComplete(what, call);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int what, Object result, GMResponse msgBean) {
                //切换并刷新关注按钮状态
                followStates.put(position, !followStates.get(position));
                // The flipped value is copied into the bean so that a later rebind of this
                // position shows the new state instead of overwriting the map with the old flag.
                bean.is_followed = followStates.get(position);
                holder.tvFocus.setText(followStates.get(position) ? R.string.fans_follow_btn : R.string.fans_to_follow_btn);
                holder.tvFocus.setSelected(followStates.get(position));
            }

            @Override
            public void onError(int what, int errorType, String msg) {
                // On error only the message is shown; the map, the bean and the button keep their
                // previous follow state.
                ToastUtils2.showToast(msg);
            }
        });
    }

    public final void reportFollowButtonClick(boolean isFollow, DiscoveryZoneBean bean) {
        Map<String, Object> params = new HashMap<>();
        String pageName = ActivityLauncher.getActivity(headerView).pageName;
        params.put("page_name", TextUtils.isEmpty(pageName) ? "community_home" : pageName);
        params.put("tag_id", bean.zone_id);
        params.put("tag_name", bean.name);
        // The follow direction is sent under the key boolean, as 1 for follow and 0 for unfollow.
        params.put("boolean", isFollow ? 1 : 0);
        StatisticsSDK.onEvent("community_home_click_recomment_focus_button", params);
    }

    public final void reportRecommendCardClick(DiscoveryZoneBean bean) {
        Map<String, Object> params = new HashMap<>();
        String pageName = ActivityLauncher.getActivity(headerView).pageName;
        // Both report methods fall back to community_home when the activity's page name is empty,
        // and both send zone_id as tag_id.
        params.put("page_name", TextUtils.isEmpty(pageName) ? "community_home" : pageName);
        params.put("tag_id", bean.zone_id);
        params.put("tag_name", bean.name);
        StatisticsSDK.onEvent("community_home_click_recomment_card", params);
    }
}
