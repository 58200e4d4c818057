/*
 * Shows image cards at a fixed width, with each card's height following its image's aspect ratio,
 * and on tap reports a click event and opens the card's gm_url. setItemWidth has to be called with
 * a positive width before items are bound, because the displayed height is computed from
 * itemWidth. A tap opens something only when gm_url is non-empty and the user is logged in; if the
 * user is not logged in and the context is a BaseActivity, its login flow is started instead.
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
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.MessageChatBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.ClickTracker;
import unnamed.ExposureParams;
import unnamed.GlideRequests;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.ToastUtils2;

public class MessageChatProvider extends BaseCardAdapter<MessageChatBean, MessageChatProvider.MessageChatCardViewHolder> {

    public Context context;
    public int itemWidth;
    public String pageName;
    public String tabName;

    public MessageChatProvider(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MessageChatCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new MessageChatCardViewHolder(layoutInflater.inflate(R.layout.listitem_common_operation, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageChatCardViewHolder holder, @NonNull MessageChatBean bean,
                                 int i) {
        if (itemWidth <= 0) {
            ToastUtils2.show("itemWidth must set!!");
        }
        int realHeight;
        int realWidth = bean.image.width;
        int initHeight = bean.image.height;
        // Scales the image height by itemWidth over the image width using integer math, e.g.
        // itemWidth 300 on a 600 by 400 image gives 300 * 400 / 600 = 200.
        realHeight = itemWidth * initHeight / realWidth;
        ViewGroup.LayoutParams params = holder.ivContent.getLayoutParams();
        params.width = itemWidth;
        params.height = realHeight;
        // FIT_XY fills exactly the computed box, which already has the image's ratio.
        holder.ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideRequests.with(context)
                .load(bean.image.image_url)
                .into(holder.ivContent);
    }

    @Override
    public void onCardItemClick(View rootView, MessageChatBean bean, int position) {
        // Recorded before the URL and login checks, so it runs on every tap, including taps that
        // open nothing.
        ClickTracker.record("1");
        if (TextUtils.isEmpty(bean.gm_url) || !checkLogin()) {
            return;
        }
        // transaction_type and card_content_type are read from the exposure JSON and passed into
        // the click event.
        JsonObjectWrapper exposeJson = JsonUtils.parseObject(bean.exposure);
        trackClick(bean, rootView, position, exposeJson.getString("transaction_type"), exposeJson.getString("card_content_type"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url));
        context.startActivity(intent);
    }

    /**
     * Returns true when logged in. Otherwise it returns false, after starting login if the context
     * is a BaseActivity.
     */
    public final boolean checkLogin() {
        if (BaseActivity.isLogin()) {
            return true;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startLogin();
        }
        return false;
    }

    /**
     * Puts go into a new HashMap built from the exposure map; pageName and tabName are sent as the
     * fields hold them.
     */
    public final void trackClick(MessageChatBean bean, View rootView, int position, String transactionType,
                                 String cardContentType) {
        Map<String, Object> exposeMap = ExposureParams.toMap(bean.exposure);
        Map<String, Object> params = new HashMap<>(exposeMap);
        params.put("page_name", pageName);
        params.put("business_id", ActivityLauncher.getPageInfo(rootView).businessId);
        params.put("tab_name", tabName);
        params.put("referrer_id", ActivityLauncher.getPageInfo(rootView).referrerId);
        params.put("referrer", ActivityLauncher.getPageInfo(rootView).referrer);
        params.put("position", position);
        params.put("card_id", bean.id);
        params.put("card_type", "card");
        params.put("transaction_type", transactionType);
        params.put("card_content_type", cardContentType);
        StatisticsSDK.onEvent("on_click_card", params);
    }

    /**
     * Returns this for chaining; the value drives both the width and the computed height of each
     * image.
     */
    public MessageChatProvider setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    /**
     * Declared non-static, so each holder keeps a reference to its provider.
     */
    public class MessageChatCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.iv_content)
        public ImageView ivContent;

        public MessageChatCardViewHolder(View itemView) {
            super(itemView);
        }
    }

}
