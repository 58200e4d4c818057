/*
 * Builds rows of up to four brand images inside a container and reports taps on them. setData
 * stores the brands and the wiki key, splits the list into chunks of getColumn entries and
 * inflates one row per chunk, appending each after any rows already in the container. A tap on a
 * brand logs click_hot_brand with the category and page values given through the setters, then
 * opens the brand's URL. The view-all button opens CommonWikiActivity with the stored wiki key.
 * These values are read at tap time, so they only need to be set before the user taps.
 */
package com.torlelia.zhensuo.module.zone.catelist.view.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;
import com.torlelia.zhensuo.module.zone.catelist.view.CommonWikiActivity;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * Class Feature
 *
 * 热门品牌card样式
 *
 * </pre>
 */
public class HotBrandView extends LinearLayout {


    public HotBrandView(Context context) {
        super(context);
        initViews();
    }

    public HotBrandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HotBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LinearLayout container;
    public View viewAllButton;

    public final void initViews() {
        View.inflate(getContext(), R.layout.layout_hot_brand, this);
        container = findViewById(R.id.ll_container);
        viewAllButton = findViewById(R.id.tv_all);
        // wikiKey is read when tapped, so it is null until setData has run.
        viewAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWikiActivity.start(getContext(), wikiKey);
                trackAllClick();
            }
        });
    }

    public String cateId;
    public String cateName;
    public String pageName;

    public List<CategoryCollectionData.Brand> brands;
    public String wikiKey;

    public void setData(List<CategoryCollectionData.Brand> brands, String wikiKey) {
        this.brands = brands;
        this.wikiKey = wikiKey;
        int pos = brands.size();
        int column = getColumn();
        // An empty list also takes this branch and adds one row with no slots bound.
        if (pos <= column) {
            addBrandRow(brands);
        } else {
            int from = 0;
            int to = column;
            // Emits full rows while a whole chunk remains. With 10 brands and 4 columns, rows
            // [0,4) and [4,8) are added, pos drops from 10 to 2, and the loop stops.
            while (pos / column > 0) {
                List<CategoryCollectionData.Brand> subList = brands.subList(from, to);
                addBrandRow(subList);
                to += column;
                from += column;
                pos -= column;
            }
            if (pos > 0) {
                // The remainder is taken from the end; with 10 brands and pos 2 this is [8,10),
                // the same start as from.
                List<CategoryCollectionData.Brand> subList = brands.subList(brands.size() - pos, brands.size());
                addBrandRow(subList);
            }
        }
    }

    public final void addBrandRow(List<CategoryCollectionData.Brand> list) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_brand_item, null, false);
        Resources resources = getResources();
        String pkgName = getContext().getPackageName();
        // Slots are filled left to right up to the row's size, and slots past it keep the layout's
        // defaults; the row layout must define iv_image0 to iv_image3.
        for (int i = 0; i < list.size() && i < getColumn(); i++) {
            // Index within the row, not within the whole list, so the first brand of the second
            // row also reports position 0.
            int position = i;
            final CategoryCollectionData.Brand brand = list.get(i);
            ImageView imageView = view.findViewById(resources.getIdentifier("iv_image" + i, "id", pkgName));
            if (!TextUtils.isEmpty(brand.brand_image)) {
                ImageLoader.getInstance().displayImage(brand.brand_image, imageView);
            } else {
                imageView.setImageResource(0);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportBrandClick(brand, position);
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(brand.gm_url)));

                }
            });
        }
        container.addView(view);
    }


    public final void trackAllClick(){
        StatisticsSDK.onEvent("category_hot_brand_click_all", null);
    }

    public final void reportBrandClick(CategoryCollectionData.Brand brand, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("category_id", cateId);
        params.put("category_name", cateName);
        params.put("page_name", pageName);
        params.put("position", position);
        params.put("brand_id", brand.brand_id);
        StatisticsSDK.onEvent("click_hot_brand", params);
    }


    /**
     * Read by both setData and addBrandRow, so the number of brands per row and the slots filled
     * per row change together.
     */
    public int getColumn() {
        return 4;
    }


    public void setCateID(String cateID) {
        cateId = cateID;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
