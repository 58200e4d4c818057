/*
 * Renders a ranking card: a user header plus a horizontal list built from the bean's slides. The
 * tab name is given to the constructor and passed with the card position to the nested list
 * adapter. The adapter base calls the overrides, which cast the holder and item and forward them
 * to the typed methods. Taps on the card itself do nothing.
 */
package com.torlelia.zhensuo.common.cards;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RankListCardBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeRankListAdapter;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;

/**
 * 排行榜卡片
 */

public class RankListProvider extends CardProviderBase {
    private String tabName;

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder holder, @NonNull Object item, int position) {
        // Assumes only RankListCardBean items and holders made by this provider arrive here; other
        // types throw ClassCastException.
        bindViewHolder((RankListViewHolder) holder, (RankListCardBean) item, position);
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        handleCardItemClick(view, (RankListCardBean) item, position);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * tabName is stored for every nested adapter this provider creates.
     */
    public RankListProvider(String tabName) {
        super();
        this.tabName = tabName;
    }

    @NonNull
    public RankListViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RankListViewHolder(inflater.inflate(R.layout.listitem_home_ranklist, parent, false));
    }

    public void bindViewHolder(@NonNull RankListViewHolder holder, @NonNull final RankListCardBean item, int position) {
        loadAvatar(holder.iv_avatar, item.user_id, item.portrait);

        holder.tv_nickname.setText(item.nickname);
        holder.ulv_userlevel.setUserLevel(item.user_level);
        holder.tv_describe.setText(item.describe);

        // Each bind creates a new layout manager and adapter, replacing those left on a recycled
        // holder.
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.mRcv.setLayoutManager(layoutManager);
        // position is passed so the nested adapter knows which card it belongs to; its context
        // comes from the base's adapter field.
        HomeRankListAdapter adapter1 = new HomeRankListAdapter(adapter.getContext(), item.slides, tabName, position);
        holder.mRcv.setAdapter(adapter1);
    }

    /**
     * Left empty, so a tap on the ranking card has no effect apart from taps handled inside the
     * list.
     */
    public void handleCardItemClick(View v, RankListCardBean rankListCardBean, int cardPosition) {

    }

    /**
     * user_id is not used; only the portrait is set and no click listener is added.
     */
    private void loadAvatar(PortraitImageView imgPortrait, String user_id, String image_url) {
        imgPortrait.setPortrait(image_url);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its provider.
     */
    public class RankListViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @Bind(R.id.card_header_tv_name)
        public TextView tv_nickname;
        @Bind(R.id.card_header_user_level)
        public UserLevelView ulv_userlevel;
        @Bind(R.id.card_header_describe)
        public TextView tv_describe;
        @Bind(R.id.home_rank_list_rcv)
        public RecyclerView mRcv;

        public RankListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
