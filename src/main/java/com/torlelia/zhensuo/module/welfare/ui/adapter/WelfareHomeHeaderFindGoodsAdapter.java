/*
 * Feeds a horizontal RecyclerView with FindGoodsService entries, and each item shows one of three
 * cards. A non-null userInfo gives a single new-user image, isWatchMore gives a "more" tile, and
 * anything else gives a service card with picture, price, description and a city-and-doctor line.
 * The click listener checks the same conditions in the same order, so what a card shows and what a
 * tap opens always match. newUserMode only changes the label sent with click statistics, and one
 * shared displayOptions object styles every service picture.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.bean.PageData;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.welfare.bean.FindGoodsService;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.ImageLoader2;
import unnamed.UrlParamAppender;

public class WelfareHomeHeaderFindGoodsAdapter extends GMRecyclerAdapter<FindGoodsService> {

    /**
     * Built once in the constructor and reused for every service picture, so all cards share the
     * same caching and rounded-corner style.
     */
    public           DisplayImageOptions displayOptions = null;
    /**
     * Read inside onClick rather than at bind time, so changing it through setNewUserMode also
     * affects cards that are already on screen.
     */
    public boolean newUserMode;

    public WelfareHomeHeaderFindGoodsAdapter(@NonNull Context context, List<FindGoodsService> bhalist) {
        super(context, bhalist);
        // Images are cached in memory and on disk, drawn with a 5 dp corner radius converted to
        // pixels, and decoded as RGB_565, which takes 2 bytes per pixel instead of 4 and has no
        // alpha channel.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(5.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
    }

    /**
     * Returns the adapter itself so the call can be chained right after the constructor.
     */
    public WelfareHomeHeaderFindGoodsAdapter setNewUserMode(boolean newUserMode) {
        this.newUserMode = newUserMode;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without a parent, so the holder gets its views through the binding class, which
        // looks up the same ids.
        return new WelfareHomeFindGoodslViewHolder(View.inflate(mContext, R.layout.item_welfare_home_find_goods_service, null));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A null list binds nothing and leaves the recycled view showing whatever it had before.
        if (mBeans == null) {
            return;
        }
        // Captured once per bind and used later by the click listener for the new-user and "more"
        // statistics.
        final PageData pageData = ActivityLauncher.getPageData(holder.itemView);
        final FindGoodsService service = mBeans.get(position);
        if (service == null) {
            return;
        }
        final WelfareHomeFindGoodslViewHolder viewHolder = (WelfareHomeFindGoodslViewHolder) holder;
        // Only non-"more" cards get new margins. The new-user image always gets 15 dp on the left
        // and 10 dp on the right. A service card gets the 15 dp left gap only at position 0, so
        // position 0 becomes (15dp, 0, 10dp, 0) and position 3 becomes (0, 0, 10dp, 0). The casts
        // require both views to sit directly inside a RelativeLayout.
        if (!service.isWatchMore) {
            if (service.userInfo != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.ivNewUser.getLayoutParams();
                layoutParams.setMargins(DensityUtils.dp2px(15.0F), 0, DensityUtils.dp2px(10.0F), 0);
                viewHolder.ivNewUser.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.ly_item.getLayoutParams();
                if (position == 0) {
                    layoutParams.setMargins(DensityUtils.dp2px(15.0F), 0, DensityUtils.dp2px(10.0F), 0);
                } else {
                    layoutParams.setMargins(0, 0, DensityUtils.dp2px(10.0F), 0);
                }
                viewHolder.ly_item.setLayoutParams(layoutParams);
            }
        }

        // Every branch sets the visibility of all three containers, because a recycled holder may
        // still show views from an earlier card type. userInfo wins over isWatchMore when both are
        // set.
        if (service.userInfo != null) {
            viewHolder.ivNewUser.setVisibility(View.VISIBLE);
            viewHolder.ly_item.setVisibility(View.GONE);
            viewHolder.ly_item_more.setVisibility(View.GONE);
            ImageLoader2.getInstance().displayRoundImage(mContext, service.userInfo.icon_image, viewHolder.ivNewUser, 8);
        } else if (service.isWatchMore) {
            viewHolder.ivNewUser.setVisibility(View.GONE);
            viewHolder.ly_item.setVisibility(View.GONE);
            viewHolder.ly_item_more.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivNewUser.setVisibility(View.GONE);
            viewHolder.ly_item_more.setVisibility(View.GONE);
            viewHolder.ly_item.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(service.service_image, viewHolder.iv_pic, displayOptions);
            viewHolder.tv_price.setText(service.price);
            viewHolder.tv_name.setText(service.short_description);
            // Fills the string resource with two arguments, the hospital city and the doctor name,
            // in that order.
            viewHolder.tv_cityanddoctor.setText(getContext().getString(R.string.welfare_home_service_doctor_name,
                    service.hospital_city, service.doctor_name));

        }
        // A new listener is attached on every bind. It captures this bind's service and position,
        // so a recycled view always acts on its current entry.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (service.userInfo != null) {
                        // the new-user entry requires a logged-in user
                        if (!BaseActivity.isLogin()) {
                            ((BaseActivity) getContext()).startLogin();
                        } else {
                            // Only a logged-in user reaches this; otherwise the context must be a
                            // BaseActivity for the cast above to start login, and any other
                            // context throws and lands in the catch below.
                            ActivityLauncher.openUrl(viewHolder.rl_item.getContext(), Uri.parse(service.gm_url), viewHolder.rl_item);
                            StatisticsUtils.trackCardButtonClick(pageData.pageName, pageData.referrer, pageData.referrerId, "新人红包", "新人必买");
                        }
                    } else if (service.isWatchMore) {
                        ActivityLauncher.openUrl(viewHolder.rl_item.getContext(), Uri.parse(service.gm_url), viewHolder.rl_item);
                        // newUserMode is read here at click time, so the "more" tile reports the
                        // label that matches the adapter's current mode.
                        if (newUserMode) {
                            StatisticsUtils.trackCardButtonClick(pageData.pageName, pageData.referrer, pageData.referrerId, "check_more", "新人必买");
                        } else {
                            StatisticsUtils.trackCardButtonClick(pageData.pageName, pageData.referrer, pageData.referrerId, "check_more", "发现好货");
                        }

                    } else {
                        // An entry with no URL does nothing at all, and no statistics are recorded
                        // for it.
                        if (TextUtils.isEmpty(service.gm_url)) {
                            return;
                        }
                        if (newUserMode) {
                            StatisticsUtils.trackServiceItemClick(viewHolder.rl_item, position, service.exposure, 0, "新人必买");
                        } else {
                            StatisticsUtils.trackServiceItemClick(viewHolder.rl_item, position, service.exposure, 0, "发现好货");
                        }
                        // Statistics are sent before the launch. The page opens as a VIEW intent
                        // whose URL has referrer_pos=outer_service added.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(service.gm_url, "referrer_pos", "outer_service")));
                        ActivityLauncher.startActivity(viewHolder.rl_item.getContext(), intent, viewHolder.rl_item);
                    }
                } catch (Exception ex) {
                    // Any failure during the click, such as a URL that cannot be parsed or a
                    // launch error, is printed and swallowed, so the tap simply has no effect.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Static holder whose public fields the matching binding class fills by id; ivNewUser appears
     * only in this holder, not in the flash-sale one.
     */
    public static class WelfareHomeFindGoodslViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.horizontal_service_item_iv_pic) public ImageView    iv_pic;
        @BindView(R.id.horizontal_service_item_tv_name) public TextView   tv_name;
        @BindView(R.id.horizontal_service_item_tv_price) public TextView tv_price;
        @BindView(R.id.horizontal_service_item_ll_price) public LinearLayout ll_price;
        @BindView(R.id.horizontal_service_item_tv_cityanddoctor) public TextView tv_cityanddoctor;
        @BindView(R.id.horizontal_service_item_ly) public LinearLayout        ly_item;
        @BindView(R.id.horizontal_service_item_ly_more) public LinearLayout        ly_item_more;
        @BindView(R.id.horizontal_service_item_rl) public RelativeLayout rl_item;
        @BindView(R.id.iv_new_user) public ImageView ivNewUser;

        public WelfareHomeFindGoodslViewHolder(View view) {
            super(view);
        }
    }
}
