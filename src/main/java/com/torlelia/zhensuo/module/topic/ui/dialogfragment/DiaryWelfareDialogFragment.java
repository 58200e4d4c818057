/*
 * Shows a full-window, transparent dialog holding a horizontal list of welfare items, with a
 * spacer under the list sized to a view the caller measured and taps on the root closing it. The
 * caller sets page info, the list and a click listener, then calls showDialog; the view is
 * inflated in onCreateView, and the list, its scroll listener and the exposure hook are wired once
 * by setupRecyclerView. An exposure tracker is created on the first layout pass after setup and
 * recalculated whenever a scroll comes to rest, and on pause stored exposure is reported and the
 * scroll state reset. WelfareAdapter binds each item's cover, badge, title and prices and forwards
 * taps with the item position.
 */
package com.torlelia.zhensuo.module.topic.ui.dialogfragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseDialogFragment;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.GlideRequests;

public class DiaryWelfareDialogFragment extends BaseDialogFragment {

    /**
     * Page context copied into the exposure parameters; while pageName is empty the layout hook
     * never creates a tracker.
     */
    public String pageName;

    public String tabName;

    public String referrer;

    public String referrerId;

    public String bizId;

    public View rootView;

    public List<DetailsRecommendWelfareBean> welfareList;

    public OnWelfareItemClickListener itemClickListener;

    /**
     * Height of the spacer under the list, filled by showDialog; if setup runs while it is still
     * -1, the value equals MATCH_PARENT as a layout size.
     */
    public int contentHeight = -1;

    public boolean shown;

    public RecyclerView recyclerView;

    public ExposureTracker exposureTracker;

    public LinearLayoutManager layoutManager;

    public int scrollDy = 0; // 滑动的距离
    public boolean isScrolling = false; // 是否处于惯性滚动
    public int firstExposurePos = 0; // 第一个曝光值的position
    public int lastExposurePos = 0; // 最后一个曝光值的position
    public boolean hasPendingExposure = false;

    public WelfareAdapter adapter;

    public void setPageInfo(String pageName, String tabName, String referrer, String referrerId, String bizId) {
        this.pageName = pageName;
        this.tabName = tabName;
        this.referrer = referrer;
        this.referrerId = referrerId;
        this.bizId = bizId;
    }

