/*
 * Renders a recommend-interest card: a shortened title, a two-column grid of entries (each with a
 * name and an image) and a close button. Every bind builds a new GridLayoutManager and
 * BaseQuickAdapter over data.entries. Tapping an entry opens its gm_url with an ACTION_VIEW intent
 * carrying the entry name, then reports the click through StatisticsEventsKt. The close button
 * passes the card and its replacement to the CloseCard listener. A static flag, set by
 * triggerEnterAnimation, makes the next card bound by any instance play an enter animation once.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RecommendInterest;
import com.torlelia.zhensuo.common.cards.bean.RecommendInterestEntry;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatisticsEventsKt;
import unnamed.BaseCardAdapter;
import unnamed.ImageLoader2;
import unnamed.ImageLoadRequest;
import unnamed.DensityUtils4;

public class RecommendInterestCardProvider extends BaseCardAdapter<RecommendInterest, RecommendInterestCardProvider.RecommendInterestCardViewHolder> {

    /**
     * Static, so it is shared by every instance. The first bind that sees it set plays the
     * animation and clears it.
     */
    public static boolean animateNextBind = false;

    public Context context;

    public int itemHeight;

    public String tabName;

    public String pageName;

    public CloseCard closeListener;

    public RecommendInterestCardProvider(Context context, String tabName, String pageName, CloseCard closeListener) {
        this.context = context;
        this.tabName = tabName;
        this.pageName = pageName;
        // The card height is converted from dp to pixels once and applied to every holder this
        // instance creates.
        this.itemHeight = DensityUtils4.dpToPx(context, 292 + 4);
        this.closeListener = closeListener;
    }

    @NonNull
    @Override
    public RecommendInterestCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.listitem_recommend_interest, parent, false);
        RecommendInterestCardViewHolder holder = new RecommendInterestCardViewHolder(root);

        // The cast requires the host list to use a StaggeredGridLayoutManager. Under any other
        // layout manager it throws.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        lp.height = itemHeight;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendInterestCardViewHolder holder, @NonNull final RecommendInterest data, final int position) {
        String title = data.title;
        // Requires a non-null title. Titles over 9 characters keep the first 7 and the last 2
        // around "...", so "ABCDEFGHIJK" becomes "ABCDEFG...JK", 12 characters at most.
        final int len = title.length();
        String replacedTitle = title;
        if(len > 9) {
            String startTitle = replacedTitle.substring(0,7);
            String endTitle = replacedTitle.substring(replacedTitle.length() - 2, len);
            replacedTitle = startTitle + "..." + endTitle;
        }
        holder.tvRiTitle.setText(replacedTitle);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        holder.rvRiContent.setLayoutManager(layoutManager);
        // A reused holder keeps its decorations, so the decoration is added only once. Adding it
        // on every bind would stack the offsets.
        if(holder.rvRiContent.getItemDecorationCount() == 0) {
            holder.rvRiContent.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int space = DensityUtils4.dpToPx(context, 4);
                    int pos = parent.getChildAdapterPosition(view);
                    // Worked case: entry 3 is odd and lands in the right column, so it gets a 4 dp
                    // left gap. Entry 2 is even and gets none. Every entry gets a 4 dp top gap.
                    if (pos % 2 == 0) {
                        // 左
                        outRect.left = 0;
                        outRect.right = 0;
                    } else {
                        // 右
                        outRect.right = 0;
                        outRect.left = space;
                    }
                    outRect.top = space;
                }
            });
        }
        BaseQuickAdapter<RecommendInterestEntry, BaseViewHolder> adapter = new BaseQuickAdapter<RecommendInterestEntry,
                BaseViewHolder>(R.layout.item_recommend_interest, data.entries) {

            @Override
            public void convert(BaseViewHolder helper, RecommendInterestEntry item) {
                TextView tvName = helper.getView(R.id.tv_ri_info);
                ImageView ivFace = helper.getView(R.id.iv_ri_face);
                tvName.setText(item.name);
                ImageLoadRequest.ImageRequestBuilder requestOption = new ImageLoadRequest.ImageRequestBuilder().setContext(context)
                        .setTarget(ivFace)
                        .setFlags(true, true, true, true)
                        .setUrl(item.images);
                ImageLoader2.getInstance().load(requestOption.build());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This position shadows the card's position. It is the tapped entry's index in the
                // grid, and that index is what the click event reports.
                RecommendInterestEntry entry = data.entries.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.gm_url));
                Bundle extras = new Bundle();
                extras.putString("name", entry.name);
                intent.putExtras(extras);
                startActivity(intent, view);
                Map<String, Object> extra = new HashMap<>();
                extra.put("card_id", "");
                extra.put("tab_name", tabName);

                StatisticsEventsKt.reportClickCard(pageName, "", "", "", position, entry.getExposure(), extra, null, true);
            }
        });
        holder.rvRiContent.setAdapter(adapter);
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, tapping close does nothing.
                if (closeListener != null) {
                    // Passes the card's position as captured at bind time, together with
                    // data.replace as the card to put in its place.
                    closeListener.closeRecommendCard(data, data.replace, position, tabName);
                }
            }
        });
        // Consumes the flag, so only one card animates per triggerEnterAnimation call.
        if (animateNextBind) {
            Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
            fadeInAnim.setDuration(500);
            holder.itemView.startAnimation(fadeInAnim);
            animateNextBind = false;
        }
    }

    /**
     * Arms the one-shot enter animation for whichever card is bound next.
     */
    public static void triggerEnterAnimation() {
        animateNextBind = true;
    }

    @Override
    public void onCardItemClick(View view, RecommendInterest item, int position) {

    }

    /**
     * Holder for one card. Its three fields are filled by
     * RecommendInterestCardProvider$RecommendInterestCardViewHolder_ViewBinding.
     */
    public static class RecommendInterestCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R.id.tv_ri_title)
        public TextView tvRiTitle;

        @BindView(R.id.rv_ri_content)
        public RecyclerView rvRiContent;

        @BindView(R.id.iv_close_recommend_interest)
        public ImageView ivClose;

        public RecommendInterestCardViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Callback for closing a card. It receives the card, its replacement, the card's position and
     * the tab name.
     */
    public interface CloseCard{
        void closeRecommendCard(CardBean item, CardBean replace, int pos, String tabName);
    }
}
