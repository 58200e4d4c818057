package unnamed

import kotlinx.coroutines.Job

/**
 * 将协程子节点绑定到中给定的 [Job] 。
 */
abstract class JobBoundCoroutine<J : Job>(job: J) : JobNode<J>(job)