    /**
     * contentView must already be measured, or getMeasuredHeight returns 0 and the spacer
     * collapses. The flag is set after show and nothing here clears it, so a second call on this
     * instance returns early.
     */
    public void showDialog(FragmentManager manager, String tag, View contentView) {
        if (shown) return;
        contentHeight = contentView.getMeasuredHeight();
        super.show(manager, tag);
        shown = true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super builds the dialog so that the new dialog picks it up.
        setStyle(2, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The dialog already holds its content here (set after onCreateView), so no window feature
        // can be requested; no title is asked for through setStyle in onCreateDialog. Background
        // and size are set after super.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onActivityCreated(savedInstanceState);
        // A transparent background and a MATCH_PARENT window in both directions leave the window
        // without a visible frame and let the inflated root span it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_diary_welfare_dialog, container, false);

        // setupRecyclerView returns at once when recyclerView is already set, so the second call
        // from onResume does nothing after this first one.
        setupRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面切换执行曝光埋点
        if(exposureTracker != null && exposureTracker.getExposureCount() >0){
            // Reports the stored first and last positions under the page_precise_exposure event,
            // then zeroes them with the scroll state so the next pass starts fresh.
            exposureTracker.reportExposure(firstExposurePos, lastExposurePos, "page_precise_exposure");
            resetExposure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupRecyclerView(rootView);
    }

    public final void setupRecyclerView(View rootView) {
        if(recyclerView != null)
            return;

        recyclerView = rootView.findViewById(R.id.rv_content);
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 5dp before the first item and after the last: with three items, position 0 gets a
        // left gap and position 2 a right gap; with one item, it gets both. welfareList is read on
        // every offset query, so it must be set before layout.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.left = DensityUtils.dp2px(5.0F);
                }
                if (position == welfareList.size() - 1) {
                    outRect.right = DensityUtils.dp2px(5.0F);
                }
            }
        });

        // The adapter takes whatever welfareList holds at this moment, so setWelfareList has to
        // run before the first setup.
        adapter = new WelfareAdapter(this, welfareList);
        recyclerView.setAdapter(adapter);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // SETTLING marks a fling; on IDLE the tracker recalculates with that flag and scrollDy,
        // then the flag clears. scrollDy holds only the latest onScrolled step, not a running
        // total.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(exposureTracker != null) {
                        // 滑动结束执行曝光埋点
                        exposureTracker.calculateExposure(isScrolling, scrollDy, false);
                        isScrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy; // 滑动的距离
            }
        });

        // Called after the adapter and layoutManager exist, because the tracker built on first
        // layout is handed both.
        setupExposureTracker(recyclerView);

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // done nothing here, just for intercepting click event
            }
        });
        // For example, a contentView measured at 600px gives a 600px spacer below the list.
        rootView.findViewById(R.id.bottom_space).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
    }

    public final void setupExposureTracker(RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on one layout pass only, since it removes itself at the end. The first time
                // pageName is non-empty it builds the tracker from the item height, title bar
                // height and screen height and computes an initial exposure. business_id goes into
                // the params as empty, while bizId is passed separately through setBusinessId.
                if (exposureTracker == null && !TextUtils.isEmpty(pageName)) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("page_name", pageName);
                    param.put("tab_name", tabName);
                    param.put("referrer", referrer);
                    param.put("referrer_id", referrerId);
                    param.put("business_id", "");

                    // This recyclerView is the method parameter, not the fragment field.
                    if (recyclerView != null) {
                        exposureTracker = new ExposureTracker()
                                .setLayoutManager(layoutManager)
                                .setAdapter(adapter)
                                .setParams(param)
                                .setItemHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height)) // item view高度
                                .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height)) // 顶部标题栏高度
                                .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels); // 屏幕高度
                        exposureTracker.setBusinessId(bizId);
                        exposureTracker.setPosition("bottom");
                        exposureTracker.calculateExposure(isScrolling, scrollDy, true);
                    }
                } else if (exposureTracker != null) {
                    // 曝光埋点
                    exposureTracker.calculateExposure(isScrolling, scrollDy, true);
                }
                // Removing the listener here means later layouts never rebuild or recalculate the
                // tracker through this path.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * Clears the position range and scroll state that the next exposure calculation and report
     * read.
     */
    public final void resetExposure() {
        firstExposurePos = 0;
        lastExposurePos = 0;
        isScrolling = false;
        scrollDy = 0;
    }

    public List<DetailsRecommendWelfareBean> getWelfareList() {
        return welfareList;
    }

    public void setWelfareList(List<DetailsRecommendWelfareBean> welfareList) {
        this.welfareList = welfareList;
    }

    public void setItemClickListener(OnWelfareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Fields are filled by the matching _ViewBinding class through lookups by these same ids.
     */
    public static class InnerViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.iv_cover)
        public ImageView ivCover;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_origin_price)
        public TextView tvOriginPrice;
        @BindView(R.id.iv_double_eleven)
        public ImageView doubleEleven;

        public InnerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the fragment along with the position that was bound when the item's click listener
     * was set.
     */
    public interface OnWelfareItemClickListener {
        void onWelfareItemClick(DiaryWelfareDialogFragment fragment, int position);
    }


    public static class WelfareAdapter extends GMRecyclerAdapter<DetailsRecommendWelfareBean> {

        public DisplayImageOptions displayOptions;

        public DiaryWelfareDialogFragment fragment;

        public WelfareAdapter(@NonNull DiaryWelfareDialogFragment fragment, List<DetailsRecommendWelfareBean> datas) {
            super(fragment.getContext(), datas);
            this.fragment = fragment;
            // Options shared by every cover load: memory and disk caching and RGB_565 bitmaps.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new FadeInBitmapDisplayer(500))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(3.0F)))
                    .build();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InnerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_diary_welfare_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            InnerViewHolder holder = (InnerViewHolder) viewHolder;
            final DetailsRecommendWelfareBean bean = mBeans.get(position);
            bindCover(bean, holder.ivCover);

            //双11标示
            if(!TextUtils.isEmpty(bean.double_eleven_image)){
                holder.doubleEleven.setVisibility(View.VISIBLE);
                GlideRequests.with(getContext()).load(bean.double_eleven_image).into(holder.doubleEleven);
            } else {
                holder.doubleEleven.setVisibility(View.GONE);
            }

            String tip;
            // The title falls back to name only when the short description is empty.
            if (TextUtils.isEmpty(bean.getShort_description())) {
                tip = bean.name;
            } else {
                tip = bean.getShort_description();
            }

            // Group-buy is checked first, so a bean flagged both group-buy and seckill shows only
            // the group-buy icon before its title.
            if (bean.isIs_groupbuy()) {
                SpannableStringBuilder stringBuilder = new SpanUtils()
                        .appendImage(R.drawable.ic_order_detail_group_buy, 2)
                        .append(tip).create();

                holder.tvContent.setText(stringBuilder);
            } else if (bean.is_seckill) {
                SpannableStringBuilder stringBuilder = new SpanUtils()
                        .appendImage(R.drawable.ic_seckill_welfare_item, 2)
                        .append(tip)
                        .create();
                holder.tvContent.setText(stringBuilder);
            } else {
                holder.tvContent.setText(tip);
            }
            bindPrice(holder.tvPrice, bean);
            bindOriginPrice(holder.tvOriginPrice, bean);

            // The listener is replaced on every bind and captures that bind's position, which is
            // what the click callback receives.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment.itemClickListener != null) {
                        fragment.itemClickListener.onWelfareItemClick(fragment, position);
                    }
                }
            });
        }

        public final void bindCover(DetailsRecommendWelfareBean bean, ImageView ivCover) {
            String cover = "";
            // img_header wins when non-empty; otherwise imageHeader is passed to the loader as it
            // is, even if empty.
            if (!TextUtils.isEmpty(bean.img_header)) {
                cover = bean.img_header;
            } else {
                cover = bean.imageHeader;
            }
            ImageLoader.getInstance().displayImage(cover, ivCover, displayOptions);
        }

        public final void bindPrice(TextView tvPrice, DetailsRecommendWelfareBean bean) {
            String price = "0";
            // A nonzero price is shown as is, for example 199 gives "199". When price is 0,
            // show_price_key picks the source: key 1 with can_discount_new false gives
            // seckill_price, and with it true gives discount_price_new. A key outside 0 to 3
            // leaves "0".
            if(bean.price != 0){
                price = String.valueOf(bean.price);
            }else {
                switch (bean.show_price_key) {
                    case 0:
                        price = bean.can_discount_new ? String.valueOf(bean.discount_price_new) : bean.selledex_price;
                        break;
                    case 1:
                        price = bean.can_discount_new ? String.valueOf(bean.discount_price_new) : bean.seckill_price;
                        break;
                    case 2:
                        price = bean.can_discount_new ? String.valueOf(bean.discount_price_new) : bean.groupbuy_price;
                        break;
                    case 3:
                        price = String.valueOf(bean.can_discount_new ? bean.discount_price_new : bean.multibuy_price);
                        break;
                }
            }
            // The currency string and the price are each set to size 12.
            SpanUtils utils = new SpanUtils().append(getContext().getString(R.string.shop_cart_rmb))
                    .setFontSize(12, true)
                    .append(price).setFontSize(12, true);
            // The welfare_item_price_up suffix is added only to items that are neither group-buy
            // nor seckill.
            if (!bean.isIs_groupbuy() && !bean.isIs_seckill()) {
                utils.append(getContext().getString(R.string.welfare_item_price_up))
                        .setFontSize(12, true);
            }
            tvPrice.setText(utils.create());
        }

        public final void bindOriginPrice(TextView tvOriginPrice, DetailsRecommendWelfareBean bean) {
            boolean isNormal = !bean.isIs_groupbuy() && !bean.isIs_seckill();
            boolean hasPrice = !TextUtils.isEmpty(bean.getDefault_price()) && !TextUtils.equals("0", bean.getDefault_price());
            // The original price shows only for group-buy or seckill items whose default price is
            // neither empty nor "0". A seckill item with "299" shows 299 struck through, while a
            // normal item hides the view whatever its price.
            if (isNormal || !hasPrice) {
                tvOriginPrice.setVisibility(View.GONE);
            } else {
                tvOriginPrice.setVisibility(View.VISIBLE);
                tvOriginPrice.setText(bean.getDefault_price());
                // setFlags replaces all paint flags with these two rather than adding
                // strike-through to the existing ones.
                tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }
    }
}
