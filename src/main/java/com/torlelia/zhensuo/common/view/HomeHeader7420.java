/*
 * Builds the home page header: it inflates one layout, sizes the banner area and the two
 * right-hand boxes from the screen width, and fills child views from data the caller passes in
 * through the set methods. The (Context, Fragment) constructor must run first, because it binds
 * every child field that the setters and getters use. Taps return in two ways. Function-row items
 * and category-grid items open their URLs, and function-row taps also log an on_click_card event.
 * A countdown timeout from the static template view is forwarded to the listener given to
 * setOnActionListener.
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
import com.torlelia.zhensuo.module.home.bean.HomeAreaSingleBean;
import com.torlelia.zhensuo.module.home.ui.view.HomeSecondKillView;
import com.torlelia.zhensuo.module.home.ui.view.StaLayoutView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseFragment2;
import unnamed.BitmapTarget;
import unnamed.CommonBannerAdapter;
import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.ImageLoader2;
import unnamed.ScreenUtil;
import unnamed.ScreenUtils;

/**
 * 首页Header
 */

public class HomeHeader7420 extends RelativeLayout implements StaLayoutView.OnActionListener, WelfareHomeViewPager.OnViewItemClickListener {

    //主体 Banner
    private GradualBannerView bv_slides;
    private GifImageView gifSlogan;
    private StaLayoutView stl_staticTemplates;
    //分类 Banner
    private CategoryAggregationView categoryAggregationView;
    //活动版块 Banner
    private StaLayoutView StaLayoutViewTop;
    /**
     * Set only by the (Context, Fragment) constructor. The function adapter, URL opening and
     * getHeaderContext all read it.
     */
    private Context context;
    //默认背景
    private ImageView ivDefaultBg;
    private FrameLayout flHomeHeader;

    /**
     * Used as a BaseFragment2 to get base statistics parameters, and as a PageFragment to start
     * activities from category taps.
     */
    private Fragment fragment;
    public RecyclerView rvFunctionalModule;
    /**
     * Created on the first setFunctionalModule call with a non-empty list. Later calls swap its
     * data instead of building a new adapter.
     */
    private BaseQuickAdapter<HomeAreaSingleBean, BaseViewHolder> mFunctionAdapter;
    private OnActionListener mOnActionListener;
    private HomeHeaderOperateView homeHeaderOperateView;
    private HomeOrderListView homeOrderListView;
    private HomeOrderProjectListView homeOrderProjectListView;
    private HomeSecondKillView homeSecondKillView;
    //竖版资源位
    private FrameLayout linearLayoutResource;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private LinearLayout linearLayoutBottom;

