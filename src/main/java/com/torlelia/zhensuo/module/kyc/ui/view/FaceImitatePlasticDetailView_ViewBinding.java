/*
 * Binds FaceImitatePlasticDetailView's fields to the views of its inflated layout and wires its
 * two clickable texts to onViewClick; ButterKnife.bind reaches this class through the view. The
 * constructor looks up each view by id and assigns it to the target. unbind reverses this by
 * nulling every field and detaching both click listeners, and it may run only once.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;

public class FaceImitatePlasticDetailView_ViewBinding implements Unbinder {

    public FaceImitatePlasticDetailView target;

    /**
     * Kept so that unbind can remove the listeners from the same views after the target's fields
     * are cleared.
     */
    public View caseNumView;
    public View referenceCaseView;


    @UiThread
    public FaceImitatePlasticDetailView_ViewBinding(FaceImitatePlasticDetailView target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is missing or the view has
        // another type, so the layout and the field types must stay in step.
        target.rlFaceStyle = Utils.findRequiredViewAsType(source, R.id.rl_plastic_bottom_face_detail,
                "field 'rlFaceStyle'", RelativeLayout.class);
        target.tvFaceDesc = Utils.findRequiredViewAsType(source, R.id.tv_face_desc,
                "field 'tvFaceDesc'", TextView.class);
        target.faceRating = Utils.findRequiredViewAsType(source, R.id.plastic_rb_rating,
                "field 'faceRating'", CommonRatingBar.class);
        // This view backs both a field and a click method, so it is found untyped first and cast
        // afterwards.
        view = Utils.findRequiredView(source, R.id.tv_case_num, "field 'tvCaseNum' and method 'onViewClick'");
        target.tvCaseNum = Utils.castView(view, R.id.tv_case_num,
                "field 'tvCaseNum'", TextView.class);
        caseNumView = view;
        // Clicks pass through ButterKnife's debouncing listener before they reach onViewClick,
        // which applies its own click guard as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.rlBottomDefault = Utils.findRequiredViewAsType(source, R.id.layout_plastic_bottom_default,
                "field 'rlBottomDefault'", ImageView.class);
        target.rlTabs = Utils.findRequiredViewAsType(source, R.id.rl_tabs,
                "field 'rlTabs'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reference_case, "field 'tvReferenceCase' and method 'onViewClick'");
        target.tvReferenceCase = Utils.castView(view, R.id.tv_reference_case,
                "field 'tvReferenceCase'", TextView.class);
        referenceCaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_plastic_bottom,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceImitatePlasticDetailView target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder is marked unbound before the fields are cleared, so any later unbind call
        // throws even if a step below fails.
        this.target = null;

        target.rlFaceStyle = null;
        target.tvFaceDesc = null;
        target.faceRating = null;
        target.tvCaseNum = null;
        target.rlBottomDefault = null;
        target.rlTabs = null;
        target.tvReferenceCase = null;
        target.recyclerView = null;

        // Detaching the listeners drops their references to the target view.
        caseNumView.setOnClickListener(null);
        caseNumView = null;
        referenceCaseView.setOnClickListener(null);
        referenceCaseView = null;

    }

}
