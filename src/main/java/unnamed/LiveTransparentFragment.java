/*
 * Page fragment that only inflates the transparent live layout; initialize does no setup.
 */
package unnamed;

import com.selledex.base.PageFragment;
import com.selledex.live.R;

public class LiveTransparentFragment extends PageFragment {

  @Override
  public int loadLayoutId() {
    return R.layout.live_fragment_transparent;
  }

  @Override
  public void initialize() {
  }
}
