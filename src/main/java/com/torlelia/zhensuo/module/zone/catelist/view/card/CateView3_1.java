/*
 * Card that shows one main category box over a background image, plus up to six sub-item labels,
 * all in one fixed layout. initView inflates that layout into this view and caches the main-box
 * views. setData copies the boxes, pulls out the first main box and binds it, then binds up to six
 * of the rest to slots found by name. Taps on the main icon or a sub label open the box link and
 * log the click, with the main box at position 0. Because views are reused rather than added, a
 * later setData overwrites the slots it fills.
 */
package com.torlelia.zhensuo.module.zone.catelist.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CateView3_1 extends BaseCateView {
    public CateView3_1(Context context) {
        super(context);
        initView();
    }

    public CateView3_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CateView3_1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Set once in initView and filled by bindMainCate.
     */
    public ImageView backgroundView;
    public ImageView mainCateIcon;
    public TextView mainCateTitle;

    /**
     * Cap on the number of sub items that setData binds.
     */
    private int getItemNum() {
        return 6;
    }

    /**
     * 获取主分类
     */
    public final CategoryCollectionData.Box extractMainCate(List<CategoryCollectionData.Box> boxList) {
        // A ListIterator lets the match be removed during the scan. Only the first main box is
        // removed, the list passed in is changed, and null is returned if no box is main.
        ListIterator<CategoryCollectionData.Box> iterator = boxList.listIterator();
        CategoryCollectionData.Box mainCate = null;
        while (iterator.hasNext()) {
            CategoryCollectionData.Box box = iterator.next();
            if (box.isMainCate()) {
                mainCate = box;
                iterator.remove();
                break;
            }
        }
        return mainCate;
    }

    public final void bindSubItems(List<CategoryCollectionData.Box> boxList) {
        Resources res = getResources();
        String pkg = getContext().getPackageName();
        for (int i = 0; i < boxList.size(); i++) {
            final CategoryCollectionData.Box box = boxList.get(i);
            // position 0 belongs to the main category
            final int index = i + 1;
            // Slots are found by name in the inflated layout: iv_item0 and tv_item0 for the first
            // box, and so on.
            ImageView imageView = findViewById(res.getIdentifier("iv_item" + i, "id", pkg));
            // The image slot gets only this rounded background and no click handler; the label
            // carries the tap.
            imageView.setBackgroundResource(R.drawable.bg_bfffffff_corner_5);
            TextView textView = findViewById(res.getIdentifier("tv_item" + i, "id", pkg));
            textView.setText(box.box_name);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(box.gm_url);
                    trackClick(index,data.style,box.element_id);
                }
            });
        }
    }

    public final void bindMainCate(final CategoryCollectionData.Box mainCate) {
        if (!TextUtils.isEmpty(mainCate.icon)) {
            ImageLoader.getInstance().displayImage(mainCate.icon, mainCateIcon);
        } else {
            // Resource 0 clears any icon left from an earlier bind.
            mainCateIcon.setImageResource(0);
        }

        mainCateTitle.setText(mainCate.box_name);
        mainCateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Unlike openUrl, this adds only cpc_referer, choosing ? or & by whether a query
                // exists: "a?x=1" becomes "a?x=1&cpc_referer=20", and "a" becomes
                // "a?cpc_referer=20".
                if(mainCate.gm_url.contains("?")){
                    url = mainCate.gm_url + "&cpc_referer=20";
                }else{
                    url = mainCate.gm_url + "?cpc_referer=20";
                }
                Context context = getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof Activity))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                trackClick(0,data.style,mainCate.element_id);
            }
        });

        if (!TextUtils.isEmpty(mainCate.background_img)) {
            ImageLoader.getInstance().displayImage(mainCate.background_img, backgroundView);
        } else {
            backgroundView.setImageResource(0);
        }

    }

    public final void initView() {
        // Attaching to this view as root lets the findViewById calls below reach the inflated
        // children.
        View.inflate(getContext(), R.layout.layout_cateview3_1, this);
        backgroundView = findViewById(R.id.iv_root);
        mainCateIcon = findViewById(R.id.iv_main_cate);
        mainCateTitle = findViewById(R.id.tv_main_cate);

    }

    @Override
    public void setData(CategoryCollectionData.Category data) {
        super.setData(data);
        if (data.isVaid()) {
            // The main box must be extracted before sub items are bound, because extraction
            // removes it from a copy of data.boxes. For example, 8 boxes with one main leave 7,
            // and the first 6 are bound.
            List<CategoryCollectionData.Box> boxes = new ArrayList<>(data.boxes);
            CategoryCollectionData.Box mainCate = extractMainCate(boxes);
            bindMainCate(mainCate);
            // Fewer than six boxes leave the later slots as the layout or an earlier bind left
            // them.
            if (boxes.size() <= getItemNum()) {
                bindSubItems(boxes);
            } else {
                bindSubItems(boxes.subList(0, getItemNum()));
            }
        }

    }

    @Override
    public View getView() {
        return this;
    }
}
