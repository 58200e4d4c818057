/*
 * Mutable, serializable holder for one boolean that starts as false; toString gives "true" or
 * "false".
 */
package unnamed;

import java.io.Serializable;

public final class BooleanWrapper implements Serializable {

	public BooleanWrapper() {
	}

	
	public boolean value;

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
