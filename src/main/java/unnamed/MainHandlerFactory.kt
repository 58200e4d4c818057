/*
 * Creates the main-thread handler dispatcher once, when the object loads; if that throws,
 * runCatching leaves mainHandler null. createHandler asks for an async handler through reflection:
 * createAsync from API 28, the three-argument constructor before that, and a plain handler when
 * that constructor is missing.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import kotlin.jvm.JvmField

object MainHandlerFactory {
  @JvmField
  val mainHandler: HandlerDispatcher? = runCatching {
    val handler = createHandler(Looper.getMainLooper(), true)
    HandlerContext(handler)
  }.getOrNull()

  @JvmStatic
  @VisibleForTesting
  fun createHandler(looper: Looper, async: Boolean): Handler = if (async) {
    if (Build.VERSION.SDK_INT >= 28) {
      Handler::class.java.getDeclaredMethod(
          "createAsync", Looper::class.java).invoke(null, looper) as Handler
    } else {
      try {
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java, Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType).newInstance(looper, null, true)
      } catch (ex: NoSuchMethodException) {
        // Fall back to a sync handler when the async constructor is missing.
        Handler(looper)
      }
    }
  } else Handler(looper)
}
