package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.FaceBean;

import java.util.HashMap;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;

// 测脸搜索结果卡片
public class SearchContentFaceProvider extends CardProviderBase {

    private String keyword;

    public SearchContentFaceProvider(String keyword) {
        this.keyword = keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public CardAdapterBase.CardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new CardAdapterBase.CardViewHolder(layoutInflater.inflate(R.layout.item_search_knowledge_header, viewGroup, false));
    }

    /** The face scan that the words lead to (its type). */
    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.CardViewHolder holder, @NonNull Object item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_search_wiki_tv_title)).setText(((FaceBean) item).type);
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        FaceBean face = (FaceBean) item;
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("position", position);
        params.put("type", face.type);
        StatisticsSDK.onEvent("search_result_click_face_item", params);
        if (!TextUtils.isEmpty(face.url)) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(face.url)));
        }
    }
}
