/*
 * Empty abstract, serializable, GWT-compatible base type parameterized over Comparable values.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import java.io.Serializable;

@GwtCompatible(emulated = true)
public abstract class ComparableBound<C extends Comparable> implements Serializable {


}
