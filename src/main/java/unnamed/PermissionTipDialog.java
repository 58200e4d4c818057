package unnamed;

import android.content.Context;

/**
 * The permission explanation note under the name PermissionManager uses (see TipDialog).
 */
public class PermissionTipDialog extends TipDialog {
    public PermissionTipDialog(Context context) {
        super(context);
    }
}
