package unnamed

/**
 * Supplies a fixed thread given at construction; getThread always returns that thread.
 */
class ThreadHolder(private val thread: Thread) : ThreadProvider() {
  override fun getThread(): Thread = thread
}
