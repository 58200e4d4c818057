/*
 * Renders a card that shows one line of refresh text and reports a tap on the whole card to a
 * single listener. MultiFragment registers it under card type 7 and listens for onRefresh.
 */
package com.torlelia.zhensuo.common.cards;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RefreshCardBean;

import unnamed.BaseCardProvider;
import com.selledex.base.recycler.GMRecyclerAdapter;

public class RefreshCardProvider extends BaseCardProvider<RefreshCardBean, RefreshCardProvider.RefreshCardViewHolder> {

    /**
     * Only one listener is kept; each setListener call replaces the last one, and null means taps
     * are ignored.
     */
    private ClickListener listener;


    /**
     * The position and bean are not used; any tap on this card type gives the same onRefresh call.
     */
    @Override
    public void onCardItemClick(View view, RefreshCardBean data, int position) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public interface ClickListener {
        void onRefresh();
    }

    /**
     * Returns this so the provider can be built and given a listener in one expression, as in a
     * register(...) call.
     */
    public RefreshCardProvider setListener(ClickListener l) {
        this.listener = l;
        return this;
    }

    @NonNull
    @Override
    public RefreshCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false: the parent supplies layout params, and the item is not added to
        // it here.
        return new RefreshCardViewHolder(inflater.inflate(R.layout.listitem_multi_refresh, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RefreshCardViewHolder holder, @NonNull RefreshCardBean bean, int position) {
        // The text comes from the bean each time a holder is bound, so reused holders always show
        // the current bean's text.
        holder.tv_multi_refresh.setText(bean.refresh_text);
    }


    public static class RefreshCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @Bind(R.id.multi_refresh_text_tv)
        public TextView tv_multi_refresh;

        public RefreshCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
