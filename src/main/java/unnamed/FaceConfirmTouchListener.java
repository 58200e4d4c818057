package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.torlelia.zhensuo.module.personal.ui.fragment.FaceSelectWelfareFragment;

/**
 * The questionnaire's confirm button while it can't be tapped (no answer picked): a touch shows
 * the hint to pick one; once enabled, the touch goes on to the button's click.
 */
public class FaceConfirmTouchListener implements View.OnTouchListener {
    private final FaceSelectWelfareFragment fragment;

    public FaceConfirmTouchListener(FaceSelectWelfareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!FaceSelectWelfareFragment.getConfirmTv(fragment).isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            FaceSelectWelfareFragment.getConfirmSelectTv(fragment).setVisibility(View.VISIBLE);
        }
        return false;
    }
}
