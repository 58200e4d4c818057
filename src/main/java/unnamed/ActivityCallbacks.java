/*
 * Declares two abstract callbacks: one receives an Activity, the other a FragmentHolder.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityCallbacks {

    public abstract void onActivityChanged(Activity activity);

    public abstract void onFragmentEvent(FragmentHolder fragmentHolder);
}
