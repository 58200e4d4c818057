/*
 * Fills the four header and list views of a small slide card holder from an inflated item, and
 * empties them again. Each field goes through findRequiredView, which throws when its id is
 * missing, and then castView, which casts to the field type. The quoted field text only labels
 * those errors. After unbind all four fields are null, so bind must run again before the holder is
 * used.
 */
package com.torlelia.zhensuo.common.cards;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class SmallSlideCardProvider$SmallSlideViewHolder$$ViewBinder<T extends SmallSlideCardProvider.SmallSlideViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.portraitImageView = (PortraitImageView) finder.castView((View) finder
                .findRequiredView(source, R.id.card_header_img_portrait, "field 'portraitImageView'"),
                R.id.card_header_img_portrait, "field 'portraitImageView'");
        target.nikeName = (TextView) finder
                .castView((View) finder.findRequiredView(source, R.id.card_header_tv_name, "field 'nikeName'"),
                        R.id.card_header_tv_name, "field 'nikeName'");
        target.describe = (TextView) finder
                .castView((View) finder.findRequiredView(source, R.id.card_header_describe, "field 'describe'"),
                        R.id.card_header_describe, "field 'describe'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder
                .findRequiredView(source, R.id.horizontal_recycler, "field 'recyclerView'"),
                R.id.horizontal_recycler, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // This must name the same fields that bind assigns.
        target.portraitImageView = null;
        target.nikeName = null;
        target.describe = null;
        target.recyclerView = null;
    }
}
