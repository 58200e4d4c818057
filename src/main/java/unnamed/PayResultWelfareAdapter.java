/*
 * Binds each commodity to a list row for BaseQuickAdapter. A row shows the first image as an icon,
 * the service and commodity names, a styled price, an optional count, and a click that opens the
 * item's URL.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.album.R;
import com.selledex.base.GMActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.module.order.bean.PayResultWelfareListBean;

import java.util.List;

public class PayResultWelfareAdapter extends BaseQuickAdapter<PayResultWelfareListBean.CommoditiesBean ,BaseViewHolder> {



    /**
     * The layout and the possibly-null list are passed unchanged to the base adapter.
     */
    public PayResultWelfareAdapter(int layoutResId, @Nullable List<PayResultWelfareListBean.CommoditiesBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final PayResultWelfareListBean.CommoditiesBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(com.torlelia.zhensuo.R.id.tv_content);
        TextView tvPrice = helper.getView(com.selledex.common.R.id.tv_price);
        TextView tvPriceNum = helper.getView(com.torlelia.zhensuo.R.id.tv_price_num);
        RoundedImageView ivIcon = helper.getView(com.selledex.common.R.id.iv_icon);

        List<String> images = item.images;
        // Only the first image is shown. A null or empty list clears the icon.
        if (images != null && images.size() >0) {
            ImageLoadUtils.loadImage(mContext, item.images.get(0), ivIcon);
        } else {
            ImageLoadUtils.loadImage(mContext, null, ivIcon);
        }
        tvTitle.setText(item.service_name);
        tvContent.setText(item.commodity_name);

        // Formats the price resource with item.price. Character 4 is sized 10dp, characters 5 to
        // the end 15dp, and 4 to the end are colored; characters 0 to 3 keep the default style.
        // The formatted text must have at least 5 characters for these spans. For example, with 10
        // characters, index 4 is small and 5 to 9 are large.
        SpannableString spanText  = new SpannableString(mContext.getString(com.torlelia.zhensuo.R.string.pay_result_welfare_price , item.price));
        spanText.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(15, true), 5, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.selledex.base.R.color.c_FF5963)), 4, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spanText);

        // The count is shown only when non-empty, else cleared; for example "3" shows "x3".
        if (!TextUtils.isEmpty(item.commodity_count)) {
            tvPriceNum.setText("x"+item.commodity_count);
        } else {
            tvPriceNum.setText("");
        }

        // The listener is set on every bind, so a recycled row opens its current item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gm_url = item.gm_url;
                // Only a GMActivity context launches the view intent; any other context makes the
                // click do nothing. A null gm_url, or no activity to handle the URI, ends in the
                // caught exception.
                if (mContext instanceof GMActivity) {
                    try {
                        ((GMActivity)mContext).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gm_url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
