package com.selledex.base.recycler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import unnamed.ActivityLauncher;

/**
 * A RecyclerView adapter over a list of beans (mBeans) in a context (mContext). Subclasses create
 * and bind their rows; a row tap reaches the OnItemClickListener with its position.
 */
public abstract class GMRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public List<T> mBeans;
    public OnItemClickListener mOnItemClickListener;

    public GMRecyclerAdapter(Context context, List<T> beans) {
        this.mContext = context;
        this.mBeans = beans == null ? new ArrayList<T>() : beans;
    }

    /** tag: what the subclass names its rows by in statistics (an id key, a page or event name). */
    public GMRecyclerAdapter(Context context, List<T> beans, String tag) {
        this(context, beans);
        this.mTag = tag;
    }

    public String mTag;

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Taps on the rows that the recycler view shows reach the listener with their adapter
     * position.
     */
    public void setOnItemClickListener(final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The list shows another adapter now (a page sets one a question): this listener goes.
                if (recyclerView.getAdapter() != GMRecyclerAdapter.this) {
                    recyclerView.removeOnChildAttachStateChangeListener(this);
                    return;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = recyclerView.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION && listener != null) {
                            listener.onItemClicked(position, v);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** Replaces the rows. */
    public void setData(List<T> beans) {
        this.mBeans = beans == null ? new ArrayList<T>() : beans;
        notifyDataSetChanged();
    }

    /** Adds rows at the end. */
    public void addData(List<T> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        int start = mBeans.size();
        mBeans.addAll(beans);
        notifyItemRangeInserted(start, beans.size());
    }

    /**
     * Adds at the end the rows that the list doesn't hold yet, and shows the list again (the caller
     * may have added to the same list itself).
     */
    public void addWithoutDuplicate(List<? extends T> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        for (T bean : beans) {
            if (!mBeans.contains(bean)) {
                mBeans.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    public void insertItem(int position, T bean) {
        mBeans.add(position, bean);
        notifyItemInserted(position);
    }

    public void insertItems(int position, List<T> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        mBeans.addAll(position, beans);
        notifyItemRangeInserted(position, beans.size());
    }

    public void deleteItem(int position) {
        if (position < 0 || position >= mBeans.size()) {
            return;
        }
        mBeans.remove(position);
        notifyItemRemoved(position);
    }

    public void deleteItem(T bean) {
        deleteItem(mBeans.indexOf(bean));
    }

    /** How many rows are loaded: the offset of the next page. */
    public int getStartNum() {
        return mBeans == null ? 0 : mBeans.size();
    }

    /** Empties the rows, before a first page is loaded again. */
    public void refresh() {
        if (mBeans != null) {
            mBeans.clear();
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    /** Starts the intent with the page that shows the view as referrer. */
    public void startActivity(Intent intent, View view) {
        ActivityLauncher.startActivity(mContext != null ? mContext : view.getContext(), intent, view);
    }

    public List<T> getData() {
        return mBeans;
    }

    public T getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mOnItemClickListener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(position, v);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, View view);
    }

    /**
     * A row of these lists: its @BindView fields are bound from its item view. It is a
     * BaseQuickAdapter row too, so the card lists (CardAdapter) can create and bind it. The other
     * holder names the adapters use are the same row.
     */
    public static class ItemViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class BaseViewHolder extends ItemViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GMViewHolder extends BaseViewHolder {
        public GMViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
