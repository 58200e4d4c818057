/*
 * Copies the four views of a seckill slide card holder out of an inflated item and later drops
 * them. bind looks up each id with findRequiredView, which throws when the id is missing. castView
 * then casts the result to the field's type, and the quoted field name only labels those errors.
 * unbind nulls the same four fields, so holder fields must not be read after it runs until bind
 * runs again.
 */
package com.torlelia.zhensuo.common.cards;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountdownView2;

public class SeckillSlideCardProvider$SeckillSlideViewHolder$$ViewBinder<T extends SeckillSlideCardProvider.SeckillSlideViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.imgBanner = (RoundedImageView) finder.castView((View) finder
                .findRequiredView(source, R.id.horizontal_seckill_img_banner, "field 'imgBanner'"),
                R.id.horizontal_seckill_img_banner, "field 'imgBanner'");
        target.countdownView = (CountdownView2) finder.castView((View) finder
                .findRequiredView(source, R.id.horizontal_seckill_count_down, "field 'countdownView'"),
                R.id.horizontal_seckill_count_down, "field 'countdownView'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder
                .findRequiredView(source, R.id.horizontal_seckill_recycler_view, "field 'recyclerView'"),
                R.id.horizontal_seckill_recycler_view, "field 'recyclerView'");
        target.llSeeMore = (LinearLayout) finder.castView((View) finder
                .findRequiredView(source, R.id.horizontal_seckill_ll_see_more, "field 'llSeeMore'"),
                R.id.horizontal_seckill_ll_see_more, "field 'llSeeMore'");
    }

    @Override
    public void unbind(T target) {
        // This list of fields must stay in step with bind and with the @Bind fields of the holder.
        target.imgBanner = null;
        target.countdownView = null;
        target.recyclerView = null;
        target.llSeeMore = null;
    }
}
