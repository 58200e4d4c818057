package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torlelia.zhensuo.module.home.ui.fragment.MultiFragment;

/** Hides the topic square's count of new cards once its animation ends. */
public class RefreshNumAnimatorListener extends AnimatorListenerAdapter {
    private final MultiFragment fragment;

    public RefreshNumAnimatorListener(MultiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MultiFragment.getPullRefreshNumView(fragment).setVisibility(View.GONE);
    }
}
