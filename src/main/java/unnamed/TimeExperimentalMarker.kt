/*
 * Declares an empty abstract class marked as experimental time API, so using it requires opting
 * in.
 */
package unnamed

import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
public abstract class TimeExperimentalMarker
