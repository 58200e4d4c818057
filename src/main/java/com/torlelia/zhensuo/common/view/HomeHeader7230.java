/*
 * Builds a home-page header view and fills its sections from data the host passes in through the
 * setters: category grid, horizontal function row, main and small banner carousels, slogan image,
 * static templates and background image. Only the (Context, Fragment) constructor inflates the
 * layout and binds the view fields. Each setter shows its section for non-empty input and hides it
 * otherwise. Category and function-item clicks become VIEW intents on the item's URL. Function
 * clicks also send a click statistics event. Countdown timeouts from the template layout are
 * passed on to the registered OnActionListener.
 */
package com.torlelia.zhensuo.common.view;

import com.selledex.live.utils.GifImageView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.base.PageFragment;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.home.bean.HomeAreaSingleBean;
import com.torlelia.zhensuo.module.home.bean.HomeSmallBannerBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseFragment3;
import unnamed.BannerAdapter;
import unnamed.BannerPagerAdapter;
import unnamed.BitmapTarget;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.HomeSmallBannerAdapter;
import unnamed.ImageLoader2;
import unnamed.ScreenUtil;
import unnamed.ScreenUtils;

public class HomeHeader7230 extends RelativeLayout implements StaticTemplateLayout.OnActionListener, WelfareHomeViewPager.OnViewItemClickListener {

    private CategoryAggregationView categoryAggregationView;
    /**
     * Assigned only by the (Context, Fragment) constructor; used for the function row's layout
     * manager, image loading and starting activities.
     */
    private Context context;
    private FrameLayout flHomeHeader;
    private View bgContentView;
    private ImageView ivDefaultBg;
    private GifImageView gifSlogan;
    private GradualBannerView bv_slides;
    /**
     * Cast to PageFragment to launch category links; checked against BaseFragment3 to seed
     * statistics parameters.
     */
    private Fragment fragment;
    private StaticTemplateLayout stl_staticTemplates;
    private GradualBannerView bv_smallSlides;
    public RecyclerView rvFunctionalModule;
    /**
     * Created on the first non-empty function list and reused after that, so later lists only
     * replace its data.
     */
    private BaseQuickAdapter<HomeAreaSingleBean, BaseViewHolder> mFunctionAdapter;
    private OnActionListener mOnActionListener;

    public HomeHeader7230(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        // Inflation and view binding do not use the fragment, so assigning it afterwards is fine.
        initContext(context);
        this.fragment = fragment;
    }

