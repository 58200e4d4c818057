package unnamed;

import android.view.View;

/**
 * BaseFragment3 under the name some home and search pages use; it takes its views' taps
 * (subclasses override onClick).
 */
public abstract class BaseFragment2 extends BaseFragment3 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
