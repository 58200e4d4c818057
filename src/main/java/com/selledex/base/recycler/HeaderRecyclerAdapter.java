/*
 * Wraps another adapter to add at most one header row at the top and one footer row at the bottom.
 * The reserved view types -1 and -2 mark header and footer, and every other position is shifted
 * down by one before reaching the wrapped adapter when a header exists. On attach it records the
 * layout manager so header and footer span the whole row in grid and staggered grid layouts.
 * Clicks on ordinary rows go to its own listener with header-adjusted positions.
 */
package com.selledex.base.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import unnamed.AdapterWrapper;

/**
 * 适配header和footer
 */
public class HeaderRecyclerAdapter extends AdapterWrapper {

    public View footerView;
    public View headerView;
    public RecyclerView.LayoutManager layoutManager;

    public HeaderRecyclerAdapter(@NonNull RecyclerView.Adapter wrapee) {
        super(wrapee);
    }

    public boolean hasFooterView() {
        return footerView != null;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        getWrappedAdapter().notifyDataSetChanged();
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        getWrappedAdapter().notifyDataSetChanged();
    }

    /**
     * Example: 10 wrapped items with both header and footer give 12 rows, with the header at 0 and
     * the footer at 11.
     */
    @Override
    public int getItemCount() {
        int superCount = super.getItemCount();
        int headerCount = hasHeaderView() ? 1 : 0;
        int footerCount = hasFooterView() ? 1 : 0;
        return superCount + headerCount + footerCount;
    }

    /**
     * The wrapped adapter must not use -1 or -2 as view types, or onCreateViewHolder would hand
     * those rows the header or footer view. With a header, row 3 asks the wrapped adapter about
     * position 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeaderView() && position == 0) {
            return -1;
        } else if (hasFooterView() && position == getItemCount() - 1) {
            return -2;
        } else {
            return super.getItemViewType(hasHeaderView() ? position - 1 : position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored because onCreateViewHolder checks it to decide whether header and footer need
        // staggered full-span layout params.
        layoutManager = recyclerView.getLayoutManager();
        applySpanSizeLookup(layoutManager);
    }

    /**
     * Replaces any span lookup already set on a grid layout: header and footer take every span,
     * other rows take one. Other layout managers are left alone.
     */
    public final void applySpanSizeLookup(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeader = position == 0 && hasHeaderView();
                    boolean isFooter = position == getItemCount() - 1 && hasFooterView();
                    return isFooter || isHeader ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header and footer rows get no binding and no click listener; their holders show the
        // supplied views as they are.
        if (getItemViewType(position) != -1 && getItemViewType(position) != -2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the wrapped adapter's index; for example, row 4 with a header is
                        // reported as 3.
                        final int viewPosition = hasHeaderView() ? position - 1 : position;
                        onItemClickListener.onItemClicked(viewPosition, holder.itemView);
                    }
                }
            });

            super.onBindViewHolder(holder, hasHeaderView() ? position - 1 : position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == -1) {
            view = headerView;
        } else if (viewType == -2) {
            view = footerView;
        }

        if (view != null) {
            // Staggered grids read full span from the layout params, so any existing width and
            // height are kept, match-parent by wrap-content is the default, and full span is set.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams params;
                if (lp != null) {
                    params = new StaggeredGridLayoutManager.LayoutParams(lp.width, lp.height);
                } else {
                    params = new StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                }
                params.setFullSpan(true);
                view.setLayoutParams(params);
            }
            // Every holder of this type wraps the same view object.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // Reached for ordinary types and also for -1 or -2 when the matching view is null.
        return super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public HeaderRecyclerAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(int position, View view);
    }

}