    public HomeHeader7230(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initContext(Context context) {
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below resolve against them.
        View.inflate(context, R.layout.layout_home_header_7230, this);
        categoryAggregationView = findViewById(R.id.new_welfareHomeHeader_category_vp);
        rvFunctionalModule = findViewById(R.id.rv_functional_module);
        bv_smallSlides = findViewById(R.id.homeHeader_bv_small_slides);
        bv_slides = findViewById(R.id.homeHeader_bv_slides);
        gifSlogan = findViewById(R.id.homeHeader_gif_slogan);
        stl_staticTemplates = findViewById(R.id.homeHeader_stl_staticTemplates);
        // Registered here so the template layout's countdown timeouts reach onCountdownTimeOut.
        stl_staticTemplates.setOnActionListener(this);
        bgContentView = findViewById(R.id.ll_bg_content);
        ivDefaultBg = findViewById(R.id.iv_default_bg);
        flHomeHeader = findViewById(R.id.fl_home_header_root);
    }

    /**
     * Returns 0 until the view has been through a measure pass.
     */
    public int bgContentHeight() {
        return bgContentView.getMeasuredHeight();
    }

    public GradualBannerView getBv_slides() {
        return bv_slides;
    }

    public GradualBannerView getBv_smallSlides() {
        return bv_smallSlides;
    }

    public StaticTemplateLayout getStl_staticTemplates() {
        return stl_staticTemplates;
    }

    public CategoryAggregationView getWelfareHomeHeaderCategoryVp() {
        return categoryAggregationView;
    }

    @Override
    public void onGridViewItemClick(WelfareNewHomeCategory categoryItem, int position) {
        // Ignores null items, empty URLs and a missing context.
        if (categoryItem != null && !TextUtils.isEmpty(categoryItem.url)
                && context != null) {
            String url = categoryItem.url;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // getHost is null for URLs without an authority, and equalsIgnoreCase(null) is false,
            // so those URLs are left unchanged.
            if ("all_categories".equalsIgnoreCase(
                    host)) {
                url += (url.contains("?") ? "&" : "?") + "cpc_referer=6";
            }
            // A failed cast, a null fragment or an unresolvable intent is caught and printed, so
            // the click does nothing instead of crashing.
            try {
                PageFragment pageFragment = (PageFragment) fragment;
                pageFragment.startActivity(
                        (new Intent("android.intent.action.VIEW", Uri.parse(url))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSetDefaultBackgroundVisible() {
        // setHeaderBackground hides this again when it gets a non-empty URL.
        ivDefaultBg.setVisibility(VISIBLE);
    }

    public void setSpecial(Context context, List<WelfareSpecial> beans) {

    }

    public void setFunctionalModule(List<HomeAreaSingleBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            rvFunctionalModule.setVisibility(VISIBLE);
            if(mFunctionAdapter == null){
                rvFunctionalModule.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The adapter is given beanList itself as its data list.
                mFunctionAdapter = new BaseQuickAdapter<HomeAreaSingleBean, BaseViewHolder>(R.layout.item_home_function_module, beanList) {
                    @Override
                    public void convert(BaseViewHolder helper, HomeAreaSingleBean item) {
                        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_functional_module);
                        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                        // Each item is one 5.5th of the screen width, so about five and a half
                        // items fit across. A 1080 px screen gives (int)196.36 = 196 px per item.
                        layoutParams.width = (int)(ScreenUtil.getScreenWidth() / 5.5);

                        ImageView mFunctionImg = (ImageView) helper.getView(R.id.iv_function_mudule);
                        TextView mFunctionText = (TextView) helper.getView(R.id.tv_functional_module);
                        ImageLoader2.getInstance().displayImage(context, item.icon, mFunctionImg);
                        mFunctionText.setText(item.name);
                    }
                };
                rvFunctionalModule.setAdapter(mFunctionAdapter);
                // The clicked bean is read from adapter.getData(), so clicks keep matching the
                // list after setNewData.
                mFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
                    HomeAreaSingleBean homeAreaBean = (HomeAreaSingleBean) adapter.getData().get(position);
                    try {
                        context.startActivity(
                                (new Intent("android.intent.action.VIEW", Uri.parse(homeAreaBean.url))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the launch attempt, whether or not it threw.
                    onClickFunctionItemStatis(position, homeAreaBean.url, homeAreaBean.id, homeAreaBean.name);
                });
            }else{
                // Replaces the adapter's list; the layout manager and click listener set on first
                // creation stay in place.
                mFunctionAdapter.setNewData(beanList);
                mFunctionAdapter.notifyDataSetChanged();
            }
        }else{
            // Null or empty input only hides the row; the existing adapter and its data are kept.
            rvFunctionalModule.setVisibility(GONE);
        }
    }

    public void setHeaderBackground(String imageUrl) {
        // Empty URL leaves both the current background and the default image as they are.
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        // The bitmap loads asynchronously and becomes the root frame's background only when the
        // target's onResourceReady runs.
        GlideRequests.with(this).asBitmap().load(imageUrl).into(new BitmapTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                flHomeHeader.setBackground(drawable);
            }
        });
        // Runs right away, before the load finishes, so the default image is gone while the bitmap
        // is still loading.
        ivDefaultBg.setVisibility(GONE);
    }

    public void setCategoryData(List<WelfareNewHomeCategory> categoryData, int categoryNum, String categoryOldType) {
        if (categoryData != null && categoryData.size() > 0 && categoryAggregationView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryAggregationView.getLayoutParams();
            categoryAggregationView.setLayoutParams(params);
            categoryAggregationView.setVisibility(VISIBLE);
            // Routes grid clicks to onGridViewItemClick above.
            categoryAggregationView.setOnGridItemClickListener(this);
            categoryAggregationView.setData(categoryData, categoryNum, categoryOldType);
        }else{
            categoryAggregationView.setVisibility(GONE);
        }
    }

    public void setBanners(Context context, List<CommonBanner> beans) {
        if (beans != null && beans.size() > 0) {
            bv_slides.setVisibility(VISIBLE);

            // A new adapter is built on every call, replacing the carousel's previous one.
            BannerPagerAdapter<CommonBanner> adapter = new BannerAdapter(context, beans, 0.0F);
            adapter.setType("banner");
            // Height is a quarter of the width left after 16 dp, minus 2 px. With a 1080 px screen
            // and dip2px(16) = 48, that is 1032 * 0.25 - 2 = 256 px.
            bv_slides.setBannerHeight((int)((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(16.0F)) * 0.25F - 2));
            bv_slides.setViewPagerAdapter(adapter, beans.size());
            // The list is also stored directly on the banner view's beans field.
            bv_slides.beans = beans;
            bv_slides.setPageMargin(DensityUtils.dip2px(8.0F));
            bv_slides.setInfiniteCarousel(true, true);
        } else {
            bv_slides.setVisibility(GONE);
        }
    }

    public void setSloganImage(String imageUrl) {
        // Without a slogan, divider1 is shown in its place; with a slogan, the divider is hidden.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            gifSlogan.setVisibility(GONE);
            findViewById(R.id.divider1).setVisibility(VISIBLE);
        } else {
            gifSlogan.setVisibility(VISIBLE);
            findViewById(R.id.divider1).setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = gifSlogan.getLayoutParams();
            // Integer math multiplies before dividing, giving an 80:670 ratio of the width left
            // after 30 dp. With 1080 px and dip2px(30) = 90: 990 * 80 / 670 = 118 px.
            layoutParams.height = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(30.0F)) * 80 / 670;
            gifSlogan.setImageUrl(imageUrl);
        }
    }

    public void setSmallBanners(Context context, List<HomeSmallBannerBean> smallBeans) {
        if (smallBeans != null && smallBeans.size() > 0) {
            bv_smallSlides.setVisibility(VISIBLE);
            // Same width basis as the slogan at a 150:670 ratio. With 990 px available: 990 * 150
            // / 670 = 221 px.
            bv_smallSlides.setBannerHeight((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(30.0F)) * 150 / 670);
            BannerPagerAdapter<HomeSmallBannerBean> adapter = new HomeSmallBannerAdapter(context, smallBeans, 0.0F);
            adapter.setType("banner");
            bv_smallSlides.setViewPagerAdapter(adapter, smallBeans.size());
            // Stored on the small banner view's smallBeans field, as the main carousel does with
            // beans.
            bv_smallSlides.smallBeans = smallBeans;
            bv_smallSlides.setPageMargin(DensityUtils.dip2px(15.0F));
            bv_smallSlides.setInfiniteCarousel(true, true);
        } else {
            bv_smallSlides.setVisibility(GONE);
        }
    }

    public void setStaticTemplates(List<TemplateItem> beans) {
        // Unlike the other setters, this passes the list on without any null or empty check.
        stl_staticTemplates.setData(beans);
        stl_staticTemplates.setReferrerPos("gadget");
    }

    @Override
    public void onCountdownTimeOut() {
        // With no listener registered, the timeout is dropped.
        if (mOnActionListener != null) {
            mOnActionListener.onCountdownTimeOut();
        }
    }

    public void onClickFunctionItemStatis(int position, String url, String id, String name){
        // Starts from the fragment's base statistics map when the fragment is a BaseFragment3, or
        // from an empty map otherwise. The puts below overwrite any same-named keys.
        HashMap<String, Object> params2 = new HashMap<>();
        if (fragment instanceof BaseFragment3) {
            params2 = ((BaseFragment3) fragment).getBaseStatisticsParams();
        }
        params2.put("card_type", "function_entrance");
        // The item id fills both module_id and card_id.
        params2.put("module_id", id);
        params2.put("url", url);
        params2.put("card_id", id);
        params2.put("page_name", "home");
        params2.put("card_name", name);
        params2.put("absolute_position", position);
        params2.put("transaction_type", "operation");
        // The click position fills both absolute_position and position.
        params2.put("position", position);
        StatisticsSDK.onEventNow("on_click_card", params2);
    }

    /**
     * Implemented by the host to learn when a static template's countdown runs out.
     */
    public interface OnActionListener {
        void onCountdownTimeOut();
    }

    public void setOnActionListener(OnActionListener l) {
        mOnActionListener = l;
    }

}
