/*
 * Shows user search results in a RecyclerView, one row per NewSearchContentUserBean, with the
 * user's nickname and portrait. The query passed to the constructor is kept for the click handler.
 * That handler logs a statistics event with the query, user id and position, then opens the user's
 * home page with the id as the uid extra.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.search.bean.NewSearchContentUserBean;

import java.util.HashMap;
import java.util.List;

import unnamed.PageInfoUtils;
import com.selledex.base.recycler.GMRecyclerAdapter;

public class SearchUserResultAdapter extends GMRecyclerAdapter<NewSearchContentUserBean> {

    public SearchUserResultAdapter(@NonNull Context context, List<NewSearchContentUserBean> items, String query) {
        super(context, items);
        this.query=query;
    }    private String query;


    /**
     * viewType is ignored, so every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchUserResultAdapterViewHolder(View.inflate(parent.getContext(), R.layout.item_search_user_result_new, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchUserResultAdapterViewHolder userHolder = (SearchUserResultAdapterViewHolder) holder;
        // Rows read their item by adapter position from the base adapter's mBeans list.
        final NewSearchContentUserBean user = mBeans.get(position);
        userHolder.tvUserName.setText(user.nickname);
        ImageLoader.getInstance().displayImage(user.portrait, userHolder.rivPortrait);
        // A new listener replaces any earlier one on each bind, so a recycled row reports the
        // position and user of its current item.
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> statisticMap = new HashMap<>();
                statisticMap.put("page_name", PageInfoUtils.getPageInfo(userHolder.itemView).pageName);
                statisticMap.put("query", query);
                statisticMap.put("business_id",user.user_id );
                statisticMap.put("position",position );
                StatisticsSDK.onEvent("search_result_click_user_item", statisticMap);
                // The user id is sent both as business_id in the event and as the uid extra of the
                // home-page intent.
                startActivity(new Intent(userHolder.itemView.getContext(), OtherHomePageActivity.class).putExtra("uid", user.user_id), userHolder.itemView);
            }
        });
    }

    /**
     * This package-private holder has three fields, filled by the matching ViewBinder from the ids
     * in their Bind annotations.
     */
    class SearchUserResultAdapterViewHolder extends BaseViewHolder {
        @Bind(R.id.search_content_user_tv_name)
        public TextView tvUserName;
        @Bind(R.id.search_content_user_riv_portrait)
        public RoundedImageView rivPortrait;
        @Bind(R.id.search_content_user_ll_root)
        public LinearLayout llRoot;

        public SearchUserResultAdapterViewHolder(View itemView) {
            super(itemView);

        }
    }

}
