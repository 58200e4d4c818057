/*
 * Fragment base that builds any Fragment subclass through its no-argument constructor, attaches
 * the given Bundle as its arguments, and copies them into a public field once onCreate runs.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ArgsFragment extends Fragment {
	public Bundle arguments;

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T create(Class clazz, Bundle arguments) {
		T instance = null;
		try {
			// The class needs an accessible no-argument constructor; both checked failures are
			// rethrown unchecked, so instance is never null at setArguments.
			instance = (T) clazz.newInstance();
		} catch (java.lang.InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		instance.setArguments(arguments);
		return instance;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
	}
}
