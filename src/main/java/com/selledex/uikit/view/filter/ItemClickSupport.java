/*
 * Gives every child of a RecyclerView the same click and long-click handling and turns each tap
 * into the item's adapter position. One instance is stored as a tag on the RecyclerView, so obtain
 * returns the same one on later calls. Handlers are attached to each child view as it attaches to
 * the window.
 */
package com.selledex.uikit.view.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.R;

/**
 * 为 RecyclerView 的子项统一设置点击和长按监听
 */
public class ItemClickSupport {
    public final RecyclerView recyclerView;

    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while the adapter has
                // pending changes, so listeners may receive -1.
                RecyclerView.ViewHolder clickViewHolder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClicked(recyclerView, clickViewHolder.getAdapterPosition(), v);
            }
        }
    };
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder longClickViewHolder = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClicked(recyclerView, longClickViewHolder.getAdapterPosition(), v);
            }
            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A child gets a handler only if the listener exists when that child attaches;
            // children attached before a listener is set get it on their next attach.
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }

            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    /* 通过传递的 recyclerView 获取 ItemClickSupport，如果没有则创建一个设上 */
    public static ItemClickSupport obtain(RecyclerView recyclerView) {
        // Reuses the instance already tagged on this RecyclerView, so repeated calls share
        // listeners and do not add another attach listener.
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }
        return itemClickSupport;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
