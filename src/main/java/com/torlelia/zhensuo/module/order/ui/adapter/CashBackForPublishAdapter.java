/*
 * Turns the diary topics of a cash-back order into rows. Each row shows the diary's ordinal, a
 * review-status icon, an edit entry and an optional review reason. bindViewHolder hands each row
 * to bindPublishItem, which chooses the icon and the edit entry's visibility from review_status
 * and attaches two click handlers. Whether the reason is expanded is stored on the bean in
 * show_reason, so the state survives when a row is bound again.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.CashBackPublishItemBean;
import com.torlelia.zhensuo.module.topic.ui.TopicUpdateActivity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class CashBackForPublishAdapter extends BaseRecyclerAdapter<CashBackPublishItemBean> {

    public CashBackForPublishAdapter(@NonNull Context context, @NonNull List<CashBackPublishItemBean> beans) {
        super(context, beans);
    }

    @Override
    public BaseViewHolder createViewHolder(int holderType, int viewType, View itemView, ViewGroup parent) {
        // Inflates the row layout for every holder; the holder's fields are then filled by its
        // binding class.
        return new CashBackForPublishViewHolder(View.inflate(mContext, R.layout.listitem_cash_back_publish, null));
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position, CashBackPublishItemBean bean, int dataType) {
        bindPublishItem(position, bean, ((CashBackForPublishViewHolder) viewHolder));
    }

    public final void bindPublishItem(final int position, final CashBackPublishItemBean bean, final CashBackForPublishViewHolder holder) {
        // Positions start at zero, so the first row reads 第1篇.
        holder.tv_title.setText("第" + (position + 1) + "篇");
        // Status 1 shows the available icon and hides the edit entry. Status 0 shows the pending
        // icon with the edit entry. Any other value, such as 2 or -1, shows the unavailable icon
        // with the edit entry.
        if (bean.review_status == 1) {
            holder.iv_verify.setVisibility(View.GONE);
            holder.iv_status.setImageResource(R.drawable.icon_cash_back_available);
        } else if (bean.review_status == 0) {
            holder.iv_verify.setVisibility(View.VISIBLE);
            holder.iv_status.setImageResource(R.drawable.icon_cash_back_pending);
        } else {
            holder.iv_verify.setVisibility(View.VISIBLE);
            holder.iv_status.setImageResource(R.drawable.icon_cash_back_unavailable);
        }
        // The edit tap logs an event and opens the topic update screen, passing the bean id as a
        // string under topic_id.
        holder.iv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsSDK.onEvent(
                        "order_share_float_click_edit", null
                );
                startActivityWithView(new Intent(mContext, TopicUpdateActivity.class).putExtra("topic_id", bean.id + ""), holder.iv_verify);
            }
        });
        holder.tv_reason.setText(bean.review_reason);
        // The initial visibility comes from the bean, so a reused row shows this item's state and
        // not the previous one's.
        holder.tv_reason.setVisibility(bean.show_reason ? View.VISIBLE : View.GONE);
        holder.iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with status 1 or 0 ignore taps on the status icon, so their reason cannot
                // be toggled.
                if (bean.review_status == 1 || bean.review_status == 0)
                    return;
                // For status 2 with show_reason false, a tap logs the help event, sets the flag to
                // true and shows the reason. The next tap sets it back to false and hides the
                // reason without logging.
                if (!bean.show_reason) {
                    StatisticsSDK.onEvent(
                            "order_share_float_click_help", null
                    );
                    bean.show_reason = true;
                } else
                    bean.show_reason = false;
                holder.tv_reason.setVisibility(bean.show_reason ? View.VISIBLE : View.GONE);
            }
        });

    }
  /**
   * The four fields are set by the matching binding class from the row layout's ids.
   */
  public  class CashBackForPublishViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.cashBack_item_iv_status)
        public ImageView iv_status;
        @BindView(R.id.cashBack_item_iv_verify)
        public ImageView iv_verify;
        @BindView(R.id.cashBack_item_tv_title)
        public TextView tv_title;
        @BindView(R.id.cashBack_item_tv_reason)
        public TextView tv_reason;

        public CashBackForPublishViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

}
