package unnamed

import android.widget.TextView

import androidx.annotation.CheckResult

/**
 * Create an observable of character sequences for text changes on [TextView] widget.
 *
 * @receiver the TextView from whom to observe text change events
 */
@CheckResult
fun TextView.textChanges(): ValueEmittingObservable<CharSequence> {
    // Each call wraps this view in a new observable, and @CheckResult flags callers that drop it.
    return TextChangeObservable(this)
}
