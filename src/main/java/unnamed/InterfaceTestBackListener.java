package unnamed;

import android.view.View;

import com.torlelia.zhensuo.ui.InterfaceTestActivity;

/**
 * The back button of the dialog test page closes the page.
 */
public class InterfaceTestBackListener implements View.OnClickListener {
	private final InterfaceTestActivity activity;

	public InterfaceTestBackListener(InterfaceTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
