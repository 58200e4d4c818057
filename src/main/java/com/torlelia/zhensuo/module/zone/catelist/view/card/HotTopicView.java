/*
 * Fills a fixed layout of three topic slots from a list of groups and reports taps on them. The
 * layout is inflated once in each constructor. bindGroups then finds each slot's image, title,
 * description and item container by name, with the slot index appended. Tapping a slot logs
 * click_group_card with the category and page values from the setters and opens the group's URL.
 * Slots beyond the list size are not touched, so a later call with fewer groups leaves the earlier
 * content in them.
 */
package com.torlelia.zhensuo.module.zone.catelist.view.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * Class Feature
 *
 * 热门话题card样式
 *
 * </pre>
 */
public class HotTopicView extends LinearLayout{


    public HotTopicView(Context context) {
        super(context);
        initViews();
    }

    public HotTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HotTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public String cateId;
    public String cateName;
    public String pageName;

    private int getItemNum(){
        return 3;
    }



    public final void initViews(){
        View.inflate(getContext(), R.layout.layout_hot_topic, this);
    }

    public void setData(List<CategoryCollectionData.Group> groups){
        bindGroups(groups);
    }

    public final void  bindGroups(List<CategoryCollectionData.Group> groups){
        Resources resources = getResources();
        String pkgName = getContext().getPackageName();

        int i = 0;
        // Stops at the smaller of the list size and three: five groups fill slots 0 to 2, and two
        // groups fill slots 0 and 1.
        while(i < groups.size() && i < getItemNum()){
            int position = i;
            CategoryCollectionData.Group group = groups.get(i);
            ImageView imageView = (ImageView)findViewById(resources.getIdentifier("iv_image" + i, "id",
                            pkgName));
            // Image and title are made visible on each bind; the description's visibility is left
            // as the layout sets it.
            imageView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(group.group_image)){
                ImageLoader.getInstance().displayImage(group.group_image, imageView, BaseCateView.displayOptions);
            }
            else{
                // Clears any earlier image when the group has none.
                imageView.setImageResource(0);
            }
            TextView tvTitle = findViewById(resources.getIdentifier("tv_title" + i, "id",
                    pkgName));
            tvTitle.setText(group.s_title);
            tvTitle.setVisibility(View.VISIBLE);
            TextView tvDesc = findViewById(resources.getIdentifier("tv_desc" + i, "id",
                    pkgName));
            tvDesc.setText(group.b_title);
            View item = findViewById(resources.getIdentifier("fl_item" + i, "id",
                    pkgName));
            // The whole item container takes the tap, not only the image.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportGroupClick(group, position);
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(group.gm_url)));
                }
            });
            i++;
        }

    }

    /**
     * Reads cateId, cateName and pageName at tap time, so any setter not yet called sends null for
     * that key. position is the slot index, 0 to 2.
     */
    public final void reportGroupClick(CategoryCollectionData.Group groupData, int position){
        HashMap<String, Object> params = new HashMap<>();
        params.put("category_id", cateId);
        params.put("category_name", cateName);
        params.put("page_name", pageName);
        params.put("position", position);
        params.put("group_id", groupData.group_id);
        StatisticsSDK.onEvent("click_group_card", params);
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
