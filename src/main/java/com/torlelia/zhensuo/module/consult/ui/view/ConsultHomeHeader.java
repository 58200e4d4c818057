/*
 * Header view that sits above the consult list. It inflates its own layout into itself and finds
 * its views once. It then fills a customization block (rounded image and title) and a theme grid
 * from data the caller passes in. Null or empty input leaves whatever was shown before untouched.
 */
package com.torlelia.zhensuo.module.consult.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.uikit.view.HeightFixedGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.ConsultHomeThemeBean;
import com.torlelia.zhensuo.module.consult.ui.adapter.ConsutlThemeAdapter;

import java.util.List;

import unnamed.CustomizationClickListener;
import unnamed.DensityUtils;

public class ConsultHomeHeader extends LinearLayout {

    private Context context;

    private DisplayImageOptions imageOptions;
    private ImageView ivCustom;
    private RelativeLayout customLayout;
    private TextView titleText;
    private HeightFixedGridView themeGrid;

    /**
     * Returns the context given to the constructor.
     */
    public static Context getHeaderContext(ConsultHomeHeader header) {
        return header.context;
    }

    public ConsultHomeHeader(Context context) {
        super(context);
        // Must be set before initView, which inflates with this field.
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.header_consult_home_fragment, this);
        ivCustom = (ImageView) findViewById(R.id.fragment_consult_header_custom_iv);
        customLayout = (RelativeLayout) findViewById(R.id.fragment_consult_header_custom_rl);
        titleText = (TextView) findViewById(R.id.fragment_consult_header_custom_tv_title);
        themeGrid = (HeightFixedGridView) findViewById(R.id.fragment_consult_header_gv_theme);

        // Images are cached in memory and on disk and drawn with corners rounded by 4 dp converted
        // to pixels. RGB_565 uses two bytes per pixel and keeps no alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(4.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        customLayout.setOnClickListener(new CustomizationClickListener(this));
    }

    public void setGridView(List<ConsultHomeThemeBean> themeDatas) {
        if (themeDatas == null || themeDatas.size() == 0)
            return;
        // A new adapter is made on every call with data, replacing the grid's previous one.
        ConsutlThemeAdapter gridAdapter = new ConsutlThemeAdapter(context, themeDatas);
        themeGrid.setAdapter(gridAdapter);
    }

    public void setCustomization(ConsultHomeThemeBean customization) {
        if (customization == null)
            return;
        // The image is shown asynchronously with the rounded, cached options built in initView.
        ImageLoader.getInstance().displayImage(customization.image, ivCustom, imageOptions);

        titleText.setText(customization.title);
    }

}
