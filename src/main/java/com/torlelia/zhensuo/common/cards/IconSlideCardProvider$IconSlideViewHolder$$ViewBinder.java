/*
 * Connects an IconSlideCardProvider view holder to its single horizontal RecyclerView. bind looks
 * that view up by id as required, casts it and stores it in horizontalRecycler, and unbind sets
 * that field back to null.
 */
package com.torlelia.zhensuo.common.cards;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class IconSlideCardProvider$IconSlideViewHolder$$ViewBinder<T extends IconSlideCardProvider.IconSlideViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder $finder, T target, Object source) {
        View view = (View) $finder.findRequiredView(source, R.id.horizontal_recycler, "field 'horizontalRecycler'");
        target.horizontalRecycler = (RecyclerView) $finder.castView(view, R.id.horizontal_recycler, "field 'horizontalRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.horizontalRecycler = null;
    }
}
