package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a rolling line (common/view AutoRollingTextView): it makes the views that roll
 * and binds an item (null: none) to one of them.
 */
public abstract class RollingAdapter {
    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract View createView(ViewGroup parent);

    public abstract void bindView(View view, Object item);
}
