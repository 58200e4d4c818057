package unnamed;

import android.content.Context;

import com.selledex.uikit.view.DialogForItems;

/**
 * The list dialog (DialogForItems) under the name the create and detail screens build it with.
 */
public class ListDialogBuilder extends DialogForItems {
    public ListDialogBuilder(Context context) {
        super(context);
    }
}
