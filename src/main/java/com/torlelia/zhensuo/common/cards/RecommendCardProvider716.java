/*
 * Fills recommendation cards whose only content is a two-column grid of tags. onCreateViewHolder
 * inflates the item layout. Each bind creates a new GridLayoutManager and tag adapter from the
 * bean's id and tags and installs them on the card's RecyclerView, so a recycled holder never
 * keeps the previous card's tags.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.adapter.RecommedCardTagListAdapter;
import com.torlelia.zhensuo.common.cards.bean.RecommendCardBean716;

import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.SpaceItemDecoration2;

public class RecommendCardProvider716 extends BaseCardAdapter<RecommendCardBean716, RecommendCardProvider716.RecommendCardViewHolder> {

  public Context context;
  public String pageName;
  public String referrerId;
  /**
   * Holds only the adapter from the latest bind, so with several cards on screen it refers to the
   * last one bound.
   */
  public RecommedCardTagListAdapter tagListAdapter;
  /**
   * Replaced on every bind for the same reason, since a layout manager is installed on one
   * RecyclerView at a time.
   */
  public GridLayoutManager layoutManager;

  public RecommendCardProvider716(Context context, String pageName, String referrerId) {
    this.context = context;
    this.pageName = pageName;
    this.referrerId = referrerId;
  }

  @Override public void onCardItemClick(View v, RecommendCardBean716 bean, int position) {

  }

  public final void bindTagList(RecommendCardBean716 bean, RecommendCardViewHolder holder) {
    layoutManager = new GridLayoutManager(context, 2);
    tagListAdapter = new RecommedCardTagListAdapter(context, bean.getId(), bean.getTags());
    holder.rcvRecommendTagList.setLayoutManager(layoutManager);
    // The spacing decoration is added only while the list has none, so rebinding a recycled holder
    // does not stack spacing on every bind.
    if (holder.rcvRecommendTagList.getItemDecorationCount() == 0) {
      holder.rcvRecommendTagList.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dp2px(2.5f), DensityUtils.dp2px(6f), DensityUtils.dp2px(2.5f), DensityUtils.dp2px(6f)));
    }
    holder.rcvRecommendTagList.setAdapter(tagListAdapter);
  }

  @Override public void onBindViewHolder(@NonNull RecommendCardViewHolder recommendCardViewHolder, @NonNull RecommendCardBean716 recommendCardBean716, int i) {
    bindTagList(recommendCardBean716, recommendCardViewHolder);
  }

  @androidx.annotation.NonNull
  @Override public RecommendCardViewHolder onCreateViewHolder(@androidx.annotation.NonNull LayoutInflater layoutInflater,
      @androidx.annotation.NonNull ViewGroup viewGroup) {

    return new RecommendCardViewHolder(layoutInflater.inflate(R.layout.listitem_topic_recommend716, viewGroup, false));
  }

  public static class RecommendCardViewHolder extends GMRecyclerAdapter.ViewHolder {

    @BindView(R.id.rv_card_tag_list)
    public RecyclerView rcvRecommendTagList;

    public RecommendCardViewHolder(View view) {
      super(view);
    }
  }
}
