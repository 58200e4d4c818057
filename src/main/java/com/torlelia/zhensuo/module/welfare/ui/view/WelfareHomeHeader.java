/*
 * Builds the welfare home page header from one inflated layout and fills its sections through
 * separate setters: banners, categories, a seckill block, a grid of scene buttons, static
 * templates and a special list. Most setters hide their section when given null or empty data and
 * show it otherwise, so sections can be filled in any order after construction. A scene button tap
 * is matched to the stored scene list, logged to statistics, sent to login when the link requires
 * it, and otherwise opened as a view intent. Countdown timeouts from the static template layout
 * are passed on to an optional listener.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedGridView;
import com.selledex.uikit.view.HeightFixedListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.view.BannerView;
import com.torlelia.zhensuo.common.view.CategoryView;
import com.torlelia.zhensuo.common.view.StaticTemplateLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeCategory;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeScene;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckill;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeButtonAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeSpecialAdapter;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.ScreenUtils;

public class WelfareHomeHeader extends RelativeLayout implements StaticTemplateLayout.OnActionListener {
    public static final String className = WelfareHomeHeader.class.getSimpleName();

    public Context context;
    public OnActionListener actionListener;
    public BannerView bannerView;
    public CategoryView categoryView;
    public WelfareHomeHeaderSeckillView seckillView;
    public HeightFixedGridView sceneButtonGrid;
    public ImageView sceneButtonsBg;
    public RelativeLayout sceneButtonsLayout;
    public StaticTemplateLayout staticTemplateLayout;
    public HeightFixedListView specialList;
    public List<WelfareHomeScene> scenes;

    /**
     * Grid height recorded at the previous global layout pass; the scene background is resized
     * only once two passes in a row report the same height.
     */
    public int lastHeight;

    public WelfareHomeHeader(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView() {
        inflate(context, R.layout.layout_welfare_home_header, this);

        bannerView = findViewById(R.id.welfareHomeHeader_bv_slides);
        // Banner height is 30% of the screen width, rounded to the nearest pixel: a 1080px screen
        // gives 1080 * 0.3 + 0.5 = 324.5, cast to 324.
        bannerView.setBannerHeight((int) (ScreenUtils.getScreenWidth() * 0.3F + 0.5F));

        categoryView = findViewById(R.id.welfareHomeHeader_cv_categoryview);

        seckillView = findViewById(R.id.welfareHomeHeader_wsv_seckillview);

        sceneButtonGrid = findViewById(R.id.welfareHomeHeader_hfgv_scenebuttons);
        // The width left after 290dp is split into three equal gaps; on a 1080px screen at density
        // 3, 290dp is 870px, so each gap is (1080 - 870) / 3 = 70px.
        sceneButtonGrid.setHorizontalSpacing((ScreenUtils.getScreenWidth() - (int) DensityUtils.dpToPx(290.0F)) / 3);
        sceneButtonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check ignores taps that arrive before setSceneButtons has stored a
                // list, or for positions past its end.
                if (scenes != null && position < scenes.size()) {
                    onSceneClick(scenes.get(position), position, view);
                }
            }
        });

        sceneButtonsBg = findViewById(R.id.welfareHomeHeader_iv_scenebuttons_bg);
        sceneButtonsLayout = findViewById(R.id.welfareHomeHeader_rl_scenebuttons);

        staticTemplateLayout = findViewById(R.id.welfareHomeHeader_stl_staticTemplates);
        staticTemplateLayout.setOnActionListener(this);

        specialList = findViewById(R.id.welfareHomeHeader_hflv_special);
    }

    public final void onSceneClick(WelfareHomeScene scene, int position, View view) {
        if (scene == null || TextUtils.isEmpty(scene.url)) {
            return;
        }

        // Statistics are wrapped so that a failure while building or sending the event, including
        // the page data lookup, never blocks the navigation below.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("icon_name", scene.title);
            params.put("page_name", ActivityLauncher.getPageData(view).pageName);
            params.put("position", position);
            params.put("url", scene.url);
            params.put("transaction_type", scene.business_type);
            StatisticsSDK.onEvent("on_click_static_button", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uri = Uri.parse(scene.url);
        String needLogin = uri.getQueryParameter("need_login");
        // Only a need_login value of exactly "1" triggers login, and only for a logged-out user;
        // the casts require the header to have been created with a MainActivity context.
        if (needLogin != null && "1".equals(needLogin) && !((MainActivity) context).isLogin()) {
            ((MainActivity) context).startLogin();
            return;
        }

        // The link is opened as a generic view intent, and a failure to launch it is only printed.
        try {
            ActivityLauncher.startActivity(view.getContext(), new Intent(Intent.ACTION_VIEW, uri), view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCountdownTimeOut() {
        if (actionListener != null) {
            actionListener.onCountdownTimeOut();
        }
    }

    /**
     * Lets the owning screen react when a countdown in the static templates ends.
     */
    public interface OnActionListener {
        void onCountdownTimeOut();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setBanners(Activity activity, List<CommonBanner> banners) {
        if (banners != null && banners.size() > 0) {
            bannerView.setVisibility(VISIBLE);
            bannerView.setBanners(activity, banners);
        } else {
            bannerView.setVisibility(GONE);
        }
    }

    public void setGroups(List<WelfareHomeCategory> groups) {
        if (groups != null && groups.size() > 0) {
            categoryView.setVisibility(VISIBLE);
            categoryView.setData(groups);
        } else {
            categoryView.setVisibility(GONE);
        }
    }

    public void setSeckills(WelfareHomeSeckill seckill) {
        if (seckill != null) {
            seckillView.setVisibility(VISIBLE);
            seckillView.setData(seckill);
        } else {
            seckillView.setVisibility(GONE);
        }
    }

    public void setSceneButtons(List<WelfareHomeScene> scenes, String bgUrl) {
        if (scenes == null || scenes.size() <= 0) {
            sceneButtonsLayout.setVisibility(GONE);
            return;
        }

        sceneButtonsLayout.setVisibility(VISIBLE);

        if (TextUtils.isEmpty(bgUrl)) {
            // With no background URL, the image view is filled with the white colour resource
            // instead of a loaded image.
            sceneButtonsBg.setImageResource(R.color.white);
        } else if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.getInstance().displayImage(bgUrl, sceneButtonsBg, Constants.displayOptions);
        }

        // Once the grid height stops changing, size the background to match it
        sceneButtonGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: the first pass sees height 300 against a stored 0 and just records 300;
                // the next pass also sees 300, so the background gets height 300 and the listener
                // removes itself.
                if (lastHeight == sceneButtonGrid.getHeight()) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sceneButtonsBg.getLayoutParams();
                    params.height = sceneButtonGrid.getHeight();
                    sceneButtonsBg.setLayoutParams(params);
                    sceneButtonGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    lastHeight = sceneButtonGrid.getHeight();
                }
            }
        });

        // The list is stored for the click handler, which reads scenes by grid position.
        this.scenes = scenes;
        sceneButtonGrid.setAdapter(new WelfareHomeButtonAdapter(context, scenes));
    }

    public void setStaticTemplates(List<TemplateItem> templates) {
        // Templates are passed through without an empty check, and every call tags them with the
        // referrer position "operation".
        staticTemplateLayout.setData(templates);
        staticTemplateLayout.setReferrerPos("operation");
    }

    public void setSpecial(Activity activity, List<WelfareSpecial> specials) {
        if (specials != null && specials.size() > 0) {
            specialList.setVisibility(VISIBLE);
            WelfareHomeSpecialAdapter adapter = new WelfareHomeSpecialAdapter(activity, specials);
            specialList.setAdapter(adapter);
        } else {
            specialList.setVisibility(GONE);
        }
    }

}
