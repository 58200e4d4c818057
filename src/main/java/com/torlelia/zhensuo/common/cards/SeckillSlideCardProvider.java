/*
 * Renders a seckill card as a banner, an optional countdown, a horizontal list of services and a
 * see-more button, and turns each click into an analytics event followed by an ACTION_VIEW intent.
 * The adapter calls onCreateViewHolder and then onBindViewHolder, which casts to this card's
 * holder and bean types and hands off to bindCard. Banner, see-more and whole-card clicks all go
 * through openSpecialCard with the card's url. Taps on a service open that service's url instead.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.SeckillSlideCardBean;
import com.torlelia.zhensuo.common.view.CountdownView2;
import com.torlelia.zhensuo.common.view.FixedLinearLayoutManager;
import com.torlelia.zhensuo.module.home.ui.adapter.SeckillSlideServiceAdapter;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseCardProvider;
import unnamed.CardAdapterBase;
import com.torlelia.zhensuo.constant.Constants;
import unnamed.PageInfoUtils;

/**
 * 秒杀横滑卡
 */
public class SeckillSlideCardProvider extends BaseCardProvider {

    private String tabName;

    public SeckillSlideCardProvider(String tabName) {
        this.tabName = tabName;
    }

    @Override
    @NonNull
    public CardAdapterBase.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    public SeckillSlideViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attach set to false gives the root its layout params from the list
        // without adding it; the list attaches it itself.
        return new SeckillSlideViewHolder(inflater.inflate(R.layout.listitem_seckill_slide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.BaseViewHolder holder, @NonNull Object card, int position) {
        bindCard((SeckillSlideViewHolder) holder, (SeckillSlideCardBean) card, position);
    }

    public void bindCard(@NonNull final SeckillSlideViewHolder holder, @NonNull final SeckillSlideCardBean card, final int position) {
        // banner
        ImageLoader.getInstance().displayImage(card.icon, holder.imgBanner, Constants.DISPLAY_IMAGE_OPTIONS);

        // count down view
        if (card.is_seckill) {
            // Visibility is reset on each bind because a reused holder may come from a card whose
            // countdown finished and was set to GONE.
            holder.countdownView.setVisibility(View.VISIBLE);
            holder.countdownView.setTitle(card.desc);
            holder.countdownView.start((int) card.countdown);
            holder.countdownView.setOnCountDownCompleteListener(new CountdownView2.OnCountDownCompleteListener() {
                @Override
                public void onCountDownComplete() {
                    holder.countdownView.setVisibility(View.GONE);
                }
            });
        } else {
            // A recycled holder may still be running a countdown from an earlier seckill card, so
            // the countdown is cancelled before it is hidden.
            holder.countdownView.cancel();
            holder.countdownView.setVisibility(View.GONE);
        }

        // recycler view
        holder.recyclerView.setLayoutManager(new FixedLinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A fresh adapter is built on every bind from card.services, so no list state carries over
        // between cards.
        SeckillSlideServiceAdapter adapter = new SeckillSlideServiceAdapter(holder.itemView.getContext(), card.services);
        holder.recyclerView.setAdapter(adapter);

        // Here position is the card's position captured at bind time, while layoutPosition is the
        // tapped service inside the horizontal list.
        adapter.setOnItemClickListener(holder.recyclerView, new CardAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClicked(int layoutPosition, View view) {
                try {
                    // Null or empty services and a layoutPosition of -1 are skipped. Any other
                    // failure, such as an index past the end of the list or an unparsable url, is
                    // caught below and only printed.
                    if (card.services != null && card.services.size() != 0 && layoutPosition != -1) {
                        // Tracking runs before navigation, so the event is sent even if starting
                        // the activity then fails.
                        trackSeckillClick(holder.recyclerView, position, card.services.get(layoutPosition).service_id, "service");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(card.services.get(layoutPosition).gm_url)), holder.recyclerView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 点击事件
        holder.llSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpecialCard(card, holder.recyclerView, position);
            }
        });
        holder.imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpecialCard(card, holder.recyclerView, position);
            }
        });
    }

    /**
     * Sends the click event with the card id and type special, then opens card.url. Exceptions
     * from either step are printed rather than passed to the caller, so a failed click leaves the
     * screen as it was.
     */
    private void openSpecialCard(SeckillSlideCardBean card, View view, int position) {
        try {
            trackSeckillClick(view, position, card.id, "special");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(card.url)), view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCardItemClick(View view, Object card, int position) {
        handleCardClick(view, (SeckillSlideCardBean) card, position);
    }

    /**
     * A tap on the card body behaves exactly like a tap on the banner or on see-more.
     */
    public void handleCardClick(View view, SeckillSlideCardBean card, int position) {
        openSpecialCard(card, view, position);
    }

    public static class SeckillSlideViewHolder extends CardAdapterBase.BaseViewHolder {
        @Bind(R.id.horizontal_seckill_img_banner)
        public RoundedImageView imgBanner;
        @Bind(R.id.horizontal_seckill_count_down)
        public CountdownView2 countdownView;
        @Bind(R.id.horizontal_seckill_recycler_view)
        public RecyclerView recyclerView;
        @Bind(R.id.horizontal_seckill_ll_see_more)
        public LinearLayout llSeeMore;

        public SeckillSlideViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the on_click_seckill_special_card event from the page name in the view's page info,
     * the provider's tab name, the card position, the business id, and a type that is either
     * service or special.
     */
    private void trackSeckillClick(View view, int position, String id, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        map.put("tab_name", tabName);
        map.put("position", position);
        map.put("business_id", id);
        map.put("type", type);
        StatisticsSDK.onEvent("on_click_seckill_special_card", map);
    }
}
