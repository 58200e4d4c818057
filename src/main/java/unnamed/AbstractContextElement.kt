/*
 * Base for coroutine context elements that keep the key given at construction.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext

@SinceKotlin("1.3")
public abstract class AbstractContextElement(public override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
