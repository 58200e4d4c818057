package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the dialogs that ask the user to turn on push notifications: a plain dialog in the
 * given theme.
 */
public class PushDialogBase extends Dialog {

    public PushDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }
}