    public HomeHeader7420(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout and binds the child views through initContext. It then stores the
     * fragment that the click and statistics handlers use later.
     */
    public HomeHeader7420(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        initContext(context);
        this.fragment = fragment;
    }

    private void initContext(Context context) {
        // Inflating with this view as root attaches the layout's children, so the findViewById
        // calls below can find them.
        View.inflate(context, R.layout.layout_home_header_7420, this);
        this.categoryAggregationView = this.findViewById(R.id.new_welfareHomeHeader_category_vp);
        rvFunctionalModule = findViewById(R.id.rv_functional_module);
        bv_slides = (GradualBannerView) findViewById(R.id.homeHeader_bv_slides);
        gifSlogan = (GifImageView) findViewById(R.id.homeHeader_gif_slogan);
        stl_staticTemplates = (StaLayoutView) findViewById(R.id.homeHeader_stl_staticTemplates);
        StaLayoutViewTop = (StaLayoutView) findViewById(R.id.homeHeader_stl_top);
        // Only the static-templates view reports to this header, so only its countdown timeout
        // reaches onCountdownTimeOut. The top view gets no listener here.
        stl_staticTemplates.setOnActionListener(this);
        this.ivDefaultBg = (ImageView) findViewById(R.id.iv_default_bg);
        this.flHomeHeader = (FrameLayout) findViewById(R.id.fl_home_header_root);
        relativeLayout = (RelativeLayout) findViewById(R.id.homeHeader_banner);
        linearLayout = (LinearLayout) findViewById(R.id.ll_right);
        linearLayoutBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // These three sizing calls must come after the findViewById calls above, because they read
        // and rewrite those views' layout params.
        setHeightLinearLayout();
        setRankLinearLayout();
        setRelayoutHeight();
        homeHeaderOperateView = findViewById(R.id.home_header_operate_view);
        homeOrderListView = findViewById(R.id.home_order_list);
        homeOrderProjectListView = findViewById(R.id.home_order_project);
        homeSecondKillView = findViewById(R.id.welfare_home_header_flash_sale);
        linearLayoutResource = findViewById(R.id.ll_show_resource);
    }

    /**
     * （屏幕宽/2）/ 36 * 45
     */
    private void setHeightLinearLayout() {
        // The cast requires the parent of ll_right to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Float math, truncated once at the end. With ScreenUtils.getScreenWidthFloat() at 1080 this
        // gives 1080 / 2 / 36 * 45 = 675. setRelayoutHeight and the slide banner use the same
        // formula, so all three keep the same height.
        layoutParams.height = (int) (ScreenUtils.getScreenWidthFloat() / 2f / 36f * 45f);
        linearLayout.setLayoutParams(layoutParams);
    }


    /**
     * （屏幕宽/2- 7） / 36 * 22
     */
    private void setRankLinearLayout() {
        // For example, with a screen width of 1080 and a dp2px(7f) of 21, this gives (540 - 21) /
        // 36 * 22 = 317.17, which truncates to 317.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutBottom.getLayoutParams();
        // Float math, truncated once at the end: ScreenUtils.getScreenWidthFloat() is a float, so an
        // odd width keeps its half when divided by 2, before DensityUtils.dp2px(7f) is subtracted.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidthFloat() / 2 - DensityUtils.dp2px(7f)) / 36f * 22f);
        linearLayoutBottom.setLayoutParams(layoutParams);
    }


    /**
     * （屏幕宽/2）/ 36 * 45
     */
    private void setRelayoutHeight() {
        // The cast requires the parent of homeHeader_banner to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidthFloat() / 2f / 36f * 45f);
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * 首页功能栏
     */
    public void setFunctionalModule(List<HomeAreaSingleBean> data) {
        // A null or empty list hides the whole function row and leaves any existing adapter and
        // its data untouched.
        if (data != null && data.size() > 0) {
            rvFunctionalModule.setVisibility(View.VISIBLE);
            if (mFunctionAdapter == null) {
                rvFunctionalModule.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // The first list passed in becomes the adapter's data. Each bound item gets a
                // fixed width, an icon loaded from item.icon and the item name as its label.
                mFunctionAdapter = new BaseQuickAdapter<HomeAreaSingleBean, BaseViewHolder>(R.layout.item_home_function_module, data) {
                    @Override
                    public void convert(BaseViewHolder helper, HomeAreaSingleBean item) {
                        LinearLayout llFunctionalModule = helper.getView(R.id.ll_functional_module);
                        // Item width is ScreenUtil.getScreenWidthFloat() / 5.5, truncated. For example,
                        // 1080 gives 196.
                        llFunctionalModule.getLayoutParams().width = (int) (ScreenUtil.getScreenWidthFloat() / 5.5);
                        ImageView icon = helper.getView(R.id.iv_function_mudule);
                        TextView iconTv = helper.getView(R.id.tv_functional_module);
                        // The image loader gets this header's context through the static accessor,
                        // because the anonymous adapter cannot reach the private field directly.
                        ImageLoader2.getInstance().displayImage(getHeaderContext(HomeHeader7420.this), item.icon, icon);
                        iconTv.setText(item.name);
                    }
                };
                rvFunctionalModule.setAdapter(mFunctionAdapter);
                mFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The item is read from the adapter's current data, so taps after setNewData
                    // resolve to the new list.
                    HomeAreaSingleBean singleBean = (HomeAreaSingleBean) adapter.getData().get(position);
                    ActivityLauncher.openUrl(context, Uri.parse(singleBean.url), view);
                    // The item name is passed as the referrer argument and is logged as card_name.
                    onClickFunctionItemStatis(position, singleBean.url, singleBean.id, singleBean.name);
                });
            } else {
                // Replaces the adapter's data with the new list and redraws all rows.
                mFunctionAdapter.setNewData(data);
                mFunctionAdapter.notifyDataSetChanged();
            }
        } else {
            rvFunctionalModule.setVisibility(View.GONE);
        }
    }

