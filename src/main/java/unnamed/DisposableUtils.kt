/*
 * Small null-safe helpers: null and empty-string checks, and adding a disposable to a bag when
 * both exist.
 */
package unnamed

import android.text.TextUtils

import io.reactivex.disposables.Disposable

fun Any?.isNull() = this == null

fun String?.isStringEmpty() = TextUtils.isEmpty(this)

fun addToCompositeDisposable(disposable: Disposable?,
                             dis: DisposableBag?) {
    if (dis != null && disposable is Disposable) {
        dis.add(disposable)
    }
}
