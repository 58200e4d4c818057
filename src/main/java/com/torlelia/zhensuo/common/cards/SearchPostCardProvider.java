package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.ui.provider.PersonalMyPostCardProvider;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;

import java.util.HashMap;

// 搜索结果中的帖子卡片: the post card of the user's own posts, opening the post when tapped
public class SearchPostCardProvider extends PersonalMyPostCardProvider {

    private String keyword;

    public SearchPostCardProvider(String keyword) {
        super(null);
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public MyPostCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        mCtx = parent.getContext();
        return super.onCreateViewHolder(layoutInflater, parent);
    }

    /** Reports the tap with the words searched, then opens the post (its gm_url where it has one). */
    @Override
    public void onCardItemClick(View itemView, PostCard postCard, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("position", position);
        params.put("tractate_id", postCard.id);
        StatisticsSDK.onEvent("search_result_click_tractate_item", params);
        Intent intent = TextUtils.isEmpty(postCard.gm_url) ? new Intent(itemView.getContext(), TractateDetailActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(postCard.gm_url));
        itemView.getContext().startActivity(intent.putExtra("tractate_id", String.valueOf(postCard.id)));
    }
}
