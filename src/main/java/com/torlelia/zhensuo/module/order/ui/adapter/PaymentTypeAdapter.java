/*
 * Lists PaymentTypeItem choices, one row each from layout_payment_item, with a title, an icon, an
 * optional description, an optional highlight line, a recommend badge and a radio button.
 * bindViewHolder only copies item fields into views. selectByType is the one place that changes
 * state: it sets the selected flags and then refreshes every row. The arrow drawable is prepared
 * once in the constructor and shared by all rows.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.PaymentTypeItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;

public class PaymentTypeAdapter extends BaseRecyclerAdapter<PaymentTypeItem> {
    /**
     * The trailing arrow for type 3 rows. Its bounds are set in the constructor because
     * setCompoundDrawables draws a drawable only within bounds already set on it.
     */
    public Drawable arrowDrawable;

    public PaymentTypeAdapter(@NonNull Context mContext, @NonNull List<PaymentTypeItem> datas) {
        super(mContext, datas);
        this.arrowDrawable = this.context.getResources().getDrawable(R.drawable.ic_payment_right_arrow);
        Drawable drawable = this.arrowDrawable;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), this.arrowDrawable.getMinimumHeight());
    }

    @Override
    public void bindViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, int position, PaymentTypeItem data, int viewType) {
        PaymentTypeViewHolder holder = (PaymentTypeViewHolder) viewHolder;
        holder.title.setText(data.title);
        holder.icon.setImageResource(data.icon);
        if (TextUtils.isEmpty(data.describe)) {
            holder.llDescribe.setVisibility(View.GONE);
        } else {
            holder.describe.setText(data.describe);
            holder.llDescribe.setVisibility(View.VISIBLE);
        }
        // The arrow appears only for type 3 when from is not SettlementNewPreviewActivity; for
        // example, type 3 from any other screen gets the arrow with 6dp padding. Otherwise the
        // right drawable is cleared and the left, top and bottom ones are kept, so a recycled row
        // loses an arrow it had before.
        if (data.type == 3 && !TextUtils.equals("SettlementNewPreviewActivity", data.from)) {
            holder.describe.setCompoundDrawablePadding(DensityUtils.dp2px(6.0f));
            holder.describe.setCompoundDrawables(null, null, this.arrowDrawable, null);
        } else {
            Drawable[] drawables = holder.describe.getCompoundDrawables();
            holder.describe.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        }
        if (TextUtils.isEmpty(data.highlight_describe)) {
            holder.tvHighlightDes.setVisibility(View.GONE);
        } else {
            holder.tvHighlightDes.setVisibility(View.VISIBLE);
            holder.tvHighlightDes.setText(data.highlight_describe);
        }
        // Both branches set a color on every bind, so a recycled row never keeps the previous
        // item's color.
        if (data.recommend) {
            holder.describe.setTextColor(this.context.getResources().getColor(R.color.c_FF5963));
        } else {
            holder.describe.setTextColor(this.context.getResources().getColor(R.color.c_999999));
        }
        holder.radioBtn.setChecked(data.selected);
        // 0 and 8 are View.VISIBLE and View.GONE.
        holder.ivRecommend.setVisibility(data.recommend ? 0 : 8);
    }

    /**
     * Every item whose type equals the argument becomes selected, and every other item becomes
     * unselected. If no item has that type, all items are cleared. A null dataList leaves
     * everything unchanged and skips the refresh.
     */
    public void selectByType(int type) {
        List<PaymentTypeItem> list = this.dataList;
        if (list == null) {
            return;
        }
        for (PaymentTypeItem item : list) {
            if (item.type == type) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        // Refreshes all rows so that each radio button redraws from the new selected flags.
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder createViewHolder(int viewType, int position, View v, ViewGroup parent) {
        return new PaymentTypeViewHolder(View.inflate(this.context, R.layout.layout_payment_item, null));
    }

    public class PaymentTypeViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(8899)
        public TextView describe;
        @BindView(8902)
        public ImageView icon;
        @BindView(8914)
        public ImageView ivRecommend;
        @BindView(8905)
        public LinearLayout llDescribe;
        @BindView(8913)
        public RadioButton radioBtn;
        @BindView(8921)
        public TextView title;
        @BindView(8901)
        public TextView tvHighlightDes;

        public PaymentTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return this.itemView;
        }
    }
}
