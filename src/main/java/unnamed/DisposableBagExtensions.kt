package unnamed

import io.reactivex.disposables.Disposable

/**
 * Puts this request into the screen's bag, so it is disposed with the others.
 */
fun Disposable.addTo(bag: DisposableBag): Disposable {
    bag.add(this)
    return this
}
