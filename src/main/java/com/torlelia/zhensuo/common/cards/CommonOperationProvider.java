/*
 * Shows operation cards as one rounded image that opens a URL when tapped. setItemWidth must be
 * called before binding. Each bind scales the image height from that width using the image's own
 * aspect ratio, then loads it as WebP at that size. A tap on a card with gm_url first reports an
 * on_click_card event, built from the exposure data, the page and tab names, and the view's
 * statistics info. It then opens gm_url with an ACTION_VIEW intent on the constructor's context.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.CommonOperationBean;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.ExposureParams;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageUrlUtil;
import unnamed.JsonUtils;
import unnamed.ToastUtils2;

public class CommonOperationProvider extends BaseCardAdapter<CommonOperationBean, CommonOperationProvider
        .CommonOperationCardViewHolder> {
    public Context context;
    public String pageName;
    public String tabName;
    /**
     * This is the width every card is laid out at. itemHeight is recomputed on each bind, so it
     * holds the height from the most recently bound item.
     */
    public int itemWidth;
    public int itemHeight;

    public CommonOperationProvider(Context context) {
        this.context = context;
    }

    public CommonOperationProvider(Context context, String pageName, String tabName) {
        this.context = context;
        this.pageName = pageName;
        this.tabName = tabName;
    }

    @Override
    @NonNull
    public CommonOperationCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CommonOperationCardViewHolder(inflater.inflate(R.layout.listitem_common_operation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonOperationCardViewHolder holder, @NonNull CommonOperationBean item,
                                 int position) {
        // An unset width only shows a toast. Binding continues, with a width and height of 0.
        if (itemWidth <= 0) {
            ToastUtils2.show("itemWidth must set!!");
        }
        // The ratio defaults to 1, giving a square card when either dimension is missing or zero.
        // For example, a 600x400 image gives a ratio of about 0.667, and an itemWidth of 300 gives
        // an itemHeight of 200.
        float ratio = 1.0f;
        int width = item.images.width;
        int height = item.images.height;
        if (height > 0 && width > 0) {
            ratio = height * 1.0f / width;
        }
        itemHeight = (int) (ratio * itemWidth);
        holder.ivContent.getLayoutParams().width = itemWidth;
        holder.ivContent.getLayoutParams().height = itemHeight;

        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(holder.ivContent)
                .setRoundingRadius(6)
                .setErrorPlaceholder(0);

        builder.setUrl(ImageUrlUtil.getImageUrl(item.images.image_url, 2));
        // The size is passed to the loader only when both dimensions are positive.
        if (itemWidth > 0 && itemHeight > 0) {
            builder.setWidth(itemWidth);
            builder.setHeight(itemHeight);
        }

        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    @Override
    public void onCardItemClick(View view, CommonOperationBean item, int position) {
        if (!TextUtils.isEmpty(item.gm_url)) {
            // The transaction_type is read from the exposure JSON before the tracking call.
            // Tracking runs before the activity launch.
            trackClick(item, view, position, JsonUtils.parseObject(item.exposure).getString("transaction_type"));
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url)));
        }
    }

    public CommonOperationProvider setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    public static class CommonOperationCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.iv_content)
        public ImageView ivContent;

        public CommonOperationCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final void trackClick(CommonOperationBean item, View view, int position, String transactionType) {
        // The map starts as a copy of the exposure fields, and each put below overwrites any
        // exposure key with the same name. pageName and tabName stay null when the one-argument
        // constructor was used. The gm_url is reported as card_id.
        HashMap<String, Object> params = new HashMap<>(ExposureParams.toMap(item.exposure));

        //來源页面
        params.put("page_name", pageName);
        params.put("business_id", ActivityLauncher.getStatisticsInfo(view).businessId);
        params.put("tab_name", tabName);
        params.put("referrer_id", ActivityLauncher.getStatisticsInfo(view).referrerId);
        params.put("referrer", ActivityLauncher.getStatisticsInfo(view).referrer);
        params.put("position", position);
        params.put("card_id", item.gm_url);
        params.put("card_type", "card");
        params.put("transaction_type", transactionType);
        params.put("card_content_type", "customize");
        StatisticsSDK.onEvent("on_click_card", params);
    }
}
