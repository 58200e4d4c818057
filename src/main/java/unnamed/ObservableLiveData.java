package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A value that a view model sets and its screen observes.
 */
public class ObservableLiveData<T> extends MutableLiveData<T> {
}