    /**
     * 功能模块统计
     */
    public void onClickFunctionItemStatis(int position, String url, String moduleId, String referrer) {
        Map<String, Object> extraParams = new HashMap<>();
        // Starts from the fragment's base statistics parameters when the fragment is a
        // BaseFragment2, and otherwise from an empty map.
        if (fragment instanceof BaseFragment2) {
            extraParams = ((BaseFragment2) fragment).getBaseStatisticsParams();
        }
        // moduleId is logged as both module_id and card_id, and position as both absolute_position
        // and position.
        extraParams.put("card_type", "function_entrance");
        extraParams.put("module_id", moduleId);
        extraParams.put("url", url);
        extraParams.put("card_id", moduleId);
        extraParams.put("page_name", "home");
        extraParams.put("card_name", referrer);
        extraParams.put("absolute_position", position);
        extraParams.put("transaction_type", "operation");
        extraParams.put("position", position);
        StatisticsSDK.onEventNow("on_click_card", extraParams);
    }

    @Override
    public void onCountdownTimeOut() {
        // The timeout is dropped if no listener has been set.
        if (mOnActionListener != null) {
            mOnActionListener.onCountdownTimeOut();
        }
    }

    @Override
    public void onGridViewItemClick(WelfareNewHomeCategory item, int position) {
        if (item != null) {
            // A null item or an empty url does nothing.
            if (!TextUtils.isEmpty(item.url)) {
                String url = item.url;
                if (this.context != null) {
                    // The url is parsed only to test its host. For example, if the host is
                    // all_categories and the url already holds a '?', then &cpc_referer=6 is
                    // appended. Without a '?', ?cpc_referer=6 is appended.
                    if ("all_categories".equalsIgnoreCase(Uri.parse(url).getHost())) {
                        url = item.url + (item.url.contains("?") ? "&" : "?") + "cpc_referer=6";
                    }
                    // The cast to PageFragment and the activity start are both inside the try, so
                    // any exception, including a failed cast, is printed and the tap is ignored.
                    try {
                        ((PageFragment) fragment).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 设置Banners数据
     */
    public void setBanners(final Context context, final List<CommonBanner> beans) {
        // A null or empty list only hides the banner. The previous adapter is not cleared.
        if (beans == null || beans.size() <= 0) {
            bv_slides.setVisibility(View.GONE);
        } else {
            bv_slides.setVisibility(View.VISIBLE);
            // A new adapter is built on each call and tagged with the "banner" type.
            CommonBannerAdapter slidesAdapter = new CommonBannerAdapter(context, beans, 0f);
            slidesAdapter.setBannerType("banner");
            // Same formula as the banner container, for example 675 when
            // ScreenUtils.getScreenWidthFloat() is 1080.
            bv_slides.setBannerHeight((int) (ScreenUtils.getScreenWidthFloat() / 2f / 36f * 45f));
            // The page count comes from the list size, and the list is also stored on the banner
            // view itself.
            bv_slides.setViewPagerAdapter(slidesAdapter, beans.size());
            bv_slides.beans = beans;
            //设置item间距
            bv_slides.setPageMargin(DensityUtils.dp2px(8f));
            //图片轮播都可设置是否自动播放，间隔时间，速度
            bv_slides.setInfiniteCarousel(true, true);
        }
    }

    /**
     * 加载第二卡片数据
     */
    public void setCategoryData(List<WelfareNewHomeCategory> data, int selectIndex, String selectId) {
        // Hides the category view when there is no data. The null check on the view guards both
        // branches.
        if (data == null || data.size() <= 0 || categoryAggregationView == null) {
            if (categoryAggregationView != null) this.categoryAggregationView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryAggregationView.getLayoutParams();
            categoryAggregationView.setLayoutParams(layoutParams);
            categoryAggregationView.setVisibility(View.VISIBLE);
            // Registers this header so that grid taps reach onGridViewItemClick.
            categoryAggregationView.setOnGridItemClickListener(this);
            categoryAggregationView.setData(data, selectIndex, selectId);
        }
    }

    public void setHeaderBackground(String url) {
        // An empty url returns early, which keeps the current background and the default image as
        // they are.
        if (TextUtils.isEmpty(url)) return;
        // The bitmap loads asynchronously. Only when it is ready is it set as the background of
        // the root frame.
        GlideRequests.with(this).asBitmap().load(url).into(new BitmapTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                getHeaderFrame(HomeHeader7420.this).setBackground(bitmapDrawable);
            }
        });
        // The default background is hidden right away, before the bitmap arrives. If the load
        // never completes, neither image shows.
        ivDefaultBg.setVisibility(GONE);
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }


    public void setSloganImage(String imgUrl) {
        // With no image, the slogan is hidden and divider1 is shown. With an image, it is the
        // other way round.
        if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
            gifSlogan.setVisibility(GONE);
            findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        } else {
            gifSlogan.setVisibility(VISIBLE);
            findViewById(R.id.divider1).setVisibility(GONE);
            // Whole-int math, multiplying before dividing to keep precision. If 1050 remains after
            // subtracting DensityUtils.dp2px(30f), this gives 1050 * 80 / 670 = 125.
            gifSlogan.getLayoutParams().height = ((((int) ScreenUtils.getScreenWidthFloat() - DensityUtils.dp2px(30f)) * 80) / 670);
            gifSlogan.setImageUrl(imgUrl);
        }
    }

    /**
     * Shows the default background again. It does not remove a background already set by
     * setHeaderBackground.
     */
    public void setSetDefaultBackgroundVisible() {
        ivDefaultBg.setVisibility(VISIBLE);
    }

    /**
     * Implemented by the caller to hear when the static-templates countdown ends.
     */
    public interface OnActionListener {
        void onCountdownTimeOut();
    }

    public GradualBannerView getBv_slides() {
        return bv_slides;
    }

    public StaLayoutView getStl_staticTemplates() {
        return stl_staticTemplates;
    }

    public StaLayoutView getStaLayoutViewTop() {
        return StaLayoutViewTop;
    }

    public CategoryAggregationView getWelfareHomeHeaderCategoryVp() {
        return categoryAggregationView;
    }

    /**
     * These static accessors let the anonymous adapter and Glide target read this header's private
     * fields.
     */
    public static FrameLayout getHeaderFrame(HomeHeader7420 homeHeader7420) {
        return homeHeader7420.flHomeHeader;
    }

    public static Context getHeaderContext(HomeHeader7420 homeHeader7420) {
        return homeHeader7420.context;
    }

    public HomeHeaderOperateView getHomeHeaderOperateView() {
        return homeHeaderOperateView;
    }

    public HomeOrderListView getHomeOrderListView() {
        return homeOrderListView;
    }

    public HomeOrderProjectListView getHomeProjectOrderListView() {
        return homeOrderProjectListView;
    }

    public HomeSecondKillView getHomeSecondKillView() {
        return homeSecondKillView;
    }

    /**
     * 竖版资源位
     */
    public FrameLayout getLinearLayoutResource() {
        return linearLayoutResource;
    }
}
