/*
 * Binds commodity card data to a recycled list item and opens the card's link when it is tapped.
 * onCreateViewHolder inflates the item layout, and ViewHolder caches its child views once.
 * onBindViewHolder then fills them from a CommodityBean7420, hiding or blanking any view whose
 * data is absent. onCardItemClick builds a view intent from the item URL with the tab name and a
 * cpc flag appended, starts it and records a click event. The context and tab name given to the
 * constructor are shared by the bind and click paths.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.CommodityBean7420;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CornerImageView;
import com.torlelia.zhensuo.common.view.HighlightTextView;

import java.util.List;

public class CommodityAdapter extends BaseCardAdapter<CommodityBean7420, CommodityAdapter.ViewHolder> {
    /**
     * Used to inflate item views, load images through Glide and launch the click intent.
     */
    public Context context;
    /**
     * Appended to the click URL as referrer_tab_name and passed to the click statistics.
     */
    public String tabName;
    public String source;


    public CommodityAdapter(Context context, String tabName, String source, boolean needShowPromotionTag) {
        this.context = context;
        this.tabName = tabName;
        this.source = source;
    }

    /**
     * Parses a trimmed decimal count and shows the literal "1w+" once it reaches 10000; e.g. "
     * 9999 " gives "9999" and "10000" gives "1w+". Non-numeric text throws NumberFormatException,
     * so callers must pass only values already known to parse.
     */
    public String formatCount(String value) {
        long val = Long.parseLong(value.trim());
        final long bar = 10000L;
        if (val >= bar) {
            return "1w+";
        } else {
            return String.valueOf(val);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull final CommodityBean7420 data, int i) {
        // Without hospital info both fields are set to empty text, so a recycled row never shows
        // the previous item's values.
        if (data.hospital_info != null) {
            viewHolder.getHospitalAddress().setText(data.hospital_info.city_district);
            viewHolder.getDoctorName().setText(data.hospital_info.name);
        } else {
            viewHolder.getHospitalAddress().setText("");
            viewHolder.getDoctorName().setText("");
        }

        // New hospital users get a tag drawable, with a leading space separating it from the text.
        if (data.is_hospital_new_user) {
            viewHolder.getTagView().setDrawable(R.drawable.icon_new_user_tag);
            viewHolder.getTagView().setText(" " + data.content);
        } else {
            viewHolder.getTagView().setText(data.content);
        }

        // 商品图
        GlideRequests.with(context)
                .load(data.image_url)
                .into(viewHolder.getCoverImage());

        // 是否展示视频播放按钮
        if (data.has_video) {
            // Visibility is set in both branches on every bind because the holder is reused across
            // items.
            viewHolder.getVideoIcon().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getVideoIcon().setVisibility(View.GONE);
        }

        GlideRequests.with(context)
                .load(data.image_url)
                .into(viewHolder.getTopIcon());

        // 价格
        if (data.price_info != null && data.price_info.has_discount) {
            // The discounted description is used when a discount applies; otherwise the plain
            // total is shown, and with no price info the text is cleared.
            viewHolder.getPriceText().setText(data.price_info.discount_total_payment_desc);

        } else if (data.price_info != null) {
            viewHolder.getPriceText().setText(data.price_info.total_payment_desc);
        } else {
            viewHolder.getPriceText().setText("");
        }
        //是否可以拆小卡
        if (data.bc_sku_infos != null && data.bc_sku_infos.size() > 0) {
            //可以拆小卡,显示小卡文字
            viewHolder.getShoppingText().setVisibility(View.VISIBLE);
            // Only the first sku entry is shown, formatted as times + "次/" + price + "元"; e.g.
            // times 3 and price 199 give "3次/199元".
            viewHolder.getShoppingText().setText(data.bc_sku_infos.get(0).times + "次/" + data.bc_sku_infos.get(0).selledex_price + "元");
        } else {
            //不可以拆小卡
            viewHolder.getShoppingText().setVisibility(View.GONE);
        }

        // Both counts must be present; if either description is empty, both count views are hidden
        // together.
        if (TextUtils.isEmpty(data.comment_num_desc) || TextUtils.isEmpty(data.sell_num_desc)) {
            viewHolder.getCommentCount().setVisibility(View.GONE);
            viewHolder.getSalesCount().setVisibility(View.GONE);
        } else {
            // 数量无法解析或为 0 时隐藏
            boolean hide = true;
            // A parse failure leaves hide at true, so a non-numeric count hides both views; e.g.
            // comments "12" with sales "0" also hides both because one count is zero.
            try {
                long commentCount = Long.parseLong(data.comment_num_desc.trim());
                long saleCount = Long.parseLong(data.sell_num_desc.trim());
                hide = commentCount == 0 || saleCount == 0;
            } catch (Exception e) {
            }

            if (hide) {
                viewHolder.getCommentCount().setVisibility(View.GONE);
                viewHolder.getSalesCount().setVisibility(View.GONE);
            } else {
                viewHolder.getCommentCount().setVisibility(View.VISIBLE);
                viewHolder.getSalesCount().setVisibility(View.VISIBLE);
                // formatCount is reached only after both strings parsed above, so it cannot throw
                // here; e.g. a comment count of "15000" shows as "评价1w+".
                viewHolder.getCommentCount().setText("评价" + formatCount(data.comment_num_desc));
                viewHolder.getSalesCount().setText("已售" + formatCount(data.sell_num_desc));
            }
        }

        // 服务 icon
        if (!TextUtils.isEmpty(data.index_feed_commodity_image)) {
            // The image is loaded as a bitmap only when a URL exists; otherwise the view is
            // hidden.
            viewHolder.getShoppingIcon().setVisibility(View.VISIBLE);
            GlideRequests.with(context).asBitmap()
                    .load(data.index_feed_commodity_image)
                    .into(viewHolder.getShoppingIcon());
        } else {
            viewHolder.getShoppingIcon().setVisibility(View.GONE);
        }
    }


    @Override
    public void onCardItemClick(View v, CommodityBean7420 data, int position) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);

        // Stays empty when the item has no exposure string, so the appended is_cpc parameter is
        // then empty.
        String is_cpc = "";
        if (!TextUtils.isEmpty(data.getExposure())) {
            is_cpc = String.valueOf(data.parseExposure().getIs_cpc());
        }
        // Parameters are appended in order: referrer_tab_name onto gm_url, then is_cpc onto that
        // result.
        String url = UrlParamAppender.appendParam(data.gm_url, "referrer_tab_name", tabName);
        url = UrlParamAppender.appendParam(url, "is_cpc", is_cpc);
        i.setData(Uri.parse(url));
        // Starts the intent with the tapped view, then logs the click against the child view under
        // R.id.cos_show.
        ActivityLauncher.start(context, i, v);

        // 点击统计
        StatisticsUtils.trackCardClick(v.findViewById(R.id.cos_show), tabName, position, data.getExposure(), "card", 65, 1, true, null);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        @SuppressLint("InflateParams")
        View root = View.inflate(context, R.layout.listitem_topic_commodity7420, null);
        return new ViewHolder(root);
    }

    /**
     * Holds references to the item's child views, looked up once in the constructor so each bind
     * avoids repeated findViewById calls.
     */
    public static class ViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        public CornerImageView coverImage;
        public HighlightTextView tagView;
        public ImageView videoIcon;
        public ImageView topIcon;

        public TextView shoppingText;
        public ImageView shoppingIcon;


        public TextView doctorName;
        public TextView hospitalAddress;
        public TextView priceText;
        public TextView couponTag;
        public TextView salesCount;
        public TextView commentCount;


        public ViewHolder(View root) {
            super(root);
            coverImage = root.findViewById(R.id.imageView6);
            tagView = root.findViewById(R.id.tv_des);
            salesCount = root.findViewById(R.id.tv_count);
            doctorName = root.findViewById(R.id.doctor_name);
            hospitalAddress = root.findViewById(R.id.hospital_address);
            priceText = root.findViewById(R.id.tv_service_price);
            videoIcon = root.findViewById(R.id.iv_video);
            topIcon = root.findViewById(R.id.iv_top);
            couponTag = root.findViewById(R.id.tv_price_coupon_tag);
            commentCount = root.findViewById(R.id.tv_count_eva);
            shoppingIcon = root.findViewById(R.id.iv_show_shopping);
            shoppingText = root.findViewById(R.id.tv_show_shopping);
        }

        public HighlightTextView getTagView() {
            return tagView;
        }

        public CornerImageView getCoverImage() {
            return coverImage;
        }

        public ImageView getShoppingIcon() {
            return shoppingIcon;
        }

        public ImageView getTopIcon() {
            return topIcon;
        }

        public ImageView getVideoIcon() {
            return videoIcon;
        }

        public TextView getShoppingText() {
            return shoppingText;
        }

        public TextView getSalesCount() {
            return salesCount;
        }

        public TextView getDoctorName() {
            return doctorName;
        }

        public TextView getHospitalAddress() {
            return hospitalAddress;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public TextView getCommentCount() {
            return commentCount;
        }
    }
}
