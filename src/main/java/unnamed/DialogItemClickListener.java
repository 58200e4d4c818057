package unnamed;

import android.app.Activity;

import com.torlelia.zhensuo.common.view.WMDialog;

/**
 * The one button of the dialog that DialogActivity shows: the dialog has closed itself, so the
 * activity that only holds it closes too.
 */
public class DialogItemClickListener implements WMDialog.OnItemClickListener {
	private final Activity activity;

	public DialogItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		activity.finish();
	}
}
