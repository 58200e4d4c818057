package unnamed

import android.widget.TextView
import androidx.annotation.CheckResult

/**
 * Create an observable of text changes.
 */
@CheckResult
public fun TextView.textChanges(): ValueEmittingObservable<CharSequence> {
  // Extension form, so Kotlin callers can write textView.textChanges().
  return TextChangeObservables.textChanges(this)
}
