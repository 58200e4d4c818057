/*
 * Connects a WikiCardProvider780.WikiCardViewHolder to the child views of its inflated item layout
 * and later detaches them. The constructor looks up seven child views by resource id and stores
 * each one in the matching public holder field. unbind reverses this by nulling the same seven
 * fields. Calls must come in order: constructing fills the holder, one unbind clears it, and a
 * second unbind fails.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.RoundRectLayout;

/**
 * The holder type and its field names must match the lookups below; a field added to the holder
 * stays null unless a matching lookup is added here.
 */
public class WikiCardProvider780$WikiCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows which holder to clear; it becomes null after unbind, which marks the
     * binding as spent.
     */
    public WikiCardProvider780.WikiCardViewHolder holder;

    @UiThread
    public WikiCardProvider780$WikiCardViewHolder_ViewBinding(WikiCardProvider780.WikiCardViewHolder wikiCardViewHolder, View view) {
        this.holder = wikiCardViewHolder;
        // Each lookup finds the id under the given root view and casts it to the stated class. The
        // quoted text names the field in the exception thrown when the view is missing or of the
        // wrong type, so a layout without one of these ids fails at bind time.
        wikiCardViewHolder.clPictureContainer = Utils.findRequiredViewAsType(view, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
        wikiCardViewHolder.ivIconVideo = Utils.findRequiredViewAsType(view, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
        wikiCardViewHolder.autoPlayView = Utils.findRequiredViewAsType(view, R.id.apv_player, "field 'autoPlayView'", AutoplayView.class);
        wikiCardViewHolder.rrlRountRectLayout = Utils.findRequiredViewAsType(view, R.id.rrl_rount_rect, "field 'rrlRountRectLayout'", RoundRectLayout.class);
        wikiCardViewHolder.roundIvWikiPicture = Utils.findRequiredViewAsType(view, R.id.round_iv_wiki_picture, "field 'roundIvWikiPicture'", RoundedImageView.class);
        wikiCardViewHolder.gifPostPicture = Utils.findRequiredViewAsType(view, R.id.gif_card_pic, "field 'gifPostPicture'", GifImageView.class);
        wikiCardViewHolder.tvContentLabel = Utils.findRequiredViewAsType(view, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WikiCardProvider780.WikiCardViewHolder wikiCardViewHolder = this.holder;
        if (wikiCardViewHolder != null) {
            // Cleared before the fields so that a repeated unbind finds null and reaches the throw
            // below.
            this.holder = null;
            wikiCardViewHolder.clPictureContainer = null;
            wikiCardViewHolder.ivIconVideo = null;
            wikiCardViewHolder.autoPlayView = null;
            wikiCardViewHolder.rrlRountRectLayout = null;
            wikiCardViewHolder.roundIvWikiPicture = null;
            wikiCardViewHolder.gifPostPicture = null;
            wikiCardViewHolder.tvContentLabel = null;
            return;
        }
        // Reached when unbind is called again after a successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
