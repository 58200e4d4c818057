package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.i

class FragmentsPagerAdapter(fm: FragmentManager, val fragments: List<BaseFragment2>) : i(fm) {
    /**
     * Returns the same instance for a position each time; position must lie in 0 until
     * fragments.size.
     */
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The page count always follows the list size.
     */
    override fun getCount(): Int {
        return fragments.size
    }
}
