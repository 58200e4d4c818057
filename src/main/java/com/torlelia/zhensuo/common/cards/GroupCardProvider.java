/*
 * Renders a card holding a vertical inner list of group items, opening an item's link when it is
 * tapped and reporting clicks and exposures for statistics. Each bind builds a new
 * GroupItemAdapter for the holder's inner RecyclerView, gives it the channel and the card's items,
 * and attaches a click listener. The listener keeps this card's bind position, so click tracking
 * reports both the card position and the tapped item's position. When a statistics helper was
 * supplied, binding also writes each item's position into its exposure JSON, then registers the
 * inner list with the helper and asks it to check exposure.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.GroupItemBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.JsonUtils;
import unnamed.UrlParamAppender;
import unnamed.GroupItemAdapter;
import unnamed.JsonObjectWrapper;

public class GroupCardProvider extends BaseCardAdapter<GroupItemBean, GroupCardProvider.GroupCardViewHolder> {
    public Context context;
    public String pageName ;
    public String pageId;
    public int position;
    public String channel;
    public PreciseStatisticsHelper statisticsHelper;

    public GroupCardProvider(Context context, String pageName, String pageId, @Nullable PreciseStatisticsHelper statisticsHelper) {
        this.context = context;
        this.pageName = pageName;
        this.pageId = pageId;
        // Without a helper the field stays null, and onBindViewHolder skips all exposure work.
        if (statisticsHelper != null){
            this.statisticsHelper = statisticsHelper;
        }
    }
    @Override
    @NonNull
    public GroupCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.listitem_topic_group, viewGroup, false);
        return new GroupCardViewHolder(view);
    }


    @Override
    public void onCardItemClick(View view, GroupItemBean item, int position) {
        // A click on the card itself only records the position. Navigation happens through the
        // inner list's item listener.
        this.position = position;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupCardViewHolder groupCardViewHolder, @NonNull GroupItemBean bean, int position) {
        this.position = position;
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer scrolling list.
        groupCardViewHolder.recycleGroup.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        groupCardViewHolder.recycleGroup.setLayoutManager(linearLayoutManager);
        // A fresh adapter is made on every bind, so the channel must already be set on this
        // provider by then.
        GroupItemAdapter groupItemAdapter = new GroupItemAdapter();
        groupCardViewHolder.recycleGroup.setAdapter(groupItemAdapter);
        groupItemAdapter.setChannel(channel);
        groupItemAdapter.setNewData(bean.data);
        groupItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {
                // The item is looked up by the inner position, and a null item ends the click with
                // no tracking and no navigation.
                GroupItemBean.DataBean dataBean = (GroupItemBean.DataBean) adapter.getItem(position2);
                if (dataBean == null){
                    return;
                }
                StatisticsUtils.trackInCardItemClick(pageName, ActivityLauncher.getPageData(view).referrer, ActivityLauncher.getPageData(view).referrerId, position, position2, String.valueOf(dataBean.id), dataBean.name, dataBean.exposure);
                // The link is gm_url with header_img passed through UrlParamAppender.addParam. The
                // intent is started only when the result is non-empty.
                String gmUrl = UrlParamAppender.addParam(((GroupItemBean.DataBean) adapter.getItem(position2)).gm_url, "header_img", dataBean.header_img);
                if (!TextUtils.isEmpty(gmUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmUrl)), view);
                }
            }
        });

        if (statisticsHelper != null) {
            HashMap<String, Object> args = new HashMap<>();
            int absolutePosition = position;
            args.put("absolute_position", absolutePosition);
            // tag each item's exposure data with its position inside the card
            for(int i=0;i<bean.data.size();++i){
                // This rewrites the bean's own exposure strings. For example, the third item gets
                // position_sec 2. Rebinding writes the same key again.
                JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(bean.data.get(i).exposure);
                jsonObjectWrapper.put("position_sec", i);
                bean.data.get(i).exposure = JsonUtils.toJson(jsonObjectWrapper);
            }
            // The list is attached first, then given its data and the absolute_position param.
            // After that, checkExposure runs, so it sees the items that were just bound.
            statisticsHelper.attachView(groupCardViewHolder.recycleGroup);
            statisticsHelper.bindData(groupCardViewHolder.recycleGroup, bean.data);
            statisticsHelper.setExposureParams(groupCardViewHolder.recycleGroup, args);
            statisticsHelper.checkExposure();
        }
    }

    /**
     * Returns this so calls can be chained. The value only reaches adapters created by later
     * binds.
     */
    public GroupCardProvider setChannel(String channel){
        this.channel = channel;
        return this;
    }

    public static  class GroupCardViewHolder extends GMRecyclerAdapter.GMViewHolder{

        @BindView(R.id.recycle_group)
        public RecyclerView recycleGroup;

        public GroupCardViewHolder(View view){
            super(view);
        }

    }

}
