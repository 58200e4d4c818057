/*
 * Shows a horizontal row of service cards, one per TopicServiceBean, inside a vertical
 * LinearLayout that stays hidden while there is nothing to show. setData swaps in a new list and
 * sets visibility from whether that list is empty. Each card's remove action deletes the card from
 * the adapter, reports the removed bean to the registered onItemRemoveListener, and hides the
 * whole gallery once the last card is gone. Tapping a card opens its gm_url through an ACTION_VIEW
 * intent when the URL is not empty. Every constructor runs init, so adapter and recyclerView exist
 * before setData or any callback can run.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.torlelia.zhensuo.module.topic.bean.TopicServiceBean;
import com.torlelia.zhensuo.module.topic.view.TopicServiceView;

import java.util.List;

import unnamed.DensityUtils;

public class WelfareServiceGallery extends LinearLayout {

    /**
     * Built in init and shared by setData and the per-card remove callback, so both change the
     * same backing list.
     */
    public BaseQuickAdapter<TopicServiceBean, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    /**
     * Optional; the remove callback checks it for null before calling it.
     */
    public onItemRemoveListener itemRemoveListener;

    public WelfareServiceGallery(@NonNull Context context) {
        super(context);
        init();
    }

    public WelfareServiceGallery(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WelfareServiceGallery(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts the gallery as GONE, so it stays hidden until setData receives a non-empty list.
     */
    public final void init() {
        inflate(getContext(), R.layout.layout_welfare_service_gallery, this);
        setOrientation(VERTICAL);
        setVisibility(GONE);

        recyclerView = findViewById(R.id.rv_union_welfare);
        adapter = new BaseQuickAdapter<TopicServiceBean, BaseViewHolder>(R.layout.item_topic_service, null) {
            @Override
            public void convert(BaseViewHolder helper, TopicServiceBean item) {
                // convert runs on every bind, so both listeners are attached again each time and
                // always capture the item now bound to this holder.
                TopicServiceView view = helper.getView(R.id.view_topic_service);
                view.setData(item);
                view.setRemoveItemListener(new TopicServiceView.RemoveItemListener() {
                    @Override
                    public void onItemRemove() {
                        // The position is read when the click happens rather than at bind time,
                        // because earlier removals shift indexes; NO_POSITION means the holder no
                        // longer maps to a row, so the click is ignored.
                        int position = helper.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The card is removed before the outer listener runs, so the listener
                        // already sees the list without this item.
                        adapter.remove(position);
                        if (itemRemoveListener != null) {
                            itemRemoveListener.onItemRemove(item);
                        }
                        // For example, removing the only remaining card leaves an empty list and
                        // hides the gallery.
                        setVisibility(adapter.getData().isEmpty() ? GONE : VISIBLE);
                    }
                });
                view.setOnServiceItemClickListener(new TopicServiceView.OnServiceItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // A null or empty URL makes a tap do nothing.
                        if (TextUtils.isEmpty(item.getGm_url())) {
                            return;
                        }
                        WelfareServiceGallery.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(item.getGm_url())));
                    }
                });
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 10dp of spacing between cards, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(10.0F), 0, false));
        recyclerView.setAdapter(adapter);
        // Turned off so this row does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * A null or empty list hides the gallery, but the list is still handed to the adapter so any
     * old cards are replaced.
     */
    public void setData(List<TopicServiceBean> data) {
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        adapter.setNewData(data);
    }

    public void setOnItemRemoveListener(onItemRemoveListener listener) {
        this.itemRemoveListener = listener;
    }

    public interface onItemRemoveListener {
        void onItemRemove(TopicServiceBean bean);
    }
}
