/*
 * Renders a guess-you-like card in a card list. On bind it shapes the cover image from the bean's
 * width and height, loads it through GlideRequests, and fills a FlowLayout with tag chips through
 * the nested GuessLikeTagAdapter. That adapter's constructor first stamps each tag's exposure JSON
 * with its index. Tapping a chip routes its URL in-app when RouteNavigator accepts it and the
 * context is a BaseActivity; otherwise it opens the URL with an ACTION_VIEW intent. It then
 * reports an on_click_card event built from the tag's exposure, the optional statsExtras map and
 * page data.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.selledex.base.bean.PageData;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RecommendCardBean7230;
import com.torlelia.zhensuo.common.view.FlowLayout;

import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.BaseCardAdapter;
import unnamed.JsonUtils;
import unnamed.RouteNavigator;
import unnamed.BaseRecyclerAdapter;
import unnamed.JsonObjectWrapper;
import unnamed.GlideRequests;

/**
 * 猜你喜欢
 */
public class RecommendCardProvider7230 extends BaseCardAdapter<RecommendCardBean7230, RecommendCardProvider7230.RecommendCardViewHolder> {

    public String sourceTag;
    /**
     * Optional extra event fields, set through setStatsExtras and read at every tag click. It may
     * stay null.
     */
    public Map<String, Object> statsExtras;
    public Context context;
    public String tabName;

    public RecommendCardProvider7230(Context context, String  tabName, String sourceTag) {
        this.context = context;
        this.tabName = tabName;
        this.sourceTag = sourceTag;
    }

