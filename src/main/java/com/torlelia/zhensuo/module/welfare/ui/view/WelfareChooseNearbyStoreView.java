/*
 * A sliding panel that lists the cities of a welfare item in a 3-column grid and lets the user
 * pick one. setData hands in the WelfareDetail, fills the grid from city_sku_list and fills the
 * header from nearby_hospital. Tapping a city moves the isSelect flag to it, makes it the new
 * nearby_hospital, tells the listener, updates the header and slides the panel away. animateShow
 * and animateHide fade the backdrop and move the content in or out. They share mHideSet, so a show
 * can cancel a hide that is still running.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.bean.WelfareServiceCitySku;

import unnamed.DensityUtils;
import unnamed.DensityUtils4;
import unnamed.SpaceItemDecoration2;

public class WelfareChooseNearbyStoreView extends FrameLayout {

    public onItemSelectListener itemSelectListener;

    @BindView(R.id.view_background)
    public View mBackgroundView;

    @BindView(R.id.ll_content)
    public View mContentView;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.nearest_store_icon)
    public View mNearIcon;
    @BindView(R.id.name_view)
    public TextView mNameView;
    @BindView(R.id.distance_view)
    public TextView mDistanceView;
    @BindView(R.id.nearest_store_content)
    public View mNearContent;
    public BaseQuickAdapter adapter;
    public WelfareDetail detail;
    /**
     * The last hide animation, kept so that animateShow can stop it.
     */
    private AnimatorSet mHideSet;


    public void setOnItemSelectListener(onItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public WelfareChooseNearbyStoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WelfareChooseNearbyStoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareChooseNearbyStoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {

        inflate(getContext(), R.layout.layout_welfare_choose_nearby_store, this);
        ButterKnife.bind(this);

        // Each cell shows a city name; the selected city gets the highlighted border and text
        // colour, and the others get the grey ones.
        adapter = new BaseQuickAdapter<WelfareServiceCitySku, BaseViewHolder>(R.layout.item_view_welfare_choose_nearby_store) {

            @Override
            public void convert(BaseViewHolder helper, WelfareServiceCitySku item) {
                helper.setText(R.id.tv_name, item.city_name);
                helper.setBackgroundRes(R.id.tv_name, item.isSelect ? R.drawable.bg_4abab4_stroke_1 : R.drawable.bg_e5e5e5_stroke_1);
                helper.setTextColor(R.id.tv_name, item.isSelect ? WelfareChooseNearbyStoreView.this.getContext().getResources().getColor(R.color.c_4ABAB4) : WelfareChooseNearbyStoreView.this.getContext().getResources().getColor(R.color.c_666666));
                helper.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // setData must run first, since this handler reads detail. The old entry
                        // is unflagged before the tapped entry, found by adapter position in
                        // city_sku_list, is flagged, so the flag moves instead of being added.
                        animateHide();
                        detail.nearby_hospital.isSelect = false;
                        detail.nearby_hospital = detail.city_sku_list.get(helper.getAdapterPosition());
                        detail.nearby_hospital.isSelect = true;
                        if (null != itemSelectListener) {
                            itemSelectListener.onItemSelect(detail);
                        }

                        // The header is shown even if setData hid it. The grid itself is not
                        // redrawn here; animateShow redraws it the next time the panel opens.
                        mNearContent.setVisibility(VISIBLE);
                        mNearIcon.setVisibility(item.is_nearest ? VISIBLE : GONE);
                        mNameView.setText(detail.nearby_hospital.hospital_name);
                        mDistanceView.setText(detail.nearby_hospital.distance);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtils4.dpToPx(getContext(), 2f),
                DensityUtils4.dpToPx(getContext(), 4.5f), DensityUtils4.dpToPx(getContext(), 2f), DensityUtils4.dpToPx(getContext(), 4.5f)));
    }

    @OnClick(R.id.fl_background)
    public void onClick(View v) {
        // Tapping the backdrop closes the panel.
        switch (v.getId()) {
            case R.id.fl_background:
                animateHide();
                break;
        }
    }

    public void setData(WelfareDetail detail) {
        this.detail = detail;
        adapter.setNewData(detail.city_sku_list);

        // nearby_hospital must not be null, as every line below reads it.
        mNearIcon.setVisibility(detail.nearby_hospital.is_nearest ? VISIBLE : GONE);
        mNameView.setText(detail.nearby_hospital.hospital_name);
        mDistanceView.setText(detail.nearby_hospital.distance);
        mNearContent.setVisibility(detail.nearby_hospital.isValid() ? VISIBLE : GONE);
    }

    // 幕布隐藏动画
    public void animateHide() {
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 1, 0);
        // Slides the content 454 dp down while the backdrop fades out, both over 500 ms.
        ObjectAnimator tranY = ObjectAnimator.ofFloat(mContentView, "translationY", 0, DensityUtils.dpToPx(454));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAlpha, tranY);
        set.setDuration(500);
        mHideSet = set;
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The whole view becomes GONE only when the animation ends, so the slide stays
                // visible while it runs.
                WelfareChooseNearbyStoreView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    // 幕布展现动画
    public void animateShow() {
        // Redraws the cells so that a selection made since the last show is highlighted.
        adapter.notifyDataSetChanged();
        if (mHideSet != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would set the view GONE right after it is shown.
            mHideSet.removeAllListeners();
            mHideSet.cancel();
            mHideSet = null;
        }
        // The view is made visible before the animation starts, so the slide-in can be seen.
        WelfareChooseNearbyStoreView.this.setVisibility(VISIBLE);
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0, 1);
        ObjectAnimator tranY = ObjectAnimator.ofFloat(mContentView, "translationY", DensityUtils.dpToPx(454), 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAlpha, tranY);
        set.setDuration(500);
        set.start();
    }


    public interface onItemSelectListener {
        void onItemSelect(WelfareDetail detail);
    }

}
