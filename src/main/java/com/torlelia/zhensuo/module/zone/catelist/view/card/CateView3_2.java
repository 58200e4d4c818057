/*
 * Shows a category card with one main slot (image, caption, background) and up to four text slots.
 * setData copies the category's boxes and pulls the first box flagged as main out of the copy. It
 * binds that box to the main views, then binds at most four of the rest to slots whose view ids
 * are looked up by name. Every constructor inflates the layout and caches the main views before
 * any binding can run. Taps open the box's URL and report the slot: 0 for the main image, 1 and up
 * for the others.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * <pre>
 * Class Feature
 *
 * 分类card样式，图标位+1个主配图位
 *
 * </pre>
 */
public class CateView3_2 extends BaseCateView {



    public CateView3_2(Context context) {
        super(context);
        initViews();
    }

    /**
     * Cap on the non-main slots; setData trims the list to this size, so bindBoxes looks up at
     * most iv_item0 to iv_item3 and tv_item0 to tv_item3.
     */
    private int getItemNum(){
        return 4;
    }

    public CateView3_2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CateView3_2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Removes the first box whose isMainCate is true from the given list and returns it, using the
     * iterator so the loop stays valid after the removal; later main boxes stay in the list, and
     * null is returned when none matches.
     */
    public final CategoryCollectionData.Box extractMainBox(List<CategoryCollectionData.Box> boxes){
        for(ListIterator<CategoryCollectionData.Box> it = boxes.listIterator(); it.hasNext();){
            CategoryCollectionData.Box box = it.next();
            if(box.isMainCate()){
                it.remove();
                return box;
            }
        }
        return null;
    }


    public ImageView rootImage;
    public ImageView mainCateImage;
    public TextView mainCateText;

    public final void bindMainBox(CategoryCollectionData.Box box){
        if(!TextUtils.isEmpty(box.icon)){
            ImageLoader.getInstance().displayImage(box.icon, mainCateImage);
        }else{
            mainCateImage.setImageResource(0);
        }
        mainCateText.setText(box.box_name);
        mainCateImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                String url = box.gm_url;
                // Appends the referer parameter with the right separator: "page" becomes
                // "page?cpc_referer=20", while "page?a=1" becomes "page?a=1&cpc_referer=20".
                if(url.contains("?")){
                    url += "&cpc_referer=20";
                }
                else{
                    url += "?cpc_referer=20";
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The view's context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                trackClick(0, data.style, box.element_id);
            }
        });
        if(!TextUtils.isEmpty(box.background_img)){
            ImageLoader.getInstance().displayImage(box.background_img, rootImage);
        }else{
            rootImage.setImageResource(0);
        }
    }

    public final void bindBoxes(List<CategoryCollectionData.Box> boxes){

        Resources resources = getResources();
        String pkgName = getContext().getPackageName();
        int i = 0;
        while(i < boxes.size()){
            // Copy of i for the click listener, which can only capture an effectively final local;
            // it is reported as position+1, since slot 0 belongs to the main image.
            int position = i;
            CategoryCollectionData.Box box = boxes.get(i);
            // Slot ids are resolved by name, so the layout must define iv_itemN and tv_itemN for
            // every index bound here.
            ImageView imageView = this.findViewById(resources.getIdentifier("iv_item" + i, "id",
                    pkgName));
            imageView.setBackgroundResource(R.drawable.bg_bfffffff_corner_5);
            TextView textView = this.findViewById(resources.getIdentifier("tv_item" + i, "id",
                    pkgName));
            textView.setText(box.box_name);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(box.gm_url);
                    trackClick(position+1, data.style, box.element_id);
                }
            });
            i++;
        }


    }

    public final void initViews(){
        View.inflate(getContext(), R.layout.layout_cateview3_2, this);
        rootImage = findViewById(R.id.iv_root);
        mainCateImage = findViewById(R.id.iv_main_cate);
        mainCateText = findViewById(R.id.tv_main_cate);
    }



    @Override
    public void setData(CategoryCollectionData.Category data) {
        super.setData(data);
        if(data.isVaid()){
            // This has to run before bindBoxes because it takes the main box out of a copy of
            // data.boxes. If it ran later, the main box would also fill an icon slot.
            List<CategoryCollectionData.Box> boxes = new ArrayList<>(data.boxes);
            CategoryCollectionData.Box mainBox = extractMainBox(boxes);
            bindMainBox(mainBox);
            // With six remaining boxes only the first four are bound; with three, all are bound
            // and slot 3 is left as it was.
            if(boxes.size() <= getItemNum()){
                bindBoxes(boxes);
            }
            else{
                bindBoxes(boxes.subList(0, getItemNum()));
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
