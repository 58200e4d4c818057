/*
 * Binds a list of EyelidsImageBean items to selectable rows that each show an image, a name and a
 * background. The selected flag on each bean drives the selected state of the text and background
 * views. A row click only reports its position to the OnItemClickListener, and selectItem is the
 * separate call that changes the selection and redraws the list.
 */
package com.selledex.cindy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.cindy.R;
import com.selledex.cindy.bean.EyelidsImageBean;

import java.util.List;

public class EyelidsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<EyelidsImageBean> items;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public EyelidsListAdapter(Context context, List<EyelidsImageBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;
    }

    /**
     * Keeps exactly one item selected; positions past the end are ignored, and choosing the item
     * that is already selected returns without a redraw.
     */
    public void selectItem(int position) {
        if (items != null && position < items.size()) {
            if (!items.get(position).selected) {
                for (int i=0; i<items.size(); i++) {
                    // For example, selecting position 2 in a list of four sets the flags to false,
                    // false, true, false.
                    items.get(i).selected = i == position;
                }
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.cindy_item_select_eyelids, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder)holder;
        EyelidsImageBean bean = items.get(position);

        itemHolder.imageView.setImageResource(bean.imageResourceId);
        itemHolder.textView.setText(bean.name);
        itemHolder.textView.setSelected(bean.selected);
        itemHolder.backgroundView.setSelected(bean.selected);

        // The listener captures the position at bind time and is replaced on every rebind, so a
        // recycled holder reports its current row.
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView imageView;
        public ImageView backgroundView;
        public TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.cindy_ll_select_eyelids);
            this.imageView = itemView.findViewById(R.id.cindy_image_select_eyelids);
            this.backgroundView = itemView.findViewById(R.id.cindy_bg_select_eyelids);
            this.textView = itemView.findViewById(R.id.cindy_text_select_eyelids);
        }
    }
}
