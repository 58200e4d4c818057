/*
 * Fragment base that keeps listeners in insertion order without duplicates. addListener returns
 * false when an equal listener is already present.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class ListenableFragment<S> extends Fragment {
    public final LinkedHashSet<Listener<S>> listeners = new LinkedHashSet<>();

    public boolean addListener(Listener<S> listener) {
        return listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
