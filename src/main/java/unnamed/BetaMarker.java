/*
 * An empty abstract class whose only content is Guava's Beta annotation.
 */
package unnamed;

import com.google.common.annotations.Beta;

@Beta
public abstract class BetaMarker {
}
