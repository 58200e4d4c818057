/*
 * Shows selectable attribute options as text labels, each with a coupon icon. selectedCount
 * switches the rows between two modes. While it is above zero, options without multibuy data are
 * disabled and shown unselected. The other rows show their own selected flag. Taps on a label are
 * passed to itemClickListener with the option bean, and the adapter leaves the handling to the
 * caller.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class MultiattributeAdapter extends BaseRecyclerAdapter<MultiattributeOptionsBean> {

    /**
     * Number of options currently counted as selected, set from outside through setSelectedCount.
     * Zero enables every option.
     */
    public int selectedCount;

    public MultiattributeAdapter(@NonNull Context context, @NonNull List<MultiattributeOptionsBean> beans) {
        super(context, beans);
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position, MultiattributeOptionsBean bean, int viewType) {
        MultiattributeViewHolder multiattributeViewHolder = (MultiattributeViewHolder) holder;
        multiattributeViewHolder.tv_multiattribute.setText(bean.name);
        // The label also carries its bean as a tag.
        multiattributeViewHolder.tv_multiattribute.setTag(bean);
        // MultiattributeView reads the option of each row of its FlowLayout from the row's tag.
        holder.getItemView().setTag(bean);
        multiattributeViewHolder.iv_coupon.setVisibility(View.VISIBLE);
        // Example: with selectedCount 2, an option whose multibuy is null is disabled and
        // unselected even if bean.selected is true. With selectedCount 0 the same option is
        // enabled and shows bean.selected.
        if (selectedCount > 0 && bean.multibuy == null) {
            multiattributeViewHolder.tv_multiattribute.setEnabled(false);
            multiattributeViewHolder.tv_multiattribute.setSelected(false);
        } else {
            multiattributeViewHolder.tv_multiattribute.setEnabled(true);
            multiattributeViewHolder.tv_multiattribute.setSelected(bean.selected);
        }
        // The icon shows only when can_use_coupon is true, and this check decides its final
        // visibility.
        if (bean.can_use_coupon) {
            multiattributeViewHolder.iv_coupon.setVisibility(View.VISIBLE);
        } else {
            multiattributeViewHolder.iv_coupon.setVisibility(View.GONE);
        }
        // The listener field is read when the tap happens. A listener set after binding still gets
        // the tap, and a null listener makes the tap do nothing.
        multiattributeViewHolder.tv_multiattribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClickItem(bean);
                }
            }
        });
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        // Rebinds every row so that all rows reflect the new enabled and disabled state.
        notifyDataSetChanged();
    }

    /**
     * Same as the other constructor, but also passes queryType to BaseRecyclerAdapter.
     */
    public MultiattributeAdapter(@NonNull Context context, List<MultiattributeOptionsBean> beans, String queryType) {
        super(context, beans, queryType);
    }

    public OnClickItemListener itemClickListener;

    public interface OnClickItemListener {

        void onClickItem(MultiattributeOptionsBean item);
    }

    @Override
    public BaseViewHolder onCreateView(int viewType, int position, View convertView, ViewGroup parent) {
        // Inflates with the adapter's context and a null root.
        return new MultiattributeViewHolder(View.inflate(context, R.layout.view_multiattribute_item, null));
    }

    public void setItemClickListener(OnClickItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner class: each holder keeps a link to its adapter. The binding class in this package
     * fills its fields.
     */
    public class MultiattributeViewHolder extends BaseViewHolder {

        @BindView(R2.id.tv_multiattribute)
        public TextView tv_multiattribute;

        @BindView(R2.id.iv_coupon_multiattribute)
        public ImageView iv_coupon;

        public MultiattributeViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