    @NonNull
    @Override
    public RecommendCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.listitem_topic_recommend7230, parent, false);
        return new RecommendCardViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendCardViewHolder holder, @NonNull RecommendCardBean7230 item, int position) {
        // Default ratio, used whenever the image's own ratio falls outside the accepted range.
        String imgRadio = "5:4";
        // 宽高比在 1 到 1.25 之间时沿用图片原始比例，否则按 5:4 显示
        if (item.images.width != 0 && item.images.height != 0 && item.images.width * 1.0f / item.images.height >= 1.0f && item.images.width * 1.0f / item.images.height <= 1.25) {
            // Worked case: a 1000x900 image gives 1.11, which is in range, so the ratio becomes
            // "1000:900". A 1200x900 image gives 1.33 and keeps "5:4".
            imgRadio = item.images.width + ":" + item.images.height;
        }
        ((ConstraintLayout.LayoutParams) holder.ivGuessLikeCard.getLayoutParams()).dimensionRatio = imgRadio;

        // Loaded as a bitmap and centre-cropped into the view whose dimension ratio was just set,
        // so the crop fills that shape.
        GlideRequests.with(context).asBitmap().load(item.images.image_url).centerCrop().into(holder.ivGuessLikeCard);

        // A fresh tag adapter is built on every bind. Its constructor rewrites the exposure
        // strings inside item.tags itself.
        holder.guessLikeFlowlayout.setAdapter(new GuessLikeTagAdapter(context, item.tags));
        holder.guessLikeFlowlayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int tagPosition, Object tagItem) {
                RecommendCardBean7230.TagsBean tagBean = (RecommendCardBean7230.TagsBean) tagItem;
                String gmUrl = tagBean.gm_url;
                // A tag without a URL is ignored completely: no navigation and no click event.
                if (TextUtils.isEmpty(gmUrl)) {
                    return;
                }

                Uri uri = Uri.parse(gmUrl);
                // The in-app route needs a BaseActivity, so any other context falls back to a
                // generic ACTION_VIEW intent for the same URI.
                if (RouteNavigator.canRoute(uri) && context instanceof BaseActivity) {
                    RouteNavigator.getInstance().route((BaseActivity) context, gmUrl);
                } else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }

                PageData pageData = ActivityLauncher.getPageData(holder.guessLikeFlowlayout);
                // Keys from the tag's exposure come first. statsExtras then overrides any matching
                // keys, and the fixed keys written below override both.
                Map<String, Object> map = ExposureParams.toMap(item.tags.get(tagPosition).getExposure());
                if (statsExtras != null) {
                    map.putAll(statsExtras);
                }
                map.put("page_name", pageData.pageName);
                map.put("tab_name", tabName);
                map.put("referrer_id", pageData.referrerId);
                map.put("referrer", pageData.referrer);
                // position_sec is the tag's index inside this card, while position is the card's
                // position captured when it was bound.
                map.put("position_sec", tagPosition);
                map.put("position", position);
                map.put("card_but_pos", "tag");
                map.put("card_name", tagBean.name);
                StatisticsSDK.onEventNow("on_click_card", map);
            }
        });
    }

    /**
     * Stores the map itself and returns this, so it can be chained after the constructor. Later
     * changes to the map show up in later events.
     */
    public RecommendCardProvider7230 setStatsExtras(Map<String, Object> extras) {
        this.statsExtras = extras;
        return this;
    }

    /**
     * Card-level taps do nothing here; only tag chips navigate and report.
     */
    @Override
    public void onCardItemClick(View view, RecommendCardBean7230 item, int position) {

    }

    /**
     * Holder for one card. Its two fields are filled by
     * RecommendCardProvider7230$RecommendCardViewHolder_ViewBinding.
     */
    public static class RecommendCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.iv_guess_like)
        public RoundedImageView ivGuessLikeCard;
        @BindView(R.id.guess_like_tag)
        public FlowLayout guessLikeFlowlayout;

        public RecommendCardViewHolder(View v) {
            super(v);
        }
    }


    /**
     * Feeds tag chips to the FlowLayout. Each chip shows the tag name and, when the tag has one,
     * an icon image.
     */
    public static class GuessLikeTagAdapter extends BaseRecyclerAdapter<RecommendCardBean7230.TagsBean> {

        public GuessLikeTagAdapter(@NonNull Context context, List<RecommendCardBean7230.TagsBean> dataList) {
            super(context, dataList);
            // Changes the caller's list in place: each tag's exposure is parsed, given
            // position_sec equal to its index, and serialized back. For example, the third tag
            // gets position_sec 2. An empty list does nothing.
            for(int i = 0; i < dataList.size(); i++) {
                JsonObjectWrapper wrapper = JsonUtils.parseObject(dataList.get(i).exposure);
                wrapper.put("position_sec", i);
                dataList.get(i).exposure = wrapper.toJSONString();
            }

        }

        @Override
        public void bindHolder(BaseViewHolder baseViewHolder, int position, RecommendCardBean7230.TagsBean item, int viewType) {
            GuessLikeTagViewHolder holder = (GuessLikeTagViewHolder) baseViewHolder;
            holder.tv_name.setText(item.name);
            // Both branches set the visibility, so a reused chip view never keeps the previous
            // tag's icon state.
            if(!TextUtils.isEmpty(item.image_url)){
                holder.allSeeIv.setVisibility(View.VISIBLE);
                GlideRequests.with(context).load(item.image_url).into(holder.allSeeIv);
            } else {
                holder.allSeeIv.setVisibility(View.GONE);

            }
        }

        @Override
        public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
            // Inflated without a parent, so layout_* attributes on the chip's root element are not
            // applied.
            View root = View.inflate(context, R.layout.flowitem_home_guess_like, null);
            GuessLikeTagViewHolder holder = new GuessLikeTagViewHolder(root);
            return holder;
        }

        public static class GuessLikeTagViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

            @BindView(R.id.flowitem_guess_like_tv_name)
            public TextView tv_name;
            @BindView(R.id.icon_all_see_iv)
            public ImageView allSeeIv;

            public GuessLikeTagViewHolder(View v) {
                super(v);
            }

            @Override
            public View getItemView() {
                // Exposes the chip's root view for the base adapter to add to the FlowLayout.
                return itemView;
            }
        }

    }
}
