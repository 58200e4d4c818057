/*
 * Fills each view field of a diary card holder by looking up its id in the item view, and sets all
 * of them back to null on unbind. The constructor binds every field as soon as it runs. Unbind can
 * succeed only once, because it clears the stored target and a second call finds it null and
 * throws.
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

import com.torlelia.zhensuo.R;

public class WelfareDiaryCardProvider7420$DiaryCardViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. It is null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    public WelfareDiaryCardProvider7420.DiaryCardViewHolder target;

    @UiThread
    public WelfareDiaryCardProvider7420$DiaryCardViewHolder_ViewBinding(WelfareDiaryCardProvider7420.DiaryCardViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is absent from source or the view is not
        // of the requested class. The quoted text names the field in that message.
        target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
        target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
        target.roundIvPicAfter = Utils.findRequiredViewAsType(source, R.id.round_iv_pic_after, "field 'roundIvPicAfter'", ImageView.class);
        // Only presence is checked here, with no class, since the field is typed as a plain View.
        target.rlBeforeContainer = Utils.findRequiredView(source, R.id.rl_before_container, "field 'rlBeforeContainer'");
        target.roundIvPicBefore = Utils.findRequiredViewAsType(source, R.id.round_iv_pic_before, "field 'roundIvPicBefore'", ImageView.class);
        target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
        target.ivLoseFeedback = Utils.findRequiredViewAsType(source, R.id.iv_lose_feedback, "field 'ivLoseFeedback'", ImageView.class);
        target.tvWelfareDiaryDescriptiont = Utils.findRequiredViewAsType(source, R.id.tv_card_welfare_diary_description, "field 'tvWelfareDiaryDescriptiont'", TextView.class);
        target.tvCardSelledexPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_selledex_price, "field 'tvCardSelledexPrice'", TextView.class);
        target.tvCardDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_card_doctor_name, "field 'tvCardDoctorName'", TextView.class);
        target.tvCardDoctorAddress = Utils.findRequiredViewAsType(source, R.id.tv_card_doctor_address, "field 'tvCardDoctorAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelfareDiaryCardProvider7420.DiaryCardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields, so the holder no longer keeps views of a
        // discarded layout.
        this.target = null;

        target.clPictureContainer = null;
        target.ivIconVideo = null;
        target.roundIvPicAfter = null;
        target.rlBeforeContainer = null;
        target.roundIvPicBefore = null;
        target.tvContentLabel = null;
        target.ivLoseFeedback = null;
        target.tvWelfareDiaryDescriptiont = null;
        target.tvCardSelledexPrice = null;
        target.tvCardDoctorName = null;
        target.tvCardDoctorAddress = null;
    }
}
