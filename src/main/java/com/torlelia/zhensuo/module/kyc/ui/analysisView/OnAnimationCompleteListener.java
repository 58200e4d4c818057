package com.torlelia.zhensuo.module.kyc.ui.analysisView;

/** Stages of a face-analysis animation: its lines are drawn, then it has faded out. */
public interface OnAnimationCompleteListener {
    void onDrawComplete();

    void onFadeoutComplete();
}
