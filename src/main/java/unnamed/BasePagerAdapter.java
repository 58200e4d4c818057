package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The older generation's pager of fragment containers: each page is a container that the activity
 * made, put in the pager and filled with a fragment; the fragment of the page shown is told it is
 * visible (and the others that they are not), so that it loads.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    private final FragmentActivity activity;

    protected BasePagerAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The container of the page at position. */
    protected abstract View getPage(int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getPage(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the pages stay in the pager with their fragments
    }

    /** The page last told it is shown: the pager calls setPrimaryItem on every layout, a page loads once it is picked. */
    private int primary = -1;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position == primary) {
            return;
        }
        primary = position;
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(getPage(i).getId());
            if (fragment != null) {
                fragment.setUserVisibleHint(i == position);
            }
        }
    }
}
