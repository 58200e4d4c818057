package unnamed;

import com.google.common.annotations.GwtCompatible;

/**
 * An object that wraps a value.
 */
@GwtCompatible
public abstract class ValueWrapper {

	public abstract Object getValue();

	@Override
	public String toString() {
		// Delegates to the wrapped value, so a null value throws NullPointerException.
		return getValue().toString();
	}

}
