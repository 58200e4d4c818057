package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.common.view.WMDialog;

/**
 * Hands the row picked in the rating dialog (0 rate, 1 later, 2 refuse) to the handler.
 */
public class RatingItemClickListener implements WMDialog.OnItemClickListener {
	private final RatingOptionHandler handler;

	public RatingItemClickListener(Context context, RatingOptionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(int position) {
		handler.sendEmptyMessage(position);
	}
}
