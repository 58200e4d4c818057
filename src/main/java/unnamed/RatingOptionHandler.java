package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Acts on the rating dialog's choice: 0 opens this app's page in the installed app market; "later"
 * and "refuse" only close the dialog, which has already happened.
 */
public class RatingOptionHandler extends Handler {
	private final Context context;

	public RatingOptionHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0) {
			return;
		}
		RatingHelper.rateApp(context);
	}
}
