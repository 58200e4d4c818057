package unnamed

import kotlinx.coroutines.NotCompleted

/**
 * Base class joining AbstractCompletion with the NotCompleted marker interface.
 */
abstract class AbstractNotCompleted : AbstractCompletion(), NotCompleted
