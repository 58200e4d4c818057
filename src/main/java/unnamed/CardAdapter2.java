package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.AnswerCardProviderSingle;
import com.torlelia.zhensuo.common.cards.ColumnCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderSingle;
import com.torlelia.zhensuo.common.cards.GroupCardProvider;
import com.torlelia.zhensuo.common.cards.LiveCardProvider7230;
import com.torlelia.zhensuo.common.cards.QuestionAnswerCardProvider780;
import com.torlelia.zhensuo.common.cards.SpecialCardProvider7230;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.WikiCardProvider7230;
import com.torlelia.zhensuo.module.order.ui.adapter.ShopRecommendWelfareProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A card list for one RecyclerView and the page it is on: each card drawn by the provider registered
 * for its card type; a header view is the list's empty notice, drawn where the page puts its card of
 * type 4 (LikeFeedsStaticBean(4), added only when the page has none of its own cards). The view of the
 * provider registered for type 5 is the page's header, drawn above the list whatever the list holds.
 * The feed's cards that a page's recommendations hold (DataConverter.convertZoneV7Features) are drawn
 * by the feed's providers, as in a one-column feed (LinearCardAdapter), and its recommended services
 * (WelfareItem, card type 2) by ShopRecommendWelfareProvider; a page's own provider for a card type
 * replaces these.
 */
public class CardAdapter2 extends CardAdapter<Object> {
    /** The card type of the empty notice. */
    private static final int EMPTY_NOTICE_TYPE = 4;
    /** The card type of the page's header. */
    private static final int PAGE_HEADER_TYPE = 5;

    public RecyclerView recyclerView;
    public PageInfo pageInfo;

    public CardAdapter2(RecyclerView recyclerView, PageInfo pageInfo) {
        super(recyclerView.getContext(), new ArrayList<>());
        this.recyclerView = recyclerView;
        this.pageInfo = pageInfo;
        // a list that its layout gives no layout manager is a vertical one
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(this);
        Context context = recyclerView.getContext();
        addProvider(19, new TopicCardProvider7230(context, pageInfo));
        addProvider(0, new DiaryCardProviderSingle(context, pageInfo));
        addProvider(9, new AnswerCardProviderSingle(context, pageInfo));
        addProvider(26, new QuestionAnswerCardProvider780(context, pageInfo));
        addProvider(7, new ColumnCardProvider(context, pageInfo.tabName, pageInfo.pageName, false));
        addProvider(100, new WikiCardProvider7230(context, pageInfo.tabName, pageInfo.pageName, false));
        addProvider(24, new SpecialCardProvider7230(context, pageInfo.tabName, pageInfo.pageName, false));
        addProvider(1, new LiveCardProvider7230(context, pageInfo.tabName, pageInfo.pageName, false));
        addProvider(30, new GroupCardProvider(context, pageInfo.tabName, pageInfo.pageName, null));
        addProvider(2, new ShopRecommendWelfareProvider(context, pageInfo));
    }

    public void addHeaderView(View header) {
        addProvider(EMPTY_NOTICE_TYPE, new CardWrapper(header));
        notifyDataSetChanged();
    }

    public void setHeader(View header) {
        addHeaderView(header);
    }

    public void setHeaderView(View header) {
        addHeaderView(header);
    }

    public void addHeader(View header) {
        addHeaderView(header);
    }

    @Override
    public CardAdapter<Object> addProvider(int cardType, BaseCardAdapter provider) {
        super.addProvider(cardType, provider);
        if (cardType == PAGE_HEADER_TYPE) {
            // the provider makes the header's holder once, as the list would: its tap is set there
            super.addHeaderView(provider.onCreateViewHolder(LayoutInflater.from(recyclerView.getContext()), recyclerView).itemView);
        }
        return this;
    }

    public CardAdapter2 registerCardProvider(int cardType, BaseCardAdapter provider) {
        addProvider(cardType, provider);
        return this;
    }

    public void clearData() {
        clear();
    }

    @Override
    public void addData(List beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }
}
